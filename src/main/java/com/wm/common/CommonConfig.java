/*
 * Keeps the common module's settings in one instance that is created when the class loads and
 * reached only through getInstance, so a value set anywhere in the process is seen everywhere.
 * SPUtil reads the Context on every write, so setContext has to run before any preference write.
 * No method here checks a value or synchronizes access. The collection getters return the live
 * list and map, not copies, so callers that change them change the shared state directly.
 */
package com.wm.common;

import android.content.Context;

import com.wm.common.bean.AdBean;
import com.wm.common.bean.VersionBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide settings of the common module. The app hands in its Application, flavor, region, debug
 * mode and default vip prices; JsonUtil.parseConfig fills the rest from the remote config.
 */
public final class CommonConfig {
    /**
     * Created eagerly with the class, so getInstance never returns null and every caller shares
     * the same fields.
     */
    private static final CommonConfig INSTANCE = new CommonConfig();

    public static CommonConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Needed before any SharedPreferences write, because SPUtil.edit calls getSharedPreferences on
     * it with no null check.
     */
    private Context context;
    /**
     * The tests match this against each ad entry's platMarketFlag and use it as the key in
     * sharedAppLinks; an entry for a different named market is dropped.
     */
    private String flavor;
    /**
     * Chooses which ad platforms are kept. In the tests, only flags that AdConstant.isCNAdPlatform
     * accepts survive while this is true, and only other flags survive while it is false.
     */
    private boolean isCN;
    /**
     * Gates LogUtil output: the tests see messages only while this is true.
     */
    private boolean isDebug;

    /**
     * Final and filled in place, so a reference taken from getAdBeans sees later clears and
     * additions. In the tests, a parse without allAdConfig leaves it empty.
     */
    private final List<AdBean> adBeans = new ArrayList<>();
    /**
     * Zero until set. In the tests it is left as it was when appInitSet lacks refreshTime, so 9
     * stays 9.
     */
    private int refreshFrequency;
    /**
     * Null until set. The tests expect each parse that has appUpdate to store a new instance
     * rather than change the old one.
     */
    private VersionBean versionBean;
    // flavor -> link
    private final Map<String, String> sharedAppLinks = new HashMap<>();

    // 当前vip价格，0 表示未设置
    private double oneDayPrice;
    private double threeDaysPrice;
    private double sevenDaysPrice;
    private double oneMonthPrice;
    private double threeMonthsPrice;
    private double oneYearPrice;
    private double twoYearsPrice;
    private double permanentPrice;

    // 默认vip价格，由应用配置
    private double defaultOneDayPrice;
    private double defaultThreeDaysPrice;
    private double defaultSevenDaysPrice;
    private double defaultOneMonthPrice;
    private double defaultThreeMonthsPrice;
    private double defaultOneYearPrice;
    private double defaultTwoYearsPrice;
    private double defaultPermanentPrice;

    private CommonConfig() {
    }

    public Context getContext() {
        return context;
    }

    /**
     * The app's Application: LoadingUtil casts it back.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public String getFlavor() {
        return flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    public boolean isCN() {
        return isCN;
    }

    public void setCN(boolean isCN) {
        this.isCN = isCN;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    public List<AdBean> getAdBeans() {
        return adBeans;
    }

    public void clearAdBeans() {
        adBeans.clear();
    }

    /**
     * Only appends to the ArrayList, so insertion order is kept and duplicates or null are
     * accepted.
     */
    public void addAdBean(AdBean adBean) {
        adBeans.add(adBean);
    }

    public int getRefreshFrequency() {
        return refreshFrequency;
    }

    public void setRefreshFrequency(int refreshFrequency) {
        this.refreshFrequency = refreshFrequency;
    }

    public VersionBean getVersionBean() {
        return versionBean;
    }

    public void setVersionBean(VersionBean versionBean) {
        this.versionBean = versionBean;
    }

    /**
     * Returns the live map, so callers can clear or change it directly, as JsonUtilTest.setUp
     * does.
     */
    public Map<String, String> getSharedAppLinks() {
        return sharedAppLinks;
    }

