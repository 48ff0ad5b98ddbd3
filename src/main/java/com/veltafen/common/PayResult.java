package com.veltafen.common;

/**
 * Splits Alipay's result string, e.g. "resultStatus={9000};result={...};memo={...}", into its
 * values (the text between the outer braces; the result value may hold braces itself).
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // A null input leaves both values null.
        if (rawResult == null) {
            return;
        }
        // Cut only at "};" that is followed by the next "key={".
        String[] params = rawResult.split("\\};(?=\\w+=\\{)");
        // "resultStatus={9000};result={a={b}};memo={}" splits into "resultStatus={9000",
        // "result={a={b}" and "memo={}", so inner braces survive.
        for (int i = 0; i < params.length; i++) {
            int index = params[i].indexOf("={");
            // Pieces without "={" are skipped.
            if (index < 0) {
                continue;
            }
            String key = params[i].substring(0, index);
            String value = params[i].substring(index + 2);
            // The last value keeps its closing brace after the split.
            if (i == params.length - 1 && value.endsWith("}")) {
                value = value.substring(0, value.length() - 1);
            }
            // Other keys, such as memo, are dropped.
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
