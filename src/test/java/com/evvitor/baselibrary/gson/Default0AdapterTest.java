/*
 * Checks Gson number adapters that read empty or "null" text as zero. One Gson instance has each
 * adapter registered for both the boxed and the primitive type, because Gson matches adapters by
 * exact type, so an int field would not use an Integer.class adapter.
 */
package com.evvitor.baselibrary.gson;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;

public class Default0AdapterTest {

    static class Bean {
        int i;
        Integer boxed;
        double d;
        long l;
    }

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
            .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
            .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
            .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
            .registerTypeAdapter(Long.class, new LongDefault0Adapter())
            .registerTypeAdapter(long.class, new LongDefault0Adapter())
            .create();

    @Test
    public void emptyAndNullTextBecomeZero() {
        // The text values "" and "null" are expected to become 0 in all four fields, boxed and
        // primitive alike.
        Bean b = gson.fromJson("{\"i\":\"\",\"boxed\":\"null\",\"d\":\"\",\"l\":\"null\"}", Bean.class);
        assertEquals(0, b.i);
        assertEquals(Integer.valueOf(0), b.boxed);
        assertEquals(0d, b.d, 0);
        assertEquals(0L, b.l);
    }

    @Test
    public void numbersRoundTripAndDoubleTextFitsInt() {
        // 12.0 must fit the int field as 12, the string "2.5" must parse as a double, and
        // 9000000000 is past the int range but fits the long.
        Bean b = gson.fromJson("{\"i\":12.0,\"d\":\"2.5\",\"l\":9000000000}", Bean.class);
        assertEquals(12, b.i);
        assertEquals(2.5, b.d, 0);
        assertEquals(9000000000L, b.l);
        // boxed stays null and Gson leaves null fields out by default, so only i, d and l are
        // written.
        assertEquals("{\"i\":12,\"d\":2.5,\"l\":9000000000}", gson.toJson(b));
    }

    @Test(expected = JsonSyntaxException.class)
    public void badValueIsSyntaxError() {
        // Text that is not a number must fail as a syntax error, not as zero.
        gson.fromJson("{\"i\":\"abc\"}", Bean.class);
    }
}
