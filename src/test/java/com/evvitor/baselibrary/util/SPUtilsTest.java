/*
 * Runs SPUtils against Robolectric's preferences with BaseApplication as the app. It checks a
 * JSON-held list of maps and typed reads that take their type from the default value.
 */
package com.evvitor.baselibrary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvitor.aibaopos.storage.sp.Sp;
import com.evvitor.baselibrary.BaseApplication;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SPUtilsTest {

    @Test
    public void serializableListRoundTrip() {
        // The anonymous TypeToken subclass keeps the generic element type at run time. A missing
        // key is expected to give an empty list that can still be added to.
        List<Map<String, ArrayList<String>>> list = SPUtils.getSerializableList("orders", new TypeToken<Map<String, ArrayList<String>>>() {
        }.getType());
        assertTrue(list.isEmpty());
        list.add(Collections.singletonMap("1700000000000_7", new ArrayList<>(Collections.singletonList("可乐"))));
        SPUtils.setSerializable("orders", list);

        List<Map<String, ArrayList<String>>> read = SPUtils.getSerializableList("orders", new TypeToken<Map<String, ArrayList<String>>>() {
        }.getType());
        // The list read back must equal the list written, nested map and non-ASCII text included.
        assertEquals(list, read);
        assertEquals("可乐", read.get(0).get("1700000000000_7").get(0));
    }

    @Test
    public void getReadsWithTheDefaultsType() {
        // The default's type picks the read: an Integer default reads an int. A Float default such
        // as 1.00f reads a float.
        assertEquals(9600, (int) SPUtils.get("baud", 9600));
        SPUtils.put("baud", 2400);
        SPUtils.put("weight", 1.5f);
        assertEquals(2400, (int) SPUtils.get("baud", 9600));
        assertEquals(1.5f, (float) SPUtils.get("weight", 1.00f), 0);
        // the order number's default, the date and four zeros, does not fit an int
        assertEquals(Long.parseLong(new SimpleDateFormat("yyMMdd").format(new Date()) + "0000"), Sp.getTransCode());
    }
}
