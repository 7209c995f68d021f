/*
 * Turns a configuration JSON payload into settings held by the CommonConfig singleton and SPUtil
 * storage. parseConfig is the entry point. It first applies VIP prices from localConfigJsonString,
 * then, for a non-empty remote string, reads its "data" object and passes it in turn to the
 * privacy, update, ad, refresh-time, VIP-price and shared-link parsers. Finally it fills any price
 * still at or below zero with CommonConfig's defaults. The ad step needs getTargetFlavor's result,
 * so those two run in that order, and each section parser catches its own JSON errors so one bad
 * or missing section leaves the others applied.
 */
package com.wm.common.util;

import android.text.TextUtils;

import com.wm.common.CommonConfig;
import com.wm.common.ad.AdConstant;
import com.wm.common.bean.AdBean;
import com.wm.common.bean.VersionBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {
    public static final String TAG = "JsonUtil";

    /**
     * Raw local configuration text, read by parseConfig for the "data.vipPrice" object before the
     * remote prices, so it has to be set before that call; null or empty skips the local step.
     */
    public static String localConfigJsonString;

    public static String getLocalConfigJsonString() {
        return localConfigJsonString;
    }

    public static void setLocalConfigJsonString(String localConfigJsonString) {
        JsonUtil.localConfigJsonString = localConfigJsonString;
    }

    /**
     * 获取 当前渠道 对应的广告渠道标记
     * 1.遍历所有广告json字符串，获取所有广告内的 平台标记platMarketFlag，不重复添加。
     * 2.如果包含 当前渠道 mFlavor，则返回 mFlavor，否则返回 other
     *
     * @param jsonObject
     */
    public static String getTargetFlavor(JSONObject jsonObject) {
        // Collects each distinct platMarketFlag in allAdConfig and returns the current flavor if
        // some entry carries it, else "other". Example: flags {"a", "other"} with flavor "b" give
        // "other"; the same flags with flavor "a" give "a".
        try {
            Set<String> stringSet = new HashSet<>();
            JSONArray array = jsonObject.getJSONArray("allAdConfig");
            for (int i = 0; i < array.length(); i++) {
                // Per-entry catch: an entry without platMarketFlag is logged and skipped while the
                // remaining entries are still collected.
                try {
                    Object obj = array.get(i);
                    if (obj instanceof JSONObject) {
                        JSONObject object = (JSONObject) obj;
                        String flavor = object.getString("platMarketFlag");
                        stringSet.add(flavor);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "json字符串异常");
                    e.printStackTrace();
                }
            }

            String mFlavor = CommonConfig.getInstance().getFlavor();
            if (stringSet.contains(mFlavor)) return mFlavor;
            else return "other";
        } catch (JSONException e) {
            LogUtil.e(TAG, "json字符串异常");
            e.printStackTrace();
        }
        // Reached only when allAdConfig is missing or not an array; parseAdConfig given the same
        // object then fails on the same key, so no ads are added.
        return null;
    }

    /**
     * 解析 渠道对应的广告配置
     *
     * @param jsonObject
     * @param targetFlavor 渠道名
     */
    public static void parseAdConfig(JSONObject jsonObject, String targetFlavor) {
        // 清空应用级别的广告配置
        CommonConfig.getInstance().clearAdBeans();

        // Entries from an earlier call were already dropped by the clear above, even if this parse
        // then fails. An entry is kept only if its platMarketFlag equals targetFlavor exactly and
        // its platform's CN class matches the app's region.
        try {
            JSONArray array = jsonObject.getJSONArray("allAdConfig");
            for (int i = 0; i < array.length(); i++) {
                Object obj = array.get(i);
                if (obj instanceof JSONObject) {
                    JSONObject object = (JSONObject) obj;
                    // 渠道过滤
                    String currentFlavor = object.optString("platMarketFlag", "");
                    // optString never yields null here, so a null targetFlavor matches no entry.
                    if (!TextUtils.equals(targetFlavor, currentFlavor)) continue;

                    // 通道过滤
                    String platFlag = object.optString("platFlag", "");
                    boolean distributeWhenCN = CommonConfig.getInstance().isCN() && AdConstant.isCNAdPlatform(platFlag);
                    boolean distributeWhenNonCN = !CommonConfig.getInstance().isCN() && !AdConstant.isCNAdPlatform(platFlag);
                    // Together the two flags keep an entry only when isCN() and
                    // isCNAdPlatform(platFlag) agree. For example, isCN false with a CN platform
                    // makes both false, so the entry is skipped.
                    if (distributeWhenCN || distributeWhenNonCN) {
                        // 解析封装广告对象
                        AdBean adBean = new AdBean();
                        try {
                            adBean.setType(object.optString("adTypeFlag", ""));
                            adBean.setPlatform(platFlag);
                            adBean.setAppId(object.optString("appId", ""));
                            adBean.setAdId(object.optString("adId", ""));
                            // Missing or non-numeric probability fields fall back to 0 through
                            // optInt.
                            adBean.setFirst(object.optInt("adProbability", 0));
                            adBean.setSecond(object.optInt("adProbabilityBank", 0));
                            // Each adSetDTO with dim 1 sets show limits and dim 2 sets click
                            // limits; other dims are ignored, and a later entry with the same dim
                            // overwrites an earlier one. limitNum defaults to 0 and beatSecond to
                            // 0.0.
                            if (object.has("adSetDTOList")) {
                                JSONArray adSetDTOList = object.optJSONArray("adSetDTOList");
                                if (adSetDTOList != null && adSetDTOList.length() > 0) {
                                    for (int j = 0; j < adSetDTOList.length(); j++) {
                                        JSONObject adSetDTO = adSetDTOList.optJSONObject(j);
                                        // dim 1: 展示限制, dim 2: 点击限制
                                        if (adSetDTO.optInt("dim", 0) == 1) {
                                            adBean.setShowNum(adSetDTO.optInt("limitNum", 0));
                                            adBean.setShowFrequency(adSetDTO.optDouble("beatSecond", 0.0000d));
                                        } else if (adSetDTO.optInt("dim", 0) == 2) {
                                            adBean.setClickNum(adSetDTO.optInt("limitNum", 0));
                                            adBean.setClickFrequency(adSetDTO.optDouble("beatSecond", 0.0000d));
                                        }
                                    }
                                }
                            }
                            // Added only after every field is read, so an entry whose parsing
                            // throws is logged and left out rather than stored half-filled.
                            CommonConfig.getInstance().addAdBean(adBean);
                        } catch (Exception e) {
                            LogUtil.e(TAG, "ad bean 解析异常(存在不匹配类型)---" + adBean.toString());
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Reached when allAdConfig is missing or not an array; the ad list then stays empty
            // after the clear above.
            LogUtil.e(TAG, "ad模块json异常");
            e.printStackTrace();
        }
    }

    /**
     * 解析刷新频率
     *
     * @param jsonObject
     */
    public static void parseAppInitSet(JSONObject jsonObject) {
        // Reads appInitSet.refreshTime as an int. If either key is missing or has the wrong type,
        // the exception is printed and the refresh frequency keeps its earlier value.
        try {
            JSONObject appInitSet = jsonObject.getJSONObject("appInitSet");
            CommonConfig.getInstance().setRefreshFrequency(appInitSet.getInt("refreshTime"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析远程配置，最后为未设置的字段补上默认vip价格
     *
     * @param json
     */
    public static void parseConfig(String json) {
        // Local prices go first so that remote prices above zero can overwrite them, and
        // setDefaultVipPrice runs last to fill only what neither source set. Example: local
        // oneMonthPrice 12 with remote 0 leaves 12; with neither set, the default is used.
        parseVipPriceConfigFromLocalJsonConfig();
        // An empty remote string still gets local and default prices, but no other section
        // changes.
        if (TextUtils.isEmpty(json)) {
            LogUtil.e(TAG, "无json字符串");
        } else {
            try {
                JSONObject rootObject = new JSONObject(json);
                JSONObject data = rootObject.getJSONObject("data");

                // Order matters only for the ad step, which takes getTargetFlavor's result; the
                // other parsers read separate keys of data.
                parsePrivacyConfig(data);
                parseUpdateConfig(data);  // 解析更新信息配置
                String targetFlavor = getTargetFlavor(data); //获取当前应用市场
                parseAdConfig(data, targetFlavor); // 解析目标市场的广告配置
                parseAppInitSet(data);
                parseVipPriceConfig(data);
                parseSharedAppLinksConfig(data);
            } catch (JSONException e) {
                // Only new JSONObject and getJSONObject("data") can throw here, because each
                // section parser catches its own JSONException.
                LogUtil.e(TAG, "json字符串异常");
                SPUtil.putString("remoteConfig", null); // 解析异常，清除缓存，使用默认配置
                e.printStackTrace();
            }
        }
        setDefaultVipPrice(); //设置默认vip价格(查看CommonConfig)
    }

    // 隐私条款配置
    public static void parsePrivacyConfig(JSONObject root) {
        // Both values are read before either is stored, so a config missing one key writes
        // neither.
        try {
            JSONObject privacyPolicyConfig = root.getJSONObject("privacyPolicyConfig");
            int policyCode = privacyPolicyConfig.getInt("policyCode");
            boolean isExitWhenDisagreePrivacyPolicy = privacyPolicyConfig.getBoolean("isExitWhenDisagreePrivacyPolicy");
            SPUtil.putInt("policyCode", policyCode);
            SPUtil.putBoolean("isExitWhenDisagreePrivacyPolicy", isExitWhenDisagreePrivacyPolicy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 对外分享下载链接字段解析
    public static void parseSharedAppLinksConfig(JSONObject root) {
        // Links are added in array order. The first entry lacking flavor or link stops the loop,
        // so earlier entries stay added and later ones are skipped.
        try {
            JSONArray sharedAppLinks = root.getJSONArray("sharedAppLinks");
            for (int i = 0; i < sharedAppLinks.length(); i++) {
                JSONObject node = sharedAppLinks.getJSONObject(i);
                String flavor = node.getString("flavor");
                String link = node.getString("link");
                CommonConfig.getInstance().addSharedAppLink(flavor, link);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 解析更新信息配置
    public static void parseUpdateConfig(JSONObject root) {
        // Created outside the try so the catch can still store it. All setters run only after
        // every read succeeds, so a failed parse stores a bean with no field set by this method.
        VersionBean versionBean = new VersionBean();
        try {
            JSONObject appUpdate = root.getJSONObject("appUpdate");
            int versionCode = appUpdate.getInt("versionCode");
            int updatePolicy = appUpdate.getInt("updatePolicy");
            JSONArray updateLogs = appUpdate.getJSONArray("updateLogs");
            ArrayList<String> updateLogList = new ArrayList<>(updateLogs.length());
            for (int i = 0; i < updateLogs.length(); i++) {
                String item = updateLogs.getString(i);
                updateLogList.add(item);
            }
            versionBean.setVersionCode(versionCode);
            versionBean.setUpdatePolicy(updatePolicy);
            versionBean.setUpdateLogs(updateLogList);
            CommonConfig.getInstance().setVersionBean(versionBean);
        } catch (JSONException e) {
            e.printStackTrace();
            CommonConfig.getInstance().setVersionBean(versionBean);
        }
    }

    /**
     * Applies each of the eight remote prices on its own. A missing or non-numeric key is logged
     * and skipped, and only values above zero overwrite what CommonConfig holds, so 0 or a
     * negative number keeps the local or earlier price.
     */
    public static void parseVipPriceConfig(JSONObject jsonObject) {

        JSONObject vipPrice = null;
        try {
            vipPrice = jsonObject.getJSONObject("vipPrice");
        } catch (JSONException e) {
            LogUtil.e(TAG, "remote-vip模块异常");
            e.printStackTrace();
        }

        if (vipPrice != null) {
            try {
                double oneMonthPrice = vipPrice.getDouble("oneMonthPrice");
                if (oneMonthPrice > 0) {
                    CommonConfig.getInstance().setOneMonthPrice(oneMonthPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "remote-一个月vip异常");
                e.printStackTrace();
            }
        }

        if (vipPrice != null) {
            try {
                double threeMonthsPrice = vipPrice.getDouble("threeMonthsPrice");
                if (threeMonthsPrice > 0) {
                    CommonConfig.getInstance().setThreeMonthsPrice(threeMonthsPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "remote-三个月vip异常");
                e.printStackTrace();
            }
        }

        if (vipPrice != null) {
            try {
                double oneYearPrice = vipPrice.getDouble("oneYearPrice");
                if (oneYearPrice > 0) {
                    CommonConfig.getInstance().setOneYearPrice(oneYearPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "remote-一年vip异常");
                e.printStackTrace();
            }
        }


        if (vipPrice != null) {
            try {
                double twoYearsPrice = vipPrice.getDouble("twoYearsPrice");
                if (twoYearsPrice > 0) {
                    CommonConfig.getInstance().setTwoYearsPrice(twoYearsPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "remote-两年vip异常");
                e.printStackTrace();
            }
        }

        if (vipPrice != null) {
            try {
                double permanentPrice = vipPrice.getDouble("permanentPrice");
                if (permanentPrice > 0) {
                    CommonConfig.getInstance().setPermanentPrice(permanentPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "remote-永久vip异常");
                e.printStackTrace();
            }
        }

        if (vipPrice != null) {
            try {
                double oneDayPrice = vipPrice.getDouble("oneDayPrice");
                if (oneDayPrice > 0) {
                    CommonConfig.getInstance().setOneDayPrice(oneDayPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "remote-一天vip异常");
                e.printStackTrace();
            }
        }

        if (vipPrice != null) {
            try {
                double threeDaysPrice = vipPrice.getDouble("threeDaysPrice");
                if (threeDaysPrice > 0) {
                    CommonConfig.getInstance().setThreeDaysPrice(threeDaysPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "remote-三天vip异常");
                e.printStackTrace();
            }
        }

        if (vipPrice != null) {
            try {
                double sevenDaysPrice = vipPrice.getDouble("sevenDaysPrice");
                if (sevenDaysPrice > 0) {
                    CommonConfig.getInstance().setSevenDaysPrice(sevenDaysPrice);
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "remote-七天vip异常");
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same per-price rules as parseVipPriceConfig, applied to data.vipPrice of
     * localConfigJsonString. The outer catch covers text that is not JSON or lacks data, and in
     * that case no local price is set.
     */
    public static void parseVipPriceConfigFromLocalJsonConfig() {
        if (TextUtils.isEmpty(localConfigJsonString)) return;

        try {
            JSONObject rootObject = new JSONObject(localConfigJsonString);
            JSONObject dataNode = rootObject.getJSONObject("data");

            JSONObject vipPrice = null;

            try {
                vipPrice = dataNode.getJSONObject("vipPrice");
            } catch (JSONException e) {
                LogUtil.e(TAG, "local-vip模块异常");
                e.printStackTrace();
            }

            if (vipPrice != null) {
                try {
                    double oneMonthPrice = vipPrice.getDouble("oneMonthPrice");
                    if (oneMonthPrice > 0) {
                        CommonConfig.getInstance().setOneMonthPrice(oneMonthPrice);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "local-一个月vip异常");
                    e.printStackTrace();
                }
            }

            if (vipPrice != null) {
                try {
                    double threeMonthsPrice = vipPrice.getDouble("threeMonthsPrice");
                    if (threeMonthsPrice > 0) {
                        CommonConfig.getInstance().setThreeMonthsPrice(threeMonthsPrice);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "local-三个月vip异常");
                    e.printStackTrace();
                }
            }

            if (vipPrice != null) {
                try {
                    double oneYearPrice = vipPrice.getDouble("oneYearPrice");
                    if (oneYearPrice > 0) {
                        CommonConfig.getInstance().setOneYearPrice(oneYearPrice);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "local-一年vip异常");
                    e.printStackTrace();
                }
            }


            if (vipPrice != null) {
                try {
                    double twoYearsPrice = vipPrice.getDouble("twoYearsPrice");
                    if (twoYearsPrice > 0) {
                        CommonConfig.getInstance().setTwoYearsPrice(twoYearsPrice);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "local-两年vip异常");
                    e.printStackTrace();
                }
            }

            if (vipPrice != null) {
                try {
                    double permanentPrice = vipPrice.getDouble("permanentPrice");
                    if (permanentPrice > 0) {
                        CommonConfig.getInstance().setPermanentPrice(permanentPrice);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "local-永久vip异常");
                    e.printStackTrace();
                }
            }


            if (vipPrice != null) {
                try {
                    double oneDayPrice = vipPrice.getDouble("oneDayPrice");
                    if (oneDayPrice > 0) {
                        CommonConfig.getInstance().setOneDayPrice(oneDayPrice);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "local-一天vip异常");
                    e.printStackTrace();
                }
            }

            if (vipPrice != null) {
                try {
                    double threeDaysPrice = vipPrice.getDouble("threeDaysPrice");
                    if (threeDaysPrice > 0) {
                        CommonConfig.getInstance().setThreeDaysPrice(threeDaysPrice);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "local-三天vip异常");
                    e.printStackTrace();
                }
            }

            if (vipPrice != null) {
                try {
                    double sevenDaysPrice = vipPrice.getDouble("sevenDaysPrice");
                    if (sevenDaysPrice > 0) {
                        CommonConfig.getInstance().setSevenDaysPrice(sevenDaysPrice);
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "local-七天vip异常");
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "json字符串异常");
            e.printStackTrace();
        }
    }

    /**
     * True only when the text parses as a JSON object whose code reads as the int 200; a null or
     * malformed string, or a missing code, gives false.
     */
    public static boolean remoteConfigResponseOk(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            return code == 200;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Replaces each of the eight prices that is still zero or negative with CommonConfig's
     * matching default and keeps any price above zero. Example: oneDayPrice 0 and oneYearPrice 98
     * lead to only oneDayPrice taking its default.
     */
    public static void setDefaultVipPrice() {
        if (CommonConfig.getInstance().getOneMonthPrice() <= 0)
            CommonConfig.getInstance().setOneMonthPrice(CommonConfig.getInstance().getDefaultOneMonthPrice());
        if (CommonConfig.getInstance().getThreeMonthsPrice() <= 0)
            CommonConfig.getInstance().setThreeMonthsPrice(CommonConfig.getInstance().getDefaultThreeMonthsPrice());
        if (CommonConfig.getInstance().getOneYearPrice() <= 0)
            CommonConfig.getInstance().setOneYearPrice(CommonConfig.getInstance().getDefaultOneYearPrice());
        if (CommonConfig.getInstance().getTwoYearsPrice() <= 0)
            CommonConfig.getInstance().setTwoYearsPrice(CommonConfig.getInstance().getDefaultTwoYearsPrice());
        if (CommonConfig.getInstance().getPermanentPrice() <= 0)
            CommonConfig.getInstance().setPermanentPrice(CommonConfig.getInstance().getDefaultPermanentPrice());
        if (CommonConfig.getInstance().getOneDayPrice() <= 0)
            CommonConfig.getInstance().setOneDayPrice(CommonConfig.getInstance().getDefaultOneDayPrice());
        if (CommonConfig.getInstance().getThreeDaysPrice() <= 0)
            CommonConfig.getInstance().setThreeDaysPrice(CommonConfig.getInstance().getDefaultThreeDaysPrice());
        if (CommonConfig.getInstance().getSevenDaysPrice() <= 0)
            CommonConfig.getInstance().setSevenDaysPrice(CommonConfig.getInstance().getDefaultSevenDaysPrice());

    }
}
