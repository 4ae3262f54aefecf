/*
 * Request body with user type, dealer id, password, action and auth token; the fields have no
 * @SerializedName, so Gson uses the field names as JSON keys.
 */
package com.jalvira.nvds.publicApp.model.request;

public class CheckPass {

    String user_type;
    String dealer_id;
    String password;
    String action;
    String auth_token;

    public CheckPass(String user_type, String dealer_id, String password, String action, String auth_token) {
        this.user_type = user_type;
        this.dealer_id = dealer_id;
        this.password = password;
        this.action = action;
        this.auth_token = auth_token;
    }
}
