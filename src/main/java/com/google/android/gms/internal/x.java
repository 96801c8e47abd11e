/*
 * Escapes backslash, double quote, slash, backspace, form feed, newline, carriage return and tab
 * with a leading backslash, JSON style, by matching them with pattern b.
 */
package com.google.android.gms.internal;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class x {
    private static final Pattern a = Pattern.compile("\\\\.");
    private static final Pattern b = Pattern.compile("[\\\\\"/\b\f\n\r\t]");

    public static String a(String input) {
        if (!TextUtils.isEmpty(input)) {
            Matcher m = b.matcher(input);
            // The buffer is built only on the first match, so input with nothing to escape comes
            // back as the same String object.
            StringBuffer retval = null;
            while (m.find()) {
                if (retval == null) {
                    retval = new StringBuffer();
                }
                char matched = m.group().charAt(0);
                switch (matched) {
                    case '\b':
                        // appendReplacement treats a backslash in the replacement as an escape, so
                        // the literal's doubled backslash yields one backslash before the letter
                        // b.
                        m.appendReplacement(retval, "\\\\b");
                        break;
                    case '\t':
                        m.appendReplacement(retval, "\\\\t");
                        break;
                    case '\n':
                        m.appendReplacement(retval, "\\\\n");
                        break;
                    case '\f':
                        m.appendReplacement(retval, "\\\\f");
                        break;
                    case '\r':
                        m.appendReplacement(retval, "\\\\r");
                        break;
                    case '\"':
                        // For the input a"b the output is a\"b: this literal holds three
                        // backslashes and a quote, which appendReplacement reduces to one
                        // backslash plus the quote.
                        m.appendReplacement(retval, "\\\\\\\"");
                        break;
                    case '/':
                        m.appendReplacement(retval, "\\\\/");
                        break;
                    case '\\':
                        m.appendReplacement(retval, "\\\\\\\\");
                        break;
                }
            }
            if (retval != null) {
                // Copies the text after the last match; for example, x, newline, y becomes x,
                // backslash, n, y.
                m.appendTail(retval);
                return retval.toString();
            }
        }
        // Null, empty and match-free input are all returned unchanged.
        return input;
    }
}
