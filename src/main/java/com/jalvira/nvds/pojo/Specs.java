/*
 * A holder for five string constants. The final class and private constructor prevent subclassing
 * and instantiation.
 */
package com.jalvira.nvds.pojo;

public final class Specs {

    private Specs() {
    }

    public static final String INSTA_AVATAR = "InstagramAvatar";
    public static final String INSTA_IMAGE = "InstagramImage";
    public static final String UNBOUNDED_MAX = "UnboundedMax";
    public static final String IMG_IX_UNBOUNDED = "ImgIXUnbounded";
    public static final String IMG_IX_IMAGE = "ImgIXImage";

}
