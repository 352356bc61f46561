/*
 * Stand-in for the push SDK's chat protocol packet: a head and a body. A plain stand-in with no wire
 * format: it holds what its builder sets, and parseFrom, having no format to read, always throws
 * InvalidProtocolBufferException.
 */
package cn.jpush.im.proto;

import com.google.protobuf.jpush.InvalidProtocolBufferException;

public class Packet {

    PacketHead head;
    PacketBody body;

    public static Packet parseFrom(byte[] data) throws InvalidProtocolBufferException {
        throw new InvalidProtocolBufferException("the packet stand-in has no wire format to parse");
    }

    public static PacketBuilder newBuilder() {
        return new PacketBuilder();
    }

    public PacketHead getHead() {
        return head;
    }

    public PacketBody getBody() {
        return body;
    }
}
