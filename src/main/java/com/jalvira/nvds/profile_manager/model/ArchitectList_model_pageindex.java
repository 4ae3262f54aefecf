/*
 * Holds one page of the fetch_architect reply as Gson maps it. The list under "data" becomes
 * DataVo objects, and each string field is filled from the JSON key named in its annotation.
 * DataVo also carries a selected flag that the screens set and read themselves. Every value stays
 * as text, so numbers and dates reach callers unparsed.
 */
package com.jalvira.nvds.profile_manager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;
import java.util.List;

/**
 * Reply of "fetch_architect" (request code 137): one page of the dealer's architects (customers).
 * Ids and counts come as text.
 */
public class ArchitectList_model_pageindex extends BaseVo {

    /**
     * Stays null when the reply has no "data" key, because Gson leaves an absent field at its
     * default. A caller can therefore get null as well as an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    /**
     * Returns the list Gson built, not a copy, so a caller's changes to it show in this reply
     * object.
     */
    public List<DataVo> getData() {
        return data;
    }

    /**
     * One architect with the counts of what was shared with them and what they sent back.
     */
    public static class DataVo {

        /**
         * Kept as text, so any numeric use needs parsing by the caller.
         */
        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("mobile_no")
        @Expose
        private String mobile_no;

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("company_name")
        @Expose
        private String company_name;

        @SerializedName("address")
        @Expose
        private String address;

        @SerializedName("website")
        @Expose
        private String website;

        /**
         * The date fields hold the text exactly as sent, and no format is checked here.
         */
        @SerializedName("birth_date")
        @Expose
        private String birth_date;

        @SerializedName("anniversary_date")
        @Expose
        private String anniversary_date;

        @SerializedName("designation")
        @Expose
        private String designation;

        /**
         * Position in the profession list (parsed as an int).
         */
        @SerializedName("architect_type_id")
        @Expose
        private String architect_type_id;

        @SerializedName("profession")
        @Expose
        private String profession;

        /**
         * "1" when the architect was invited to the app.
         */
        @SerializedName("invite")
        @Expose
        private String invite;

        /**
         * The Java name differs from the JSON key country_id. The annotation, not the field name,
         * decides which key fills the field, so renaming the field keeps it working but changing
         * the annotation does not.
         */
        @SerializedName("country_id")
        @Expose
        private String countryId;

        @SerializedName("state_id")
        @Expose
        private String stateId;

        @SerializedName("city_id")
        @Expose
        private String cityId;

        /**
         * The five totals are counts sent as text. A missing key leaves them null, not "0".
         */
        @SerializedName("total_shared_presentation")
        @Expose
        private String total_shared_presentation;

        @SerializedName("total_likes")
        @Expose
        private String total_likes;

        @SerializedName("total_comments")
        @Expose
        private String total_comments;

        @SerializedName("total_specifications")
        @Expose
        private String total_specifications;

        @SerializedName("total_orders")
        @Expose
        private String total_orders;

        /**
         * The tick in the pickers; not part of the reply.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile_no() {
            return mobile_no;
        }

        public String getEmail() {
            return email;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getAddress() {
            return address;
        }

        public String getWebsite() {
            return website;
        }

        public String getBirth_date() {
            return birth_date;
        }

        public String getAnniversary_date() {
            return anniversary_date;
        }

        public String getDesignation() {
            return designation;
        }

        public String getArchitect_type_id() {
            return architect_type_id;
        }

        public String getProfession() {
            return profession;
        }

        public String getInvite() {
            return invite;
        }

        public String getCountryId() {
            return countryId;
        }

        public String getStateId() {
            return stateId;
        }

        public String getCityId() {
            return cityId;
        }

        public String getTotal_shared_presentation() {
            return total_shared_presentation;
        }

        public String getTotal_likes() {
            return total_likes;
        }

        public String getTotal_comments() {
            return total_comments;
        }

        public String getTotal_specifications() {
            return total_specifications;
        }

        public String getTotal_orders() {
            return total_orders;
        }

        /**
         * The flag lives on this object only. Fetching a page again makes Gson build new objects,
         * so earlier ticks do not carry over to them.
         */
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
