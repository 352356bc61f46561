/*
 * Stand-in for the push SDK's chat command 4 (command code 4), which ImCommand.create makes from JSON:
 * it builds a packet of type 4 around a Command4Body. The session and request ids come from ImCommand;
 * no caller names any other field, so there is none.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.Command4Body;

public class Command4 extends ImCommand {

    public Command4() {
    }

    @Override
    final ImPacket buildCommand(long requestId, String clientVersion) {
        return new ImPacket(4, 1, requestId, clientVersion, new Command4Body());
    }
}
