/*
 * Splits the raw text on ';' and stores each part's value under the key it starts with. A key that
 * never appears leaves its field null.
 */
package com.solmera.xyclient.xytv.ui.bean;

/**
 * Alipay's pay result string, "resultStatus={9000};memo={...};result={...}", split into its parts.
 * resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus must be tested before result, because "resultStatus..." also starts
            // with "result". In the other order the status would land in result.
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            } else if (part.startsWith("memo")) {
                memo = getValue(part, "memo");
            }
        }
    }

    /** The text between "key={" and the last "}". */
    private static String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        // A part without "key={" (start -1), or one whose last '}' comes before the value, yields
        // "".
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        // Example: for "resultStatus={9000}", start is 0, the prefix length is 14 and end is 18,
        // so substring(14, 18) gives "9000".
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
