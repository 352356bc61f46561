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
    public static final String TAG = "cn.jpush.proto.common.imcommands.m";

    @Override
    final ImPacket buildCommand(long requestId, String clientVersion) {
        MessageText messageText;
        TextMessageBuilder builder = TextMessage.newBuilder().setUserId(this.userId);
        if (this.text != null) {
            messageText = MessageText.newBuilder().setContent(ByteString.copyFromUtf8(this.text)).build();
            builder.setMessageText(messageText);
        }

        TextMessage text = builder.build();
        ImPacket packet = new ImPacket(3, 1, requestId, clientVersion, text);
        return packet;
    }
}
