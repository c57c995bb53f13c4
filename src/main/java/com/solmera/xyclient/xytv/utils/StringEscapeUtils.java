/*
 * Escapes text in one pass, handling each char by the first branch that matches: non-ASCII, then
 * control characters, then quote and backslash.
 */
package com.solmera.xyclient.xytv.utils;

/**
 * Java string escaping: quotes, backslash and control characters are escaped, characters above
 * 0x7f become \\uXXXX.
 */
public class StringEscapeUtils {

    public static String escapeJava(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length() * 2);
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            if (ch > 0x7f) {
                sb.append(String.format("\\u%04X", (int) ch));
            } else if (ch < 32) {
                switch (ch) {
                    case '\b':
                        sb.append("\\b");
                        break;
                    case '\n':
                        sb.append("\\n");
                        break;
                    case '\t':
                        sb.append("\\t");
                        break;
                    case '\f':
                        sb.append("\\f");
                        break;
                    case '\r':
                        sb.append("\\r");
                        break;
                    default:
                        sb.append(String.format("\\u%04X", (int) ch));
                        break;
                }
            } else if (ch == '"') {
                sb.append("\\\"");
            } else if (ch == '\\') {
                sb.append("\\\\");
            } else {
                // 0x7f itself is neither above 0x7f nor below 32, so it is kept as it is.
                sb.append(ch);
            }
        }
        return sb.toString();
    }
}
