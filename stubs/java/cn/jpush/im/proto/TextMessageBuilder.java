/*
 * Stand-in for the push SDK's builder of a chat TextMessage.
 */
package cn.jpush.im.proto;

public class TextMessageBuilder {

    private final TextMessage message = new TextMessage();

    public TextMessageBuilder setUserId(long userId) {
        message.userId = userId;
        return this;
    }

    public TextMessageBuilder setMessageText(MessageText messageText) {
        message.messageText = messageText;
        return this;
    }

    public TextMessage build() {
        return message;
    }
}
