package com.velralio.camera.sdk.wireless.impl;

/**
 * The camera answered a REST request with an error: an errCode other than 200 in its JSON, or an
 * HTTP status other than 200. -1 stands for an answer that is not JSON, -2 for one that cannot be
 * parsed.
 */
public class RestCameraException extends Exception {

    private final String url;
    private final String body;
    private final int errorCode;
    private final int httpCode;

    public RestCameraException(String url, int errorCode) {
        this(url, null, errorCode, 0);
    }

    public RestCameraException(String url, String body, int errorCode) {
        this(url, body, errorCode, 0);
    }

    public RestCameraException(String url, int errorCode, int httpCode) {
        this(url, null, errorCode, httpCode);
    }

    private RestCameraException(String url, String body, int errorCode, int httpCode) {
        super(url + (body != null && !body.isEmpty() ? " (" + body + ")" : "")
                + " errorCode:" + errorCode + (httpCode != 0 ? " httpCode:" + httpCode : ""));
        this.url = url;
        this.body = body;
        this.errorCode = errorCode;
        this.httpCode = httpCode;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
