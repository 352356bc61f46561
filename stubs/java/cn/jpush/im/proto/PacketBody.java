/*
 * Stand-in for the push SDK's chat packet body: a header and the payload of the packet's type (the
 * others stay null).
 */
package cn.jpush.im.proto;

public class PacketBody {

    BodyHeader header;
    LoginBody loginBody;
    LogoutBody logoutBody;
    TextMessage textMessage;
    Command4Body command4Body;
    Command5Body command5Body;
    Command6Body command6Body;
    Command7Body command7Body;
    Command8Body command8Body;
    Command9Body command9Body;
    Command10Body command10Body;
    Command11Body command11Body;
    Command12Body command12Body;
    ResponseMessage responseMessage;
    UserInfoList userInfoList;
    Command15Body command15Body;
    Command16Body command16Body;
    Command18Body command18Body;
    Command19Body command19Body;

    public static PacketBodyBuilder newBuilder() {
        return new PacketBodyBuilder();
    }

    public BodyHeader getHeader() {
        return header;
    }

    public LoginBody getLoginBody() {
        return loginBody;
    }

    public LogoutBody getLogoutBody() {
        return logoutBody;
    }

    public TextMessage getTextMessage() {
        return textMessage;
    }

    public Command4Body getCommand4Body() {
        return command4Body;
    }

    public Command5Body getCommand5Body() {
        return command5Body;
    }

    public Command6Body getCommand6Body() {
        return command6Body;
    }

    public Command7Body getCommand7Body() {
        return command7Body;
    }

    public Command8Body getCommand8Body() {
        return command8Body;
    }

    public Command9Body getCommand9Body() {
        return command9Body;
    }

    public Command10Body getCommand10Body() {
        return command10Body;
    }

    public Command11Body getCommand11Body() {
        return command11Body;
    }

    public Command12Body getCommand12Body() {
        return command12Body;
    }

    public ResponseMessage getResponseMessage() {
        return responseMessage;
    }

    public UserInfoList getUserInfoList() {
        return userInfoList;
    }

    public Command15Body getCommand15Body() {
        return command15Body;
    }

    public Command16Body getCommand16Body() {
        return command16Body;
    }

    public Command18Body getCommand18Body() {
        return command18Body;
    }

    public Command19Body getCommand19Body() {
        return command19Body;
    }
}
