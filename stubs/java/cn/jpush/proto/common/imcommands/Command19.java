/*
 * Stand-in for the push SDK's chat command 19 (command code 19), which ImCommand.create makes from JSON:
 * it builds a packet of type 19 around a Command19Body. The session and request ids come from ImCommand;
 * no caller names any other field, so there is none.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.Command19Body;

public class Command19 extends ImCommand {

    public Command19() {
    }

    @Override
    final ImPacket buildCommand(long requestId, String clientVersion) {
        return new ImPacket(19, 1, requestId, clientVersion, new Command19Body());
    }
}
