package com.jalvira.nvds.new_module.model;

/**
 * Reply of "delete_invoiceimage": only the envelope fields are read.
 */
public class DeleteResponse extends BaseResponse {
}
