/*
 * Hashes a string with MD5 and formats the digest as lowercase hex through byte2hexString.
 */
package com.wm.common.util;

import java.security.MessageDigest;

public class MD5Util {

    public static String byte2hexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking gives each byte a value from 0 to 255, and values below 16 get a leading
            // zero, e.g. 0x0a gives "0a", so each byte yields exactly two characters.
            int bt = bytes[i] & 0xff;
            if (bt < 0x10)
                sb.append("0");
            sb.append(Long.toString(bt, 16));
        }
        return sb.toString();
    }

    //md5，返回32位小写十六进制字符串
    public static String md5Encrypt(String content) {
        String mdstr = null;
        try {
            // getBytes uses the platform default charset; on any failure null is returned.
            mdstr = byte2hexString(MessageDigest.getInstance("MD5").digest(content.getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mdstr;
    }

}
