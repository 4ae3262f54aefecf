package com.jalvira.nvds.publicApp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of "get_state" for one country.
 */
public class State extends BaseResponse {

    @SerializedName("data")
    @Expose
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * One state; its id is sent with the city request.
     */
    public static class Data {

        @SerializedName("state_id")
        @Expose
        private String stateId;

        @SerializedName("state_name")
        @Expose
        private String stateName;

        public String getStateId() {
            return stateId;
        }

        public String getStateName() {
            return stateName;
        }
    }
}
