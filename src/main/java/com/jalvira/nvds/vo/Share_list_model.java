/*
 * Plain holder for one share record, with six String fields and a getter and setter for each.
 */
package com.jalvira.nvds.vo;

public class Share_list_model {
    /**
     * Fields have package access, so code in the same package can read or set them directly
     * without the setters; no Gson annotations are present, so any mapping would go by these field
     * names.
     */
    String shared_to_person;
    String dealer_id;
    String shared_by_name;
    String mobile_no;
    String datetime;
    String is_chat;

    public String getDealer_id() {
        return dealer_id;
    }

    public void setDealer_id(String dealer_id) {
        this.dealer_id = dealer_id;
    }

    public String getShared_to_person() {
        return shared_to_person;
    }

    public void setShared_to_person(String shared_to_person) {
        this.shared_to_person = shared_to_person;
    }

    public String getShared_by_name() {
        return shared_by_name;
    }

    public void setShared_by_name(String shared_by_name) {
        this.shared_by_name = shared_by_name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getIs_chat() {
        return is_chat;
    }

    public void setIs_chat(String is_chat) {
        this.is_chat = is_chat;
    }
}
