package com.jalvira.nvds.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;

import java.util.List;

/**
 * Reply of "checkout" (request code 108). Read only when response_code is 410: "data" then lists
 * the cart items whose sizes could not be ordered as asked, each size with the reason and the
 * quantity that can be had: {"data": [{inquiry_id, sizes_quantity: [{product_size_id, message,
 * quantity}]}]}.
 */
public class CheckOutVo extends BaseVo {

    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    public static class DataVo {

        @SerializedName("inquiry_id")
        @Expose
        private String inquiryId;

        @SerializedName("sizes_quantity")
        @Expose
        private List<SizesQuantityVo> sizesQuantity;

        public String getInquiryId() {
            return inquiryId;
        }

        public List<SizesQuantityVo> getSizesQuantity() {
            return sizesQuantity;
        }

        public static class SizesQuantityVo {

            @SerializedName("product_size_id")
            @Expose
            private String productSizeId;

            @SerializedName("message")
            @Expose
            private String message;

            @SerializedName("quantity")
            @Expose
            private String quantity;

            public String getProductSizeId() {
                return productSizeId;
            }

            public String getMessage() {
                return message;
            }

            public String getQuantity() {
                return quantity;
            }
        }
    }
}
