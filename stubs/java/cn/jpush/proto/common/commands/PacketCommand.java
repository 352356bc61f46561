/*
 * Stand-in for the push SDK's command that carries a chat packet, with a head that names the
 * request it answers.
 */
package cn.jpush.proto.common.commands;

import cn.jpush.proto.common.imcommands.ImPacket;

public class PacketCommand implements Command {

    public static class Head {
        private final long requestId;

        Head(long requestId) {
            this.requestId = requestId;
        }

        public long getRequestId() {
            return requestId;
        }
    }

    private final Head head;
    private final ImPacket packet;

    public PacketCommand(long requestId, ImPacket packet) {
        this.head = new Head(requestId);
        this.packet = packet;
    }

    public Head getHead() {
        return head;
    }

    public ImPacket getPacket() {
        return packet;
    }
}
