/*
 * Stand-in for the push SDK's chat message text: its content as bytes.
 */
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class MessageText {

    ByteString content;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final MessageText text = new MessageText();

        public Builder setContent(ByteString content) {
            text.content = content;
            return this;
        }

        public MessageText build() {
            return text;
        }
    }
}
