/*
 * Stand-in for the push SDK's chat command 12 (command code 12), which ImCommand.create makes from JSON:
 * it builds a packet of type 12 around a Command12Body. The session and request ids come from ImCommand;
 * no caller names any other field, so there is none.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.Command12Body;

public class Command12 extends ImCommand {

    public Command12() {
    }

    @Override
    final ImPacket buildCommand(long requestId, String clientVersion) {
        return new ImPacket(12, 1, requestId, clientVersion, new Command12Body());
    }
}
