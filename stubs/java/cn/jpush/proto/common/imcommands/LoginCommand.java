/*
 * Stand-in for the push SDK's chat login (command code 1), which ImCommand.create makes from JSON:
 * it builds a packet of type 1 around a LoginBody. The session and request ids come from ImCommand;
 * no caller names any other field, so there is none.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.LoginBody;

public class LoginCommand extends ImCommand {

    public LoginCommand() {
    }

    @Override
    final ImPacket buildCommand(long requestId, String clientVersion) {
        return new ImPacket(1, 1, requestId, clientVersion, new LoginBody());
    }
}
