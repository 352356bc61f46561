/*
 * Stand-in for the push SDK's chat logout (command code 2), which ImCommand.create makes from JSON:
 * it builds a packet of type 2 around a LogoutBody. The session and request ids come from ImCommand;
 * no caller names any other field, so there is none.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.LogoutBody;

public class LogoutCommand extends ImCommand {

    public LogoutCommand() {
    }

    @Override
    final ImPacket buildCommand(long requestId, String clientVersion) {
        return new ImPacket(2, 1, requestId, clientVersion, new LogoutBody());
    }
}
