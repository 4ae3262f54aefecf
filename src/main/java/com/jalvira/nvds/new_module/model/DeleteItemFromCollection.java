package com.jalvira.nvds.new_module.model;

/**
 * Reply of "remove_presentation_product": only the envelope fields are read.
 */
public class DeleteItemFromCollection extends BaseResponse {
}
