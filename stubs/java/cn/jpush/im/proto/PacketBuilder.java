/*
 * Stand-in for the push SDK's builder of a chat protocol Packet.
 */
package cn.jpush.im.proto;

public class PacketBuilder {

    private final Packet packet = new Packet();

    public PacketBuilder setHead(PacketHead head) {
        packet.head = head;
        return this;
    }

    public PacketBuilder setBody(PacketBody body) {
        packet.body = body;
        return this;
    }

    public Packet build() {
        return packet;
    }
}
