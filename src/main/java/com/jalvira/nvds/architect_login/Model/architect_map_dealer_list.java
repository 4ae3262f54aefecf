package com.jalvira.nvds.architect_login.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;
import java.util.List;

/**
 * Reply of the architect's dealer list (request code 167): one page of dealers.
 */
public class architect_map_dealer_list extends BaseVo {

    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    /**
     * One dealer.
     */
    public static class DataVo {

        @SerializedName("dealer_name")
        @Expose
        private String dealer_name;

        public String getDealer_name() {
            return dealer_name;
        }
    }
}
