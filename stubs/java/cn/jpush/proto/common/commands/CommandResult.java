/*
 * Stand-in for the push SDK's result of a chat command: the session or request id and the packet.
 */
package cn.jpush.proto.common.commands;

import cn.jpush.proto.common.imcommands.ImPacket;

public class CommandResult {

    public final long id;
    public final ImPacket packet;

    public CommandResult(long id, ImPacket packet) {
        this.id = id;
        this.packet = packet;
    }
}
