/*
 * Holds one page of contact persons that Gson decodes from the reply's "data" array, alongside the
 * envelope fields that BaseVo holds. Each row's six text fields are matched to reply keys by their
 * @SerializedName strings, not by the Java field names. Renaming a Java field leaves decoding
 * intact, but changing a key string breaks it.
 */
package com.jalvira.nvds.profile_manager.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;
import java.util.List;

/**
 * Reply of "fetch_dealer_contacts" (request code 135): one page of the dealer's contact persons.
 */
public class Contect_model_pageindex extends BaseVo {

    /**
     * Gson leaves this null when the reply has no "data" key, so getData can return null rather
     * than an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    /**
     * One contact person. The edit dialog builds a new row with the setters after a successful
     * save.
     */
    public static class DataVo {

        /**
         * The key a row is known by, held as text like every other field here.
         */
        @SerializedName("contact_id")
        @Expose
        private String contact_id;

        @SerializedName("contact_person_name")
        @Expose
        private String contact_person_name;

        @SerializedName("contact_person_mobile_no_1")
        @Expose
        private String contact_person_mobile_no_1;

        /**
         * Optional second number; a reply without this key leaves it null.
         */
        @SerializedName("contact_person_mobile_no_2")
        @Expose
        private String contact_person_mobile_no_2;

        @SerializedName("email")
        @Expose
        private String email;

        /**
         * A landline kept apart from the two mobile numbers.
         */
        @SerializedName("contact_office_number")
        @Expose
        private String contact_office_number;

        public String getContact_id() {
            return contact_id;
        }

        /**
         * Gson fills the fields directly by reflection, so the setters matter only when a row is
         * built by hand.
         */
        public void setContact_id(String contact_id) {
            this.contact_id = contact_id;
        }

        public String getContact_person_name() {
            return contact_person_name;
        }

        public void setContact_person_name(String contact_person_name) {
            this.contact_person_name = contact_person_name;
        }

        public String getContact_person_mobile_no_1() {
            return contact_person_mobile_no_1;
        }

        public void setContact_person_mobile_no_1(String contact_person_mobile_no_1) {
            this.contact_person_mobile_no_1 = contact_person_mobile_no_1;
        }

        public String getContact_person_mobile_no_2() {
            return contact_person_mobile_no_2;
        }

        public void setContact_person_mobile_no_2(String contact_person_mobile_no_2) {
            this.contact_person_mobile_no_2 = contact_person_mobile_no_2;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getContact_office_number() {
            return contact_office_number;
        }

        public void setContact_office_number(String contact_office_number) {
            this.contact_office_number = contact_office_number;
        }
    }
}