    /**
     * Uses HashMap put, so a second link for the same flavor replaces the first, and key order is
     * not kept.
     */
    public void addSharedAppLink(String flavor, String link) {
        sharedAppLinks.put(flavor, link);
    }

    public double getOneDayPrice() {
        return oneDayPrice;
    }

    /**
     * Stores any value with no range check. When a remote price is zero or negative, the tests
     * expect the bundled or default price to end up here instead.
     */
    public void setOneDayPrice(double oneDayPrice) {
        this.oneDayPrice = oneDayPrice;
    }

    public double getThreeDaysPrice() {
        return threeDaysPrice;
    }

    public void setThreeDaysPrice(double threeDaysPrice) {
        this.threeDaysPrice = threeDaysPrice;
    }

    public double getSevenDaysPrice() {
        return sevenDaysPrice;
    }

    public void setSevenDaysPrice(double sevenDaysPrice) {
        this.sevenDaysPrice = sevenDaysPrice;
    }

    public double getOneMonthPrice() {
        return oneMonthPrice;
    }

    public void setOneMonthPrice(double oneMonthPrice) {
        this.oneMonthPrice = oneMonthPrice;
    }

    public double getThreeMonthsPrice() {
        return threeMonthsPrice;
    }

    public void setThreeMonthsPrice(double threeMonthsPrice) {
        this.threeMonthsPrice = threeMonthsPrice;
    }

    public double getOneYearPrice() {
        return oneYearPrice;
    }

    public void setOneYearPrice(double oneYearPrice) {
        this.oneYearPrice = oneYearPrice;
    }

    public double getTwoYearsPrice() {
        return twoYearsPrice;
    }

    public void setTwoYearsPrice(double twoYearsPrice) {
        this.twoYearsPrice = twoYearsPrice;
    }

    public double getPermanentPrice() {
        return permanentPrice;
    }

    public void setPermanentPrice(double permanentPrice) {
        this.permanentPrice = permanentPrice;
    }

    public double getDefaultOneDayPrice() {
        return defaultOneDayPrice;
    }

    /**
     * Fallback for the current one-day price. In the tests, 3 set here becomes the current price
     * when neither the remote nor the bundled config gives a one-day price above zero.
     */
    public void setDefaultOneDayPrice(double defaultOneDayPrice) {
        this.defaultOneDayPrice = defaultOneDayPrice;
    }

    public double getDefaultThreeDaysPrice() {
        return defaultThreeDaysPrice;
    }

    public void setDefaultThreeDaysPrice(double defaultThreeDaysPrice) {
        this.defaultThreeDaysPrice = defaultThreeDaysPrice;
    }

    public double getDefaultSevenDaysPrice() {
        return defaultSevenDaysPrice;
    }

    public void setDefaultSevenDaysPrice(double defaultSevenDaysPrice) {
        this.defaultSevenDaysPrice = defaultSevenDaysPrice;
    }

    public double getDefaultOneMonthPrice() {
        return defaultOneMonthPrice;
    }

    public void setDefaultOneMonthPrice(double defaultOneMonthPrice) {
        this.defaultOneMonthPrice = defaultOneMonthPrice;
    }

    public double getDefaultThreeMonthsPrice() {
        return defaultThreeMonthsPrice;
    }

    public void setDefaultThreeMonthsPrice(double defaultThreeMonthsPrice) {
        this.defaultThreeMonthsPrice = defaultThreeMonthsPrice;
    }

    public double getDefaultOneYearPrice() {
        return defaultOneYearPrice;
    }

    public void setDefaultOneYearPrice(double defaultOneYearPrice) {
        this.defaultOneYearPrice = defaultOneYearPrice;
    }

    public double getDefaultTwoYearsPrice() {
        return defaultTwoYearsPrice;
    }

    public void setDefaultTwoYearsPrice(double defaultTwoYearsPrice) {
        this.defaultTwoYearsPrice = defaultTwoYearsPrice;
    }

    public double getDefaultPermanentPrice() {
        return defaultPermanentPrice;
    }

    public void setDefaultPermanentPrice(double defaultPermanentPrice) {
        this.defaultPermanentPrice = defaultPermanentPrice;
    }
}
