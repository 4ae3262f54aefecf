package com.jalvira.nvds.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;

import java.util.Map;

/**
 * Reply of "loginvalidate" (request code 101): {"data": {"auth_token", "user_id", "user_type",
 * "email", "dealer_type", "is_password_set", "sub_user_right": {right id: "0"|"1"}}}.
 */
public class LoginVo extends BaseVo {

    @SerializedName("data")
    @Expose
    private DataVo data;

    public DataVo getData() {
        return data;
    }

    public static class DataVo {

        @SerializedName("auth_token")
        @Expose
        private String authToken;

        @SerializedName("user_id")
        @Expose
        private String userId;

        @SerializedName("user_type")
        @Expose
        private String userType;

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("dealer_type")
        @Expose
        private String dealerType;

        /**
         * False for an account that has not set its password yet.
         */
        @SerializedName("is_password_set")
        @Expose
        private boolean isPasswordSet;

        /**
         * A sub user's rights: right id to "0" (withheld) or "1" (granted); absent for other users.
         */
        @SerializedName("sub_user_right")
        @Expose
        private Map<String, String> subUserRight;

        public String getAuthToken() {
            return authToken;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserType() {
            return userType;
        }

        public String getEmail() {
            return email;
        }

        public String getDealerType() {
            return dealerType;
        }

        public boolean isPasswordSet() {
            return isPasswordSet;
        }

        public Map<String, String> getSubUserRight() {
            return subUserRight;
        }
    }
}
