/*
 * Body for a product inquiry: twelve caller-supplied Strings plus a fixed inquiry action, written
 * by Gson under the snake_case keys declared on each field.
 */
package com.jalvira.nvds.publicApp.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestInquiry {

    /**
     * Values are stored in parameter order without validation. Since all are Strings, swapped
     * arguments still compile, and under Gson's default settings a null argument is left out of
     * the JSON.
     */
    public RequestInquiry(String productName, String productId, String name, String email, String companyName, String phone, String country, String city, String purpose, String address, String suggestions, String type) {
        this.productName = productName;
        this.productId = productId;
        this.name = name;
        this.email = email;
        this.companyName = companyName;
        this.phone = phone;
        this.country = country;
        this.city = city;
        this.purpose = purpose;
        this.address = address;
        this.suggestions = suggestions;
        this.type = type;
    }

    @Expose
    @SerializedName("action")
    private String action = "inquiry";

    @Expose
    @SerializedName("product_name")
    private String productName;

    @Expose
    @SerializedName("product_id")
    private String productId;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("company_name")
    private String companyName;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("purpose")
    private String purpose;

    /**
     * address and suggestions are the keys this body has over RequestDownload, which sends
     * profession in their place.
     */
    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("suggestions")
    private String suggestions;

    @Expose
    @SerializedName("type")
    private String type;


}
