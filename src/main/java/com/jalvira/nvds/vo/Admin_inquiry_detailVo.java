package com.jalvira.nvds.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;

import java.util.List;

/**
 * Reply of "getproductordersample" (request code 124): a page of product / sample inquiries,
 * {"data": [{id, created_at, name, email, company_name, address, phone, city, country, type,
 * product_name, category_name, series_name, comments, sample_given_product}]}.
 */
public class Admin_inquiry_detailVo extends BaseVo {

    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    public static class DataVo {

        /**
         * The inquiry's id.
         */
        @SerializedName("id")
        @Expose
        private String id;

        @SerializedName("created_at")
        @Expose
        private String created_at;

        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("email")
        @Expose
        private String email;

        @SerializedName("company_name")
        @Expose
        private String company_name;

        @SerializedName("address")
        @Expose
        private String address;

        @SerializedName("city")
        @Expose
        private String city;

        @SerializedName("country")
        @Expose
        private String country;

        @SerializedName("phone")
        @Expose
        private String phone;

        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("product_name")
        @Expose
        private String product_name;

        @SerializedName("category_name")
        @Expose
        private String category_name;

        @SerializedName("series_name")
        @Expose
        private String series_name;

        @SerializedName("comments")
        @Expose
        private String comments;

        @SerializedName("sample_given_product")
        @Expose
        private String sample_given_product;

        public String getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getName() {
            return name;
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

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getType() {
            return type;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getSeries_name() {
            return series_name;
        }

        public String getComments() {
            return comments;
        }

        public String getSample_given_product() {
            return sample_given_product;
        }
    }
}
