/*
 * Gson-mapped response carrying, under the "data" key, the list of users a presentation is shared
 * with; it extends the library's BaseVo type. Each DataVo holds a presentation_user_id, which the
 * sharing adapter uses as its selection key, and a name that the adapter shows.
 */
package com.jalvira.nvds.assign_new_group.model;

import com.mimevia.httplib.vo.BaseVo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Assign_shared_presentation extends BaseVo {
    /**
     * Gson leaves this null when the response has no "data" key.
     */
    @SerializedName("data")
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    public void setData(List<DataVo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Assign_shared_presentation{" +
                "data=" + data +
                '}';
    }

    public static class DataVo {
        /**
         * Kept as a String; the sharing adapter matches rows against the stored selection with
         * equals on this value.
         */
        @SerializedName("presentation_user_id")
        private String presentation_user_id;

        @SerializedName("name")
        private String name;

        public String getPresentation_user_id() {
            return presentation_user_id;
        }

        public void setPresentation_user_id(String presentation_user_id) {
            this.presentation_user_id = presentation_user_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
