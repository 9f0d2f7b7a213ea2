/*
 * Parses one JSON value and converts it recursively into plain Java. Objects become HashMap,
 * arrays become ArrayList, JSON null becomes null, and other values stay as the parser gave them.
 */
package com.pelronex.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * json转为Map/List，整数保持为Integer
 */
public class JsonUtil {

    public static <T> T toBean(String json, Class<T> clazz) {
        try {
            // The result must fit clazz: asking for Map.class with [1,2] throws
            // ClassCastException, which is not caught.
            return clazz.cast(convert(new JSONTokener(json).nextValue()));
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON has its stack trace printed and gives null.
            return null;
        }
    }

    private static Object convert(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            // The HashMap drops the key order of the source object.
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
