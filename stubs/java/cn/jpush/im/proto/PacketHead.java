/*
 * Stand-in for the push SDK's chat packet head: command type, version, timestamp and optional
 * content (null when not set).
 */
package cn.jpush.im.proto;

import com.google.protobuf.jpush.ByteString;

public class PacketHead {

    int type;
    int version;
    long timestamp;
    ByteString content;

    public static PacketHeadBuilder newBuilder() {
        return new PacketHeadBuilder();
    }

    public int getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ByteString getContent() {
        return content;
    }
}
