/*
 * Stand-in for the push SDK's chat packet body header: the answer code (0 means success).
 */
package cn.jpush.im.proto;

public class BodyHeader {

    private final int code;

    public BodyHeader(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
