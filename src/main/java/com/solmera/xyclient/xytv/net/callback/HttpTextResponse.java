/*
 * Callback that receives the response body as a plain String, plus a flag, false by default,
 * asking for token-invalid handling.
 */
package com.solmera.xyclient.xytv.net.callback;

public abstract class HttpTextResponse extends HttpResponse<String> {

    private final boolean tokenInvalidSensitive;
    public HttpTextResponse(boolean handleTokenInvalid) {
        tokenInvalidSensitive = handleTokenInvalid;
    }

    public HttpTextResponse() {
        tokenInvalidSensitive = false;
    }

    public boolean isTokenInvalidSensitive() {
        return tokenInvalidSensitive;
    }

}
