/*
 * Checks MyDecimal's quantity and money formatting under each ToFixed setting, with the default
 * locale set to German so that output must keep a dot separator and no grouping. It also checks
 * the initials produced by PinyingUtil. tearDown restores the locale and clears both static
 * settings so that later tests see defaults.
 */
package com.evvitor.aibaopos.utils;

import static org.junit.Assert.assertEquals;

import com.evvitor.aibaopos.utils.bean.ToFixed;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Captured when the test instance is built, so tearDown can restore the default locale after
     * the test changes it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        C.toFixed = null;
        C.moneyToFixed = null;
    }

    @Test
    public void quantitiesAndMoneyRoundByTheirSettingAsPlainNumbers() {
        Locale.setDefault(Locale.GERMANY);
        assertEquals("1.00", MyDecimal.getQty(1)); // 未登录时读Sp，默认两位
        C.toFixed = ToFixed.NON;
        // 2.5 becomes 3 and 1.25 becomes 1.3, so halves round up; the money check with -12.25
        // giving -12.3 shows they round away from zero.
        assertEquals("3", MyDecimal.getQty(2.5));
        C.toFixed = ToFixed.ONE;
        assertEquals("1.3", MyDecimal.getQty(1.25));
        C.toFixed = ToFixed.TWO;
        // The string "1.005" gives 1.01, which a double near 1.005 might not, since it can sit
        // just below that value.
        assertEquals("1.01", MyDecimal.getQty("1.005"));
        C.toFixed = ToFixed.THREE;
        assertEquals("-2.000", MyDecimal.getQty(-2));

        C.moneyToFixed = ToFixed.NON;
        assertEquals("13", MyDecimal.getMoney(12.5));
        C.moneyToFixed = ToFixed.ONE;
        assertEquals("-12.3", MyDecimal.getMoney(-12.25));
        C.moneyToFixed = ToFixed.TWO;
        // Ten million with two decimals shows no grouping separators, even under the German
        // locale.
        assertEquals("10000000.13", MyDecimal.getMoney(10000000.125));
        assertEquals(C.currency + "1.50", MyDecimal.getMoney￥(1.5));
        C.moneyToFixed = ToFixed.DOWN_NON;
        // The DOWN settings drop digits toward zero: 12.99 gives 12, and -12.99 gives -12.9.
        assertEquals("12", MyDecimal.getMoney(12.99));
        C.moneyToFixed = ToFixed.DOWN_ONE;
        assertEquals("-12.9", MyDecimal.getMoney(-12.99));
    }

    @Test
    public void pinyinCodeIsTheInitialOfEachCharacter() {
        // Each Chinese character becomes its upper-case initial, while the Latin letters and
        // digits pass through unchanged.
        assertEquals("NFSQ550ml", PinyingUtil.stringArrayToString(PinyingUtil.getHeadByString("农夫山泉550ml")));
    }
}
