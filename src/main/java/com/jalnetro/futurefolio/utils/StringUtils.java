package com.jalnetro.futurefolio.utils;

/***
 * Class that contains useful String utilities.
 */
public class StringUtils
{
    public static String joinPath(String root, String path) {
        // A slash is added only when root lacks one. A leading slash on path is kept, so "a/" and
        // "/b" give "a//b".
        if (!root.endsWith("/")) {
            root = root + "/" + path;
        } else {
            root = root + path;
        }
        return root;
    }
    /**
     * Return true if the string is non-empty and consists only of digits, false otherwise.
     */

    public static boolean isNumeric(String text) {
        int size = text.length();
        // handle 0
        if (size == 1 && text.charAt(0) == '0') {
            return true;
        }

        for (int i = 0; i < size; i++) {
            // Character.isDigit also accepts non-ASCII Unicode digits. An empty string falls
            // through to return false.
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return size > 0;
    }
}
