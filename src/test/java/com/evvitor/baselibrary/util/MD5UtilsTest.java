/*
 * Checks that encode and getLowercase give the same MD5 hex digest, in upper and lower case.
 */
package com.evvitor.baselibrary.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5UtilsTest {

    @Test
    public void encodeIsUpperAndGetLowercaseIsLower() {
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", MD5Utils.encode("123456"));
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Utils.getLowercase("123456"));
    }
}
