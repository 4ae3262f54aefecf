/*
 * Registration body: action is fixed to app_register and the constructor fills six more fields,
 * which are sent under snake_case keys such as mobile_no and token_id.
 */
package com.jalvira.nvds.publicApp.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestAppRegister {

    /**
     * With Gson's default settings, as built in PublicApiClient, null fields are omitted, so a
     * null argument drops its key from the JSON instead of sending null.
     */
    public RequestAppRegister(String name, String email, String mobileNo, String profession, String tokenId, String password) {
        this.name = name;
        this.email = email;
        this.mobileNo = mobileNo;
        this.profession = profession;
        this.tokenId = tokenId;
        this.password = password;
    }

    @Expose
    @SerializedName("action")
    private String action = "app_register";

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("mobile_no")
    private String mobileNo;

    @Expose
    @SerializedName("profession")
    private String profession;

    @Expose
    @SerializedName("token_id")
    private String tokenId;

    @Expose
    @SerializedName("password")
    private String password;

}
