/*
 * Stand-in for the push SDK's chat command 11 (command code 11), which ImCommand.create makes from JSON:
 * it builds a packet of type 11 around a Command11Body. The session and request ids come from ImCommand;
 * no caller names any other field, so there is none.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.Command11Body;

public class Command11 extends ImCommand {

    public Command11() {
    }

    @Override
    final ImPacket buildCommand(long requestId, String clientVersion) {
        return new ImPacket(11, 1, requestId, clientVersion, new Command11Body());
    }
}
