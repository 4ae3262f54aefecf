package com.mimevia.httplib.common;

/**
 * The HTTP method a caller asks for. The app only ever posts.
 */
public enum APIType {
    METHOD_POST("POST");

    private final String httpMethod;

    APIType(String httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getHttpMethod() {
        return httpMethod;
    }
}
