/*
 * Turns a byte count into short text in 1024-based units.
 */
package com.rennetra.library.utils;

import java.util.Locale;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 字节数转为可读文本，例如 512 B、1.5 KB、1.5 MB、2.0 GB
     */
    public static String convertFileSize(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        // Largest unit first: 1572864 is at least 1048576, so it prints 1572864/1048576 = 1.5 as
        // 1.5 MB; Locale.US keeps the dot as the decimal mark.
        if (size >= gb) {
            return String.format(Locale.US, "%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            return String.format(Locale.US, "%.1f MB", (float) size / mb);
        } else if (size >= kb) {
            return String.format(Locale.US, "%.1f KB", (float) size / kb);
        }
        return size + " B";
    }
}
