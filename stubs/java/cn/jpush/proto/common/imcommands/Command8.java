/*
 * Stand-in for the push SDK's chat command 8 (command code 8), which ImCommand.create makes from JSON:
 * it builds a packet of type 8 around a Command8Body. The session and request ids come from ImCommand;
 * no caller names any other field, so there is none.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.Command8Body;

public class Command8 extends ImCommand {

    public Command8() {
    }

    @Override
    final ImPacket buildCommand(long requestId, String clientVersion) {
        return new ImPacket(8, 1, requestId, clientVersion, new Command8Body());
    }
}
