/*
 * Stand-in for the push SDK's chat command 10 (command code 10), which ImCommand.create makes from JSON:
 * it builds a packet of type 10 around a Command10Body. The session and request ids come from ImCommand;
 * no caller names any other field, so there is none.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.Command10Body;

public class Command10 extends ImCommand {

    public Command10() {
    }

    @Override
    final ImPacket buildCommand(long requestId, String clientVersion) {
        return new ImPacket(10, 1, requestId, clientVersion, new Command10Body());
    }
}
