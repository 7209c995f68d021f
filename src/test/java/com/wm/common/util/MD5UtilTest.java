/*
 * Checks MD5Util's hex digest and its null handling without Android.
 */
package com.wm.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class MD5UtilTest {

    @Test
    public void md5GivesLowerCaseHexDigest() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.md5Encrypt("abc"));
        assertNull(MD5Util.md5Encrypt(null));
    }

    @Test
    public void byte2hexStringKeepsLeadingZerosAndMasksSign() {
        // 10 becomes 0a with its leading zero kept, and -1 is masked to ff rather than
        // sign-extended.
        assertEquals("0aff", MD5Util.byte2hexString(new byte[]{10, -1}));
    }
}
