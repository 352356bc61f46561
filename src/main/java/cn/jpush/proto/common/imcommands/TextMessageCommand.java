/*
 * Turns a user id and text read from JSON into a type-3 text-message packet for
 * ImCommand.toResult.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.MessageText;
import cn.jpush.im.proto.TextMessage;
import cn.jpush.im.proto.TextMessageBuilder;
import com.google.gson.annotations.Expose;
import com.google.protobuf.jpush.ByteString;

public class TextMessageCommand extends ImCommand {
    @Expose
    long userId;
    @Expose
    String text;

    @Override
    final ImPacket buildCommand(long requestId, String clientVersion) {
        TextMessageBuilder builder = TextMessage.newBuilder().setUserId(this.userId);
        // A null text leaves the message-text field unset; otherwise the text is sent as UTF-8
        // bytes.
        if (this.text != null) {
            builder.setMessageText(MessageText.newBuilder().setContent(ByteString.copyFromUtf8(this.text)).build());
        }

        TextMessage message = builder.build();
        // Version is 1; by the ImPacket constructor order, requestId fills the packet's timestamp
        // slot and clientVersion its content.
        return new ImPacket(3, 1, requestId, clientVersion, message);
    }
}
