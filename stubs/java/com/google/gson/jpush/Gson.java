/*
 * Stand-in for the push SDK's bundled copy of Gson: hands on to a real com.google.gson.Gson made by
 * GsonBuilder.
 */
package com.google.gson.jpush;

public class Gson {

    private final com.google.gson.Gson gson;

    Gson(com.google.gson.Gson gson) {
        this.gson = gson;
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}
