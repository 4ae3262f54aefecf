package com.jalvira.nvds.dealer_inquiry.model;

/**
 * One product found by the product search, or picked as a sample given; built by hand.
 */
public class Sample_given {

    private String product_id;

    private String product_name;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }
}
