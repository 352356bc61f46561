/*
 * Loads assets/city.json as one string and converts JSON object text into nested LinkedHashMaps,
 * so getCityJson's result can be handed to parserToMap to walk the region tree key by key.
 */
package com.brimeza.app.thl.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The region tree in assets/city.json.
 */
public class CityUtils {

    public static String getCityJson(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("city.json"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are appended with no separator; the dropped newlines sit between JSON
                // tokens, where whitespace carries no meaning.
                sb.append(line);
            }
            reader.close();
        } catch (IOException e) {
            // On a read error the text gathered so far, possibly empty, is still returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Nested JSON objects become LinkedHashMaps in file order; other values (arrays included)
     * are kept as org.json values, whose toString() is their JSON text.
     */
    public static Map<String, Object> parserToMap(String json) {
        Map<String, Object> map = new LinkedHashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.get(key);
                if (value instanceof JSONObject) {
                    // Nested objects are re-serialised and parsed recursively, e.g. {"a":{"b":1}}
                    // maps a to a map holding b=1.
                    value = parserToMap(value.toString());
                }
                map.put(key, value);
            }
        } catch (JSONException e) {
            // Malformed text makes the constructor throw, so the result is an empty map, never
            // null.
            e.printStackTrace();
        }
        return map;
    }
}
