/*
 * Reply type that adds no fields of its own to BaseResponse.
 */
package com.jalvira.nvds.new_module.model;

public class GalleryModelMain extends BaseResponse {

}
