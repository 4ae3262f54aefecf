package com.jalvira.nvds.loyalty_points;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;
import java.util.List;

/**
 * Reply of "get_loyalty_points_history" (request code 161): one page of a user's loyalty point
 * movements.
 */
public class loyalty_point_history_model extends BaseVo {

    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    /**
     * One credit or debit of points.
     */
    public static class DataVo {

        @SerializedName("particulars")
        @Expose
        private String particulars;

        /**
         * Null on a debit row: the row then shows the debit.
         */
        @SerializedName("credit")
        @Expose
        private String credit;

        @SerializedName("debit")
        @Expose
        private String debit;

        /**
         * The balance after this movement.
         */
        @SerializedName("balance")
        @Expose
        private String balance;

        @SerializedName("created_at")
        @Expose
        private String created_at;

        public String getParticulars() {
            return particulars;
        }

        public String getCredit() {
            return credit;
        }

        public String getDebit() {
            return debit;
        }

        public String getBalance() {
            return balance;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
