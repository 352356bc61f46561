/*
 * Stand-in for the push SDK's builder of a chat PacketBody.
 */
package cn.jpush.im.proto;

public class PacketBodyBuilder {

    private final PacketBody body = new PacketBody();

    public PacketBodyBuilder setHeader(BodyHeader header) {
        body.header = header;
        return this;
    }

    public PacketBodyBuilder setLoginBody(LoginBody loginBody) {
        body.loginBody = loginBody;
        return this;
    }

    public PacketBodyBuilder setLogoutBody(LogoutBody logoutBody) {
        body.logoutBody = logoutBody;
        return this;
    }

    public PacketBodyBuilder setTextMessage(TextMessage textMessage) {
        body.textMessage = textMessage;
        return this;
    }

    public PacketBodyBuilder setCommand4Body(Command4Body command4Body) {
        body.command4Body = command4Body;
        return this;
    }

    public PacketBodyBuilder setCommand5Body(Command5Body command5Body) {
        body.command5Body = command5Body;
        return this;
    }

    public PacketBodyBuilder setCommand6Body(Command6Body command6Body) {
        body.command6Body = command6Body;
        return this;
    }

    public PacketBodyBuilder setCommand7Body(Command7Body command7Body) {
        body.command7Body = command7Body;
        return this;
    }

    public PacketBodyBuilder setCommand8Body(Command8Body command8Body) {
        body.command8Body = command8Body;
        return this;
    }

    public PacketBodyBuilder setCommand9Body(Command9Body command9Body) {
        body.command9Body = command9Body;
        return this;
    }

    public PacketBodyBuilder setCommand10Body(Command10Body command10Body) {
        body.command10Body = command10Body;
        return this;
    }

    public PacketBodyBuilder setCommand11Body(Command11Body command11Body) {
        body.command11Body = command11Body;
        return this;
    }

    public PacketBodyBuilder setCommand12Body(Command12Body command12Body) {
        body.command12Body = command12Body;
        return this;
    }

    public PacketBodyBuilder setResponseMessage(ResponseMessage responseMessage) {
        body.responseMessage = responseMessage;
        return this;
    }

    public PacketBodyBuilder setUserInfoList(UserInfoList userInfoList) {
        body.userInfoList = userInfoList;
        return this;
    }

    public PacketBodyBuilder setCommand15Body(Command15Body command15Body) {
        body.command15Body = command15Body;
        return this;
    }

    public PacketBodyBuilder setCommand16Body(Command16Body command16Body) {
        body.command16Body = command16Body;
        return this;
    }

    public PacketBodyBuilder setCommand18Body(Command18Body command18Body) {
        body.command18Body = command18Body;
        return this;
    }

    public PacketBodyBuilder setCommand19Body(Command19Body command19Body) {
        body.command19Body = command19Body;
        return this;
    }

    public PacketBody build() {
        return body;
    }
}
