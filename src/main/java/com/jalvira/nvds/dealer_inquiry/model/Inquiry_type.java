package com.jalvira.nvds.dealer_inquiry.model;

/**
 * One inquiry status of the add-inquiry picker, built by hand from the status list reply.
 */
public class Inquiry_type {

    private String status_id;

    private String status_name;

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }
}
