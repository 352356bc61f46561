/*
 * Stand-in for the push SDK's chat text message payload: the user it goes to and its text.
 */
package cn.jpush.im.proto;

import com.google.protobuf.jpush.h;

public class TextMessage extends h {

    long userId;
    MessageText messageText;

    public static TextMessageBuilder newBuilder() {
        return new TextMessageBuilder();
    }
}
