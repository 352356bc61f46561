package com.brimeza.app.thl.bean;

import java.util.List;

/**
 * Gson model of user_message, the feedback conversation.
 */
public class FeqBean {

    private String message_id;
    private List<FeqEntity> message_list;

    public String getMessage_id() {
        return message_id;
    }

    public List<FeqEntity> getMessage_list() {
        return message_list;
    }

    /**
     * One message; admin_id "0" means the user wrote it, time is Unix seconds as text.
     */
    public static class FeqEntity {
        private String admin_id;
        private String message;
        private String time;

        public String getAdmin_id() {
            return admin_id;
        }

        public String getMessage() {
            return message;
        }

        public String getTime() {
            return time;
        }
    }
}
