/*
 * Plain holder for one ad slot, filled field by field through setters and kept in CommonConfig's
 * ad list. It has no validation and no equality beyond identity. The tests show which remote key
 * each field comes from.
 */
package com.wm.common.bean;

/**
 * One ad slot from the remote config's allAdConfig.
 */
public class AdBean {
    /**
     * Taken from adTypeFlag, e.g. splash in the tests.
     */
    private String type;
    /**
     * Taken from platFlag and compared with AdConstant's flags to decide whether the slot fits the
     * region.
     */
    private String platform;
    private String appId;
    private String adId;
    /**
     * Taken from adProbability, 60 in the tests; second takes adProbabilityBank, 40 there.
     */
    private int first;
    private int second;
    // dim 1: 展示限制
    private int showNum;
    /**
     * showNum takes limitNum and this field takes beatSecond from the adSetDTOList entry whose dim
     * is 1, e.g. 5 and 30.5.
     */
    private double showFrequency;
    // dim 2: 点击限制
    private int clickNum;
    /**
     * The same pair for dim 2: limitNum 2 becomes clickNum, and beatSecond 60 is stored here as
     * 60.0.
     */
    private double clickFrequency;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public double getShowFrequency() {
        return showFrequency;
    }

    public void setShowFrequency(double showFrequency) {
        this.showFrequency = showFrequency;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public double getClickFrequency() {
        return clickFrequency;
    }

    public void setClickFrequency(double clickFrequency) {
        this.clickFrequency = clickFrequency;
    }

    /**
     * Lists every field for logging. String fields appear inside quotes, so a null one shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "AdBean{type='" + type + "', platform='" + platform + "', appId='" + appId
                + "', adId='" + adId + "', first=" + first + ", second=" + second
                + ", showNum=" + showNum + ", showFrequency=" + showFrequency
                + ", clickNum=" + clickNum + ", clickFrequency=" + clickFrequency + "}";
    }
}
