package com.jalvira.nvds.profile_manager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;
import java.util.List;

/**
 * Reply of "fetch_dealer_sub_user" (request code 136): one page of the dealer's sub users.
 */
public class User_model_pageindex extends BaseVo {

    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    /**
     * One sub user. The edit dialog builds a new row with the setters after a successful save.
     */
    public static class DataVo {

        @SerializedName("sub_user_id")
        @Expose
        private String sub_user_id;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("mobile_no")
        @Expose
        private String mobile_no;

        @SerializedName("email")
        @Expose
        private String email;

        /**
         * The tick in the assign picker; not part of the reply.
         */
        private boolean is_selected;

        public String getSub_user_id() {
            return sub_user_id;
        }

        public void setSub_user_id(String sub_user_id) {
            this.sub_user_id = sub_user_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile_no() {
            return mobile_no;
        }

        public void setMobile_no(String mobile_no) {
            this.mobile_no = mobile_no;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public boolean isIs_selected() {
            return is_selected;
        }

        public void setIs_selected(boolean is_selected) {
            this.is_selected = is_selected;
        }
    }
}
