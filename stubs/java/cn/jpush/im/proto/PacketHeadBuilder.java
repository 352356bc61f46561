/*
 * Stand-in for the push SDK's builder of a chat PacketHead.
 */
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class PacketHeadBuilder {

    private final PacketHead head = new PacketHead();

    public PacketHeadBuilder setType(int type) {
        head.type = type;
        return this;
    }

    public PacketHeadBuilder setVersion(int version) {
        head.version = version;
        return this;
    }

    public PacketHeadBuilder setTimestamp(long timestamp) {
        head.timestamp = timestamp;
        return this;
    }

    public PacketHeadBuilder setContent(ByteString content) {
        head.content = content;
        return this;
    }

    /**
     * Later setters still change this head, unlike protobuf's separately built message.
     */
    public PacketHead build() {
        return head;
    }
}
