/*
 * Stand-in for the push SDK's parser of the data part of a push Intent's URI into an event to
 * report. The stand-in knows no format: both calls give back the text, which PushEventHelper.report logs.
 */
package cn.jpush.android.service;

public class PushUriParser {

    public static String parse(String param) {
        return param;
    }

    public static String parseBasic(String param) {
        return param;
    }
}
