/*
 * Stand-in for the push SDK's chat response payload: which message it answers, the event type, the
 * sender and the creation time.
 */
package cn.jpush.im.proto;

import com.google.protobuf.jpush.h;

public class ResponseMessage extends h {

    long messageId;
    int eventType;
    long fromUserId;
    long createTime;

    public static Builder newBuilder() {
        return new Builder();
    }

    public long getMessageId() {
        return messageId;
    }

    public int getEventType() {
        return eventType;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public static class Builder {
        private final ResponseMessage message = new ResponseMessage();

        public Builder setMessageId(long messageId) {
            message.messageId = messageId;
            return this;
        }

        public Builder setEventType(int eventType) {
            message.eventType = eventType;
            return this;
        }

        public Builder setFromUserId(long fromUserId) {
            message.fromUserId = fromUserId;
            return this;
        }

        public Builder setCreateTime(long createTime) {
            message.createTime = createTime;
            return this;
        }

        /**
         * build hands out the builder's own object, so setters called afterwards still change the
         * built message; protobuf's build returns a separate, unchangeable message.
         */
        public ResponseMessage build() {
            return message;
        }
    }
}
