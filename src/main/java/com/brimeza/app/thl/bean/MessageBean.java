/*
 * Holds one page of messages: a state string, a totalPages string and a list of MsgEntity. The
 * paging count and every message field stay as Strings, so callers must parse totalPages before
 * comparing it with a page number. MsgEntity has plain accessors plus a toString that lists every
 * field.
 */
package com.brimeza.app.thl.bean;

import java.util.List;

public class MessageBean {

    private String state;
    /**
     * A String, not an int, so "10" compared with "9" as text sorts first.
     */
    private String totalPages;
    /**
     * Stays null when the response omits message_list, so callers must check before iterating.
     */
    private List<MsgEntity> message_list;

    public List<MsgEntity> getMessage_list() {
        return message_list;
    }

    public void setMessage_list(List<MsgEntity> message_list) {
        this.message_list = message_list;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(String totalPages) {
        this.totalPages = totalPages;
    }

    /**
     * One message. order_sn links it to an order number, and is_check is kept as raw text rather
     * than a boolean.
     */
    public static class MsgEntity {
        private String id;
        private String title;
        private String order_sn;
        private String is_check;
        private String message_time;
        private String content;

        @Override
        public String toString() {
            // Prints all six fields in declaration order, which is useful for logging parsed
            // messages.
            return "MsgEntity{" +
                    "id='" + id + '\'' +
                    ", title='" + title + '\'' +
                    ", order_sn='" + order_sn + '\'' +
                    ", is_check='" + is_check + '\'' +
                    ", message_time='" + message_time + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getIs_check() {
            return is_check;
        }

        public void setIs_check(String is_check) {
            this.is_check = is_check;
        }

        public String getMessage_time() {
            return message_time;
        }

        public void setMessage_time(String message_time) {
            this.message_time = message_time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }

}
