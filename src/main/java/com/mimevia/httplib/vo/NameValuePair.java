package com.mimevia.httplib.vo;

/**
 * One form field of a post. A null value is sent as an empty one.
 */
public class NameValuePair {

    private final String name;
    private final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * The int is sent as its decimal text.
     */
    public NameValuePair(String name, int value) {
        this(name, String.valueOf(value));
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
