/*
 * Drives JsonUtil.parseConfig with small JSON strings and checks what lands in the shared
 * CommonConfig and in the common preferences file. setUp resets the singleton before every test,
 * sets each current price to 0 and each default price to 1, and clears the bundled config. As a
 * result, a price of 1 in a result means the default was used. The JSON uses single quotes, which
 * the tests expect the parser to accept.
 */
package com.wm.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.wm.common.CommonConfig;
import com.wm.common.bean.AdBean;
import com.wm.common.bean.VersionBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the Application and the preferences that the parser writes to.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {
    /**
     * The process-wide singleton, so state from one test would carry into the next without setUp.
     */
    private final CommonConfig config = CommonConfig.getInstance();
    private SharedPreferences sp;

    @Before
    public void setUp() {
        config.setContext(RuntimeEnvironment.getApplication());
        config.setFlavor("huawei");
        config.setCN(true);
        config.setRefreshFrequency(0);
        config.getSharedAppLinks().clear();
        for (String p : Arrays.asList("OneDay", "ThreeDays", "SevenDays", "OneMonth", "ThreeMonths", "OneYear", "TwoYears", "Permanent")) {
            call("set" + p + "Price", 0d);
            call("setDefault" + p + "Price", 1d);
        }
        // No bundled config unless a test sets one, so prices fall straight to the defaults.
        JsonUtil.setLocalConfigJsonString(null);
        sp = RuntimeEnvironment.getApplication().getSharedPreferences(SPUtil.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Uses reflection through getMethod, so a renamed price setter makes every test fail with an
     * AssertionError.
     */
    private void call(String setter, double value) {
        try {
            CommonConfig.class.getMethod(setter, double.class).invoke(config, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Wraps a body in a response with code 200, the only code remoteConfigResponseOk accepts.
     */
    private static String data(String body) {
        return "{'code':200,'data':{" + body + "}}";
    }

    /**
     * A minimal ad entry with no adSetDTOList, which is enough for a slot to be kept.
     */
    private static String ad(String market, String plat, String adId) {
        return "{'platMarketFlag':'" + market + "','platFlag':'" + plat + "','adId':'" + adId + "'}";
    }

    /**
     * Joins the kept adIds in list order, separated by spaces, so assertions check both which
     * slots survived and their order.
     */
    private String adIds() {
        StringBuilder sb = new StringBuilder();
        for (AdBean bean : config.getAdBeans()) sb.append(bean.getAdId()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void parseConfigAppliesEverySection() {
        JsonUtil.parseConfig(data("'privacyPolicyConfig':{'policyCode':3,'isExitWhenDisagreePrivacyPolicy':true},"
                + "'appUpdate':{'versionCode':12,'updatePolicy':1,'updateLogs':['fix','speed']},"
                + "'allAdConfig':[{'platMarketFlag':'huawei','platFlag':'csj','adTypeFlag':'splash','appId':'app1',"
                + "'adId':'ad1','adProbability':60,'adProbabilityBank':40,'adSetDTOList':["
                + "{'dim':1,'limitNum':5,'beatSecond':30.5},{'dim':2,'limitNum':2,'beatSecond':60}]}],"
                + "'appInitSet':{'refreshTime':15},'vipPrice':{'oneMonthPrice':18.8,'permanentPrice':98},"
                + "'sharedAppLinks':[{'flavor':'huawei','link':'https://example.com/a'}]"));

        // The privacy settings go to preferences, not to CommonConfig.
        assertEquals(3, sp.getInt("policyCode", 0));
        assertTrue(sp.getBoolean("isExitWhenDisagreePrivacyPolicy", false));
        VersionBean version = config.getVersionBean();
        assertEquals(12, version.getVersionCode());
        assertEquals(1, version.getUpdatePolicy());
        assertEquals(Arrays.asList("fix", "speed"), version.getUpdateLogs());
        assertEquals(1, config.getAdBeans().size());
        AdBean bean = config.getAdBeans().get(0);
        assertEquals("splash csj app1 ad1 60 40", bean.getType() + " " + bean.getPlatform() + " " + bean.getAppId()
                + " " + bean.getAdId() + " " + bean.getFirst() + " " + bean.getSecond());
        assertEquals("5 30.5 2 60.0", bean.getShowNum() + " " + bean.getShowFrequency() + " "
                + bean.getClickNum() + " " + bean.getClickFrequency());
        assertEquals(15, config.getRefreshFrequency());
        assertEquals(18.8, config.getOneMonthPrice(), 0);
        assertEquals(98, config.getPermanentPrice(), 0);
        // The remote vipPrice omits oneYearPrice and nothing is bundled, so the default of 1 from
        // setUp applies.
        assertEquals(1, config.getOneYearPrice(), 0);
        assertEquals("https://example.com/a", config.getSharedAppLinks().get("huawei"));
    }

    @Test
    public void bundledPricesApplyUnderRemoteOnes() {
        JsonUtil.setLocalConfigJsonString(data("'vipPrice':{'oneMonthPrice':10,'oneYearPrice':50}"));
        // Remote 12 beats bundled 10 for the month price. The year price is absent remotely, so
        // bundled 50 applies instead of default 1.
        JsonUtil.parseConfig(data("'vipPrice':{'oneMonthPrice':12}"));
        assertEquals(12, config.getOneMonthPrice(), 0);
        assertEquals(50, config.getOneYearPrice(), 0);
    }

    @Test
    public void responseOkOnlyForCode200() {
        assertTrue(JsonUtil.remoteConfigResponseOk("{'code':200}"));
        assertFalse(JsonUtil.remoteConfigResponseOk("{'code':500}"));
        // Malformed JSON and null both give false rather than throwing.
        assertFalse(JsonUtil.remoteConfigResponseOk("{code"));
        assertFalse(JsonUtil.remoteConfigResponseOk(null));
    }

    @Test
    public void adSlotsFollowFlavorRegionAndDims() {
        // With the flavor from setUp and CN on, the test expects four outcomes. The entry for
        // another market is dropped, and so is the entry with a non-CN platform. The entry whose
        // adSetDTOList holds a bare number is dropped without stopping the rest, and the later
        // matching entry is kept.
        JsonUtil.parseConfig(data("'allAdConfig':[" + ad("huawei", "csj", "keep") + "," + ad("oppo", "csj", "otherMarket")
                + "," + ad("huawei", "admob", "otherRegion") + ",{'platMarketFlag':'huawei','platFlag':'gdt','adId':'bad',"
                + "'adSetDTOList':[1]}," + ad("huawei", "ks", "later") + "]"));
        assertEquals("keep later", adIds());

        // With CN off, only the non-CN flag under the market named other survives. The CN flag is
        // dropped, and so is the non-CN flag under a different named market.
        config.setCN(false);
        JsonUtil.parseConfig(data("'allAdConfig':[" + ad("other", "admob", "fallback") + "," + ad("other", "csj", "cn")
                + "," + ad("oppo", "admob", "oppo") + "]"));
        assertEquals("fallback", adIds());

        // A config without allAdConfig still empties the list left by the previous parse.
        JsonUtil.parseConfig(data("'appInitSet':{'refreshTime':5}"));
        assertTrue(config.getAdBeans().isEmpty());
    }

    @Test
    public void vipPricesRemoteOverBundledOverDefault() {
        // An empty string changes no price, so the default of 1 from setUp remains.
        JsonUtil.parseConfig("");
        assertEquals(1, config.getSevenDaysPrice(), 0);

        config.setOneDayPrice(0);
        config.setDefaultOneDayPrice(3);
        JsonUtil.setLocalConfigJsonString(data("'vipPrice':{'oneMonthPrice':10,'threeDaysPrice':6}"));
        // Zero and -1 remote prices fall back. Month 0 goes to bundled 10, three days -1 goes to
        // bundled 6, and one day 0 with nothing bundled goes to default 3. twoYears 80 is above
        // zero and wins.
        JsonUtil.parseConfig(data("'vipPrice':{'oneMonthPrice':0,'threeDaysPrice':-1,'oneDayPrice':0,'twoYearsPrice':80}"));
        assertEquals(10, config.getOneMonthPrice(), 0);
        assertEquals(6, config.getThreeDaysPrice(), 0);
        assertEquals(3, config.getOneDayPrice(), 0);
        assertEquals(80, config.getTwoYearsPrice(), 0);
    }

    @Test
    public void otherSectionsKeepOrClearAsTheirRulesSay() {
        // Both malformed JSON and a data field that is not an object remove the cached
        // remoteConfig string.
        for (String bad : new String[]{"{data", "{'data':5}"}) {
            sp.edit().putString("remoteConfig", "cached").apply();
            JsonUtil.parseConfig(bad);
            assertNull(sp.getString("remoteConfig", null));
        }

        sp.edit().putInt("policyCode", 7).putBoolean("isExitWhenDisagreePrivacyPolicy", true).apply();
        config.setRefreshFrequency(9);
        VersionBean previous = new VersionBean();
        config.setVersionBean(previous);
        JsonUtil.parseConfig(data("'privacyPolicyConfig':{'policyCode':4},'appUpdate':{'versionCode':2,'updatePolicy':1},"
                + "'appInitSet':{},'sharedAppLinks':[{'flavor':'a','link':'la'},{'flavor':'b'},{'flavor':'c','link':'lc'}]"));
        // The privacy section lacks isExitWhenDisagreePrivacyPolicy, so neither key changes, and
        // policyCode 4 is ignored.
        assertEquals(7, sp.getInt("policyCode", 0));
        assertTrue(sp.getBoolean("isExitWhenDisagreePrivacyPolicy", false));
        // An appUpdate without updateLogs still stores a new bean, but its versionCode reads 0
        // though 2 was sent.
        assertNotSame(previous, config.getVersionBean());
        assertEquals(0, config.getVersionBean().getVersionCode());
        assertNull(config.getVersionBean().getUpdateLogs());
        assertEquals(9, config.getRefreshFrequency());
        // Link entries are read only up to the first one without a link, so c is lost even though
        // it is complete.
        assertEquals(List.of("a"), List.copyOf(config.getSharedAppLinks().keySet()));
    }
}
