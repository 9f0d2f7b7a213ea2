/*
 * Stores and reads values in one private SharedPreferences file opened through BaseApplication.mC,
 * which must be set before any call. put picks the typed setter from the value's runtime class.
 * get picks the getter from the default's class, so callers must pass a default of the type that
 * was stored. Lists are stored as Gson JSON strings and read back element by element.
 */
package com.evvitor.baselibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvitor.baselibrary.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个 SharedPreferences 文件。get 按默认值的类型读取。
 */
public class SPUtils {
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences sp() {
        return BaseApplication.mC.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Any other type, null included, is saved as String.valueOf, so null is stored as the text
        // null and a Double as its decimal text.
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else editor.putString(key, String.valueOf(value));
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        // A default that is not a String throws ClassCastException, and so does a stored value
        // whose type differs from the default's.
        return sp.getString(key, (String) defaultValue);
    }

    /**
     * 以 JSON 保存
     */
    public static void setSerializable(String key, Object value) {
        put(key, new Gson().toJson(value));
    }

    /**
     * 读取 JSON 数组，每个元素按 type 解析；没有保存时返回空的可修改列表
     */
    public static <T> List<T> getSerializableList(String key, Type type) {
        List<T> list = new ArrayList<>();
        String json = (String) get(key, "");
        // Stored JSON that is not an array makes getAsJsonArray throw IllegalStateException.
        if (json.isEmpty()) return list;
        Gson gson = new Gson();
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.<T>fromJson(element, type));
        }
        return list;
    }
}
