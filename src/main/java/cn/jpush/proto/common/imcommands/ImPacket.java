/*
 * Holds one IM protocol packet in plain fields and converts it to and from the generated Packet
 * protobuf. One constructor wraps values supplied by command builders. The other parses wire bytes
 * and picks the body sub-message from the head type. toProto reverses that mapping, again keyed on
 * type, so type decides which payload class is expected, and a payload of another class makes
 * toProto throw ClassCastException. The label table filled by the static block feeds toString and
 * the messages logged for unknown types.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.im.proto.BodyHeader;
import cn.jpush.im.proto.Command10Body;
import cn.jpush.im.proto.Command11Body;
import cn.jpush.im.proto.Command12Body;
import cn.jpush.im.proto.Command15Body;
import cn.jpush.im.proto.Command16Body;
import cn.jpush.im.proto.Command18Body;
import cn.jpush.im.proto.Command19Body;
import cn.jpush.im.proto.Command4Body;
import cn.jpush.im.proto.Command5Body;
import cn.jpush.im.proto.Command6Body;
import cn.jpush.im.proto.Command7Body;
import cn.jpush.im.proto.Command8Body;
import cn.jpush.im.proto.Command9Body;
import cn.jpush.im.proto.LoginBody;
import cn.jpush.im.proto.LogoutBody;
import cn.jpush.im.proto.Packet;
import cn.jpush.im.proto.PacketBody;
import cn.jpush.im.proto.PacketBodyBuilder;
import cn.jpush.im.proto.PacketBuilder;
import cn.jpush.im.proto.PacketHead;
import cn.jpush.im.proto.PacketHeadBuilder;
import cn.jpush.im.proto.ResponseMessage;
import cn.jpush.im.proto.TextMessage;
import cn.jpush.im.proto.UserInfoList;
import cn.jpush.proto.common.utils.DebugLog;
import com.google.protobuf.jpush.ByteString;
import com.google.protobuf.jpush.InvalidProtocolBufferException;

public final class ImPacket {
    /**
     * Ten entries, filled in index order 0 to 9 by the static block; indices 7, 8 and 9 prefix the
     * unknown-type messages, and the rest label the toString fields.
     */
    private static final String[] debugLabels;
    /**
     * Selects the body variant: 1 is login, 2 logout, 3 text, 13 response, 14 user list, and 4 to
     * 12, 15, 16, 18 and 19 use the numbered command bodies.
     */
    int type;
    int version;
    long timestamp;
    String content;
    /**
     * Held as Object so one field can carry any body class; its real class must match type.
     */
    Object payload;
    /**
     * Set by the parsing constructor or directly by classes in this package; toProto copies it
     * into the body only when it is non-null.
     */
    BodyHeader header;
    /**
     * A value of -1 means unset, and toString shows the slot only when it is 0 or more.
     */
    int slot;
    /**
     * Printed by toString only when slot is set as well.
     */
    String tag;

    /**
     * Stores timestamp and content exactly as given and leaves header null, so toProto emits a
     * body with no header.
     */
    public ImPacket(int type, int version, long timestamp, String content, Object payload) {
        this.slot = -1;
        this.type = type;
        this.version = version;
        this.timestamp = timestamp;
        this.content = content;
        this.payload = payload;
    }

    public ImPacket(byte[] data) throws InvalidProtocolBufferException {
        this.slot = -1;
        // Throws InvalidProtocolBufferException when the bytes are not a valid Packet, so no
        // half-built object reaches the caller.
        Packet packet = Packet.parseFrom(data);
        PacketHead head = packet.getHead();
        PacketBody body = packet.getBody();
        this.type = head.getType();
        this.version = head.getVersion();
        this.timestamp = head.getTimestamp();
        // Decoded from the head's bytes as UTF-8; content stays null only when the head returns no
        // bytes.
        if (head.getContent() != null) {
            this.content = head.getContent().toStringUtf8();
        }
        this.header = body.getHeader();

        com.google.protobuf.jpush.h payload;
        // Reads only the body sub-message that matches the head type; for type 9, for instance,
        // getCommand9Body is read and the other body fields are ignored.
        switch (this.type) {
            case 1:
                payload = body.getLoginBody();
                break;
            case 2:
                payload = body.getLogoutBody();
                break;
            case 3:
                payload = body.getTextMessage();
                break;
            case 4:
                payload = body.getCommand4Body();
                break;
            case 5:
                payload = body.getCommand5Body();
                break;
            case 6:
                payload = body.getCommand6Body();
                break;
            case 7:
                payload = body.getCommand7Body();
                break;
            case 8:
                payload = body.getCommand8Body();
                break;
            case 9:
                payload = body.getCommand9Body();
                break;
            case 10:
                payload = body.getCommand10Body();
                break;
            case 11:
                payload = body.getCommand11Body();
                break;
            case 12:
                payload = body.getCommand12Body();
                break;
            case 13:
                payload = body.getResponseMessage();
                break;
            case 14:
                payload = body.getUserInfoList();
                break;
            case 15:
                payload = body.getCommand15Body();
                break;
            case 16:
                payload = body.getCommand16Body();
                break;
            case 18:
                payload = body.getCommand18Body();
                break;
            case 19:
                payload = body.getCommand19Body();
                break;
            // Type 17, 0 and any unlisted value fall here: a message is printed and the packet
            // keeps a null payload, which toProto later skips.
            default:
                System.out.println(debugLabels[7] + debugLabels[8] + this.type);
                payload = null;
                break;
        }

        this.payload = payload;
    }

    /**
     * Rebuilds a Packet from the fields: the head first, then a body holding the optional header
     * and the payload that matches type.
     */
    public final Packet toProto() {
        PacketHeadBuilder headerBuilder = PacketHead.newBuilder().setType(type).setVersion(this.version).setTimestamp(this.timestamp);
        // Null, empty or whitespace-only content is left out of the head rather than sent as blank
        // bytes; "  " trims to "" and is skipped.
        if (this.content != null && !"".equalsIgnoreCase(this.content.trim())) {
            headerBuilder.setContent(ByteString.copyFromUtf8(this.content));
        }
        PacketBuilder builder = Packet.newBuilder().setHead(headerBuilder.build());
        PacketBodyBuilder payloadBuilder = PacketBody.newBuilder();
        // A missing header or payload just leaves that body field unset, so a packet from the
        // first constructor has a body with no header.
        if (this.header != null) {
            payloadBuilder.setHeader(this.header);
        }
        if (this.payload != null) {
            // Casts payload to the class tied to type; a payload of any other class throws
            // ClassCastException here.
            switch(this.type) {
                case 1:
                    payloadBuilder.setLoginBody((LoginBody)this.payload);
                    break;
                case 2:
                    payloadBuilder.setLogoutBody((LogoutBody)this.payload);
                    break;
                case 3:
                    payloadBuilder.setTextMessage((TextMessage)this.payload);
                    break;
                case 4:
                    payloadBuilder.setCommand4Body((Command4Body)this.payload);
                    break;
                case 5:
                    payloadBuilder.setCommand5Body((Command5Body)this.payload);
                    break;
                case 6:
                    payloadBuilder.setCommand6Body((Command6Body)this.payload);
                    break;
                case 7:
                    payloadBuilder.setCommand7Body((Command7Body)this.payload);
                    break;
                case 8:
                    payloadBuilder.setCommand8Body((Command8Body)this.payload);
                    break;
                case 9:
                    payloadBuilder.setCommand9Body((Command9Body)this.payload);
                    break;
                case 10:
                    payloadBuilder.setCommand10Body((Command10Body)this.payload);
                    break;
                case 11:
                    payloadBuilder.setCommand11Body((Command11Body)this.payload);
                    break;
                case 12:
                    payloadBuilder.setCommand12Body((Command12Body)this.payload);
                    break;
                case 13:
                    payloadBuilder.setResponseMessage((ResponseMessage)this.payload);
                    break;
                case 14:
                    payloadBuilder.setUserInfoList((UserInfoList)this.payload);
                    break;
                case 15:
                    payloadBuilder.setCommand15Body((Command15Body)this.payload);
                    break;
                case 16:
                    payloadBuilder.setCommand16Body((Command16Body)this.payload);
                    break;
                case 18:
                    payloadBuilder.setCommand18Body((Command18Body)this.payload);
                    break;
                case 19:
                    payloadBuilder.setCommand19Body((Command19Body)this.payload);
                    break;
                // For type 17 or any unlisted type, the payload is dropped with only a debug log,
                // so the body carries just the header, if there is one.
                default:
                    DebugLog.log(new StringBuilder(debugLabels[9]).append(this.type).toString());
            }
        }
        return builder.setBody(payloadBuilder.build()).build();
    }

    /**
     * Exposes the head type, which decides how the payload must be cast.
     */
    public final int getType() {
        return this.type;
    }

    @Override
    public final String toString() {
        // Prints type, version, timestamp and content, then the slot only when it is 0 or more,
        // and the tag only when the slot is set and the tag is non-null; with slot -1 and a tag
        // set, no tag is printed. The payload's own toString comes last, when a payload is
        // present.
        return new StringBuilder(debugLabels[6]).append(this.type).append(debugLabels[0]).append(this.version).append(debugLabels[5]).append(this.timestamp).append(debugLabels[4]).append(this.content).append(this.slot >= 0 ? new StringBuilder(debugLabels[3]).append(this.slot).toString() : "").append(this.slot >= 0 && this.tag != null ? new StringBuilder(debugLabels[2]).append(this.tag).toString() : "").append(this.payload == null ? "" : new StringBuilder(debugLabels[1]).append(this.payload.toString()).toString()).toString();
    }
    static {
        // Fills debugLabels one entry per outer pass: stage starts at -1, so the first string goes
        // to index 0 through the default case, then stage 0 writes index 1, and so on until stage
        // 8 writes index 9 and publishes the array.
        String[] decoded = new String[10];
        String encoded = "";
        int stage = -1;
        int index = 0;
        outer:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            boolean pending;
            if (length <= 1) {
                pos = 0;
                pending = true;
            } else {
                pos = 0;
                pending = false;
            }
            // Alternates between transforming and storing: while pending, one character is XOR-ed
            // and pos advances, and once pos reaches length the finished string is stored for the
            // current stage.
            while (true) {
                if (pending) {
                    int next = pos;
                    while (true) {
                        char ch = chars[pos];
                        int key;
                        // The key depends on the character's index mod 5; index 8, for example,
                        // gives 8 % 5 = 3 and key 59.
                        switch (next % 5) {
                            case 0:
                                key = 109;
                                break;
                            case 1:
                                key = 15;
                                break;
                            case 2:
                                key = 4;
                                break;
                            case 3:
                                key = 59;
                                break;
                            default:
                                key = 67;
                                break;
                        }
                        chars[pos] = (char) (ch ^ key);
                        next++;
                        if (length != 0) {
                            break;
                        }
                        pos = length;
                    }
                    pos = next;
                    pending = false;
                    continue;
                }
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (stage) {
                        case 0:
                            decoded[index] = value;
                            encoded = "";
                            stage = 1;
                            index = 2;
                            break;
                        case 1:
                            decoded[index] = value;
                            encoded = "";
                            stage = 2;
                            index = 3;
                            break;
                        case 2:
                            decoded[index] = value;
                            encoded = "";
                            stage = 3;
                            index = 4;
                            break;
                        case 3:
                            decoded[index] = value;
                            encoded = "";
                            stage = 4;
                            index = 5;
                            break;
                        case 4:
                            decoded[index] = value;
                            encoded = "";
                            stage = 5;
                            index = 6;
                            break;
                        case 5:
                            decoded[index] = value;
                            encoded = "";
                            stage = 6;
                            index = 7;
                            break;
                        case 6:
                            decoded[index] = value;
                            encoded = "";
                            stage = 7;
                            index = 8;
                            break;
                        case 7:
                            decoded[index] = value;
                            encoded = "";
                            stage = 8;
                            index = 9;
                            break;
                        case 8:
                            decoded[index] = value;
                            // The static field is assigned only after all ten entries are written,
                            // so no partly filled table is ever visible.
                            debugLabels = decoded;
                            break outer;
                        default:
                            decoded[index] = value;
                            encoded = "";
                            stage = 0;
                            index = 1;
                            break;
                    }
                    break;
                }
                pending = true;
            }
        }
    }
}
