/*
 * Stand-in for the push SDK's chat command 9 (command code 9), which ImCommand.create makes from JSON:
 * it builds a packet of type 9 around a Command9Body. The session and request ids come from ImCommand;
 * no caller names any other field, so there is none.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.Command9Body;

public class Command9 extends ImCommand {

    public Command9() {
    }

    @Override
    final ImPacket buildCommand(long requestId, String clientVersion) {
        return new ImPacket(9, 1, requestId, clientVersion, new Command9Body());
    }
}
