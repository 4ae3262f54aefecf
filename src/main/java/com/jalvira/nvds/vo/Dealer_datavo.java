package com.jalvira.nvds.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;

import java.util.List;

/**
 * Reply of "statuswiseorder" (request code 128): per dealer, how many inquiries are in the asked
 * status, {"data": [{dealer_id, dealer_name, totalrecord}]}.
 */
public class Dealer_datavo extends BaseVo {

    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    public static class DataVo {

        @SerializedName("dealer_id")
        @Expose
        private String dealer_id;

        @SerializedName("dealer_name")
        @Expose
        private String dealer_name;

        @SerializedName("totalrecord")
        @Expose
        private String totalrecord;

        public String getDealer_id() {
            return dealer_id;
        }

        public String getDealer_name() {
            return dealer_name;
        }

        public String getTotalrecord() {
            return totalrecord;
        }
    }
}
