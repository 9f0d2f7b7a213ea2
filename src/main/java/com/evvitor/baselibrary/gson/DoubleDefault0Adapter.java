/*
 * Gson deserializer for Double. An empty string or the exact text null gives 0. Anything else goes
 * through getAsDouble, and a non-numeric value is rethrown as JsonSyntaxException.
 */
package com.evvitor.baselibrary.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * "" 或 "null" 解析为 0
 */
public class DoubleDefault0Adapter implements JsonDeserializer<Double> {
    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String s = json.getAsString();
        // The match is exact, so a lone space or NULL falls through to the numeric parse and fails
        // there.
        if (s.equals("") || s.equals("null")) return 0d;
        try {
            return json.getAsDouble();
        } catch (NumberFormatException e) {
            // Wrapping the error in JsonSyntaxException makes Gson report it as malformed JSON.
            throw new JsonSyntaxException(e);
        }
    }
}
