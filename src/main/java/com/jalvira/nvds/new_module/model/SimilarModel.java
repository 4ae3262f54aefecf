/*
 * Maps a similar-items JSON response: Gson fills a list of Sm_Data groups from the key
 * "similar_itmes", and each group holds its own "data" list of PurchaseItemOrderData rows. Neither
 * class here is Parcelable, though the inner rows are.
 */
package com.jalvira.nvds.new_module.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimilarModel extends BaseResponse {

    public List<Sm_Data> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "SimilarModel{" +
                "data=" + data +
                '}';
    }

    /**
     * The key string must match the JSON key exactly, spelling included, or Gson leaves this list
     * null.
     */
    @SerializedName("similar_itmes")
    @Expose
    private List<Sm_Data> data = null;

    public void setData(List<Sm_Data> data) {
        this.data = data;
    }

    public class Sm_Data {

        public List<PurchaseItemOrderData> getData() {
            return data;
        }

        public void setData(List<PurchaseItemOrderData> data) {
            this.data = data;
        }

        @SerializedName("data")
        @Expose
        private List<PurchaseItemOrderData> data = null;

        @Override
        public String toString() {
            return "Sm_Data{" +
                    ", data=" + data +
                    '}';
        }
    }
}
