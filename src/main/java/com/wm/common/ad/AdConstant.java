package com.wm.common.ad;

/**
 * Ad platform flags, as sent in the remote config's platFlag.
 */
public final class AdConstant {
    // 国内广告平台
    public static final String PLATFORM_CSJ = "csj";
    public static final String PLATFORM_GDT = "gdt";
    public static final String PLATFORM_KS = "ks";
    public static final String PLATFORM_BAIDU = "baidu";

    /**
     * True for the flags of mainland-China ad platforms.
     */
    public static boolean isCNAdPlatform(String platFlag) {
        return PLATFORM_CSJ.equals(platFlag) || PLATFORM_GDT.equals(platFlag)
                || PLATFORM_KS.equals(platFlag) || PLATFORM_BAIDU.equals(platFlag);
    }
}
