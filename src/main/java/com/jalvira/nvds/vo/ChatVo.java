package com.jalvira.nvds.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mimevia.httplib.vo.BaseVo;

import java.util.List;

/**
 * Reply of "discussionmsg" (110, a page of messages, oldest first) and "adddismsg" (111, the
 * messages new since last_chat_id): {"data": [{chat_text_id, chat_text, type, created_by,
 * created_at}]}.
 */
public class ChatVo extends BaseVo {

    @SerializedName("data")
    @Expose
    private List<DataVo> data;

    public List<DataVo> getData() {
        return data;
    }

    public static class DataVo {

        /**
         * Numeric text: the screen parses it to page with last_chat_id.
         */
        @SerializedName("chat_text_id")
        @Expose
        private String chatTextId;

        @SerializedName("chat_text")
        @Expose
        private String chatText;

        @SerializedName("type")
        @Expose
        private String type;

        /**
         * The user id of the sender, compared with the stored user_id to tell sent from received.
         */
        @SerializedName("created_by")
        @Expose
        private String createdBy;

        /**
         * "yyyy-MM-dd HH:mm:ss", the form Util.getChatDate reads.
         */
        @SerializedName("created_at")
        @Expose
        private String createdAt;

        public String getChatTextId() {
            return chatTextId;
        }

        public String getChatText() {
            return chatText;
        }

        public String getType() {
            return type;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
