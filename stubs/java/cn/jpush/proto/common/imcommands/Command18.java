/*
 * Stand-in for the push SDK's chat command 18 (command code 18), which ImCommand.create makes from JSON:
 * it builds a packet of type 18 around a Command18Body. The session and request ids come from ImCommand;
 * no caller names any other field, so there is none.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.Command18Body;

public class Command18 extends ImCommand {

    public Command18() {
    }

    @Override
    final ImPacket buildCommand(long requestId, String clientVersion) {
        return new ImPacket(18, 1, requestId, clientVersion, new Command18Body());
    }
}
