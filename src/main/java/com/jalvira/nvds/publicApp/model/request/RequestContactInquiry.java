package com.jalvira.nvds.publicApp.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The contact form. It goes out under the same action, "inquiry", as RequestInquiry and
 * RequestDownload, with type fixed to "contact"; the message is sent as "suggestions", the key
 * RequestInquiry uses for free text. countryId is null until a country is picked, and Gson then
 * leaves the key out.
 */
public class RequestContactInquiry {

    public RequestContactInquiry(String name, String companyName, String email, String phone, String countryId, String city, String address, String purpose, String message) {
        this.name = name;
        this.companyName = companyName;
        this.email = email;
        this.phone = phone;
        this.country = countryId;
        this.city = city;
        this.address = address;
        this.purpose = purpose;
        this.suggestions = message;
    }

    @Expose
    @SerializedName("action")
    private String action = "inquiry";

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("company_name")
    private String companyName;

    @Expose
    @SerializedName("email")
    private String email;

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
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("purpose")
    private String purpose;

    @Expose
    @SerializedName("suggestions")
    private String suggestions;

    @Expose
    @SerializedName("type")
    private String type = "contact";

}
