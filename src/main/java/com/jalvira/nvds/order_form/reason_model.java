package com.jalvira.nvds.order_form;

/**
 * One cancellation reason of the reasons picker, built by hand from "get_reason".
 */
public class reason_model {

    private String id;

    private String reason_name;

    /**
     * Whether the reason is ticked.
     */
    private boolean isselect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReason_name() {
        return reason_name;
    }

    public void setReason_name(String reason_name) {
        this.reason_name = reason_name;
    }

    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }
}
