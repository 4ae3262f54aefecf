/*
 * A plain holder of fourteen text fields, all filled through setters. Only seven have getters:
 * party name, site name, address, quantity, comment, image and creation time, which are the values
 * a presentation row displays. The ids are stored but never read back by this class. model_order
 * inherits everything unchanged, so both lists share one row builder. Nothing is validated or
 * converted, so any field may stay null when its setter is not called.
 */
package com.jalvira.nvds.architect_login.Model;

/**
 * One entry of a presentation item's "specifications" list, filled by hand from the reply (one
 * setter per key of the same name).
 */
public class model_specification {

    private String id;

    private String presentation_user_id;

    private String product_id;

    private String presentation_id;

    private String product_group_id;

    private String party_name;

    private String site_name;

    private String address;

    /**
     * Kept as the reply's text, not a number, and shown unchanged after a ": " prefix.
     */
    private String qty;

    private String comment;

    private String dealer_id;

    private String architect_id;

    /**
     * Handed to Glide as it is; a null value leaves the row's placeholder showing.
     */
    private String image;

    /**
     * Shown as received, with no date parsing or formatting.
     */
    private String created_at;

    public void setId(String id) {
        this.id = id;
    }

    public void setPresentation_user_id(String presentation_user_id) {
        this.presentation_user_id = presentation_user_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setPresentation_id(String presentation_id) {
        this.presentation_id = presentation_id;
    }

    public void setProduct_group_id(String product_group_id) {
        this.product_group_id = product_group_id;
    }

    public void setParty_name(String party_name) {
        this.party_name = party_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDealer_id(String dealer_id) {
        this.dealer_id = dealer_id;
    }

    public void setArchitect_id(String architect_id) {
        this.architect_id = architect_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getParty_name() {
        return party_name;
    }

    public String getSite_name() {
        return site_name;
    }

    public String getAddress() {
        return address;
    }

    public String getQty() {
        return qty;
    }

    public String getComment() {
        return comment;
    }

    public String getImage() {
        return image;
    }

    public String getCreated_at() {
        return created_at;
    }
}
