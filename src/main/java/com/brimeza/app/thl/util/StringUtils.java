/*
 * Parses a base-10 int, returning 0 for null, blank or non-numeric text.
 */
package com.brimeza.app.thl.util;

public class StringUtils {
    public static int valueof(String val) {
        try {
            return Integer.valueOf(val);
        } catch (Exception e) {
            return 0;
        }
    }


}
