/*
 * Models the response Gson builds from an add-to-cart call. It holds a top-level cart_count string
 * and a nested data object whose only field is inquiry_id, on top of whatever BaseVo already
 * carries. A key missing from the JSON leaves its field null.
 */
package com.jalvira.nvds.vo;

import com.mimevia.httplib.vo.BaseVo;
import com.google.gson.annotations.SerializedName;

public class AddToCartVo extends BaseVo {

    public String getCartCount() {
        return cartCount;
    }

    public void setCartCount(String cartCount) {
        this.cartCount = cartCount;
    }

    /**
     * Kept as a String, so callers must parse it before doing any arithmetic with the count.
     */
    @SerializedName("cart_count")
    private String cartCount;

    public AddToCartVo.DataVo getData() {
        return data;
    }

    public void setData(AddToCartVo.DataVo data) {
        this.data = data;
    }

    @SerializedName("data")
    private DataVo data;

    public static class DataVo {

        @SerializedName("inquiry_id")
        private String inquiryId;

        public String getInquiryId() {
            return inquiryId;
        }

        public void setInquiryId(String inquiryId) {
            this.inquiryId = inquiryId;
        }
    }
}
