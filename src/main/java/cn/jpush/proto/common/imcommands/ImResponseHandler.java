/*
 * Dispatches a decoded IM reply by its packet type. Login and logout update the global login
 * state. Response messages and user lists are copied into fresh protobufs and posted to the given
 * Handler under message codes 7501 and 7502, tagged with the request id from the command head.
 * Every reply that carries a packet then has its raw bytes stored through SdkSettings.
 */
package cn.jpush.proto.common.imcommands;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.LoginState;
import cn.jpush.android.helpers.SessionHelper;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.SdkSettings;
import cn.jpush.im.proto.BodyHeader;
import cn.jpush.im.proto.ResponseMessage;
import cn.jpush.im.proto.UserInfo;
import cn.jpush.im.proto.UserInfoList;
import cn.jpush.im.proto.UserInfoListBuilder;
import cn.jpush.proto.common.commands.Command;
import cn.jpush.proto.common.commands.CommandResult;
import cn.jpush.proto.common.commands.PacketCommand;

public final class ImResponseHandler {
    public static void handleResponse(Context context, Handler handler, Command command, byte[] data) {
        // A command of any other class throws ClassCastException, so the caller must pass the
        // PacketCommand that carried this reply.
        PacketCommand packetCommand = (PacketCommand) command;
        ImPacket packet = packetCommand.getPacket();
        // Returns before the bytes are stored, because without a packet there is nothing to
        // dispatch.
        if (packet == null) {
            Logger.error();
            return;
        }

        int type = packet.type;
        // The request id is taken from the command head rather than from the packet, and it ties
        // the posted result to the original request.
        long requestId = packetCommand.getHead().getRequestId();
        Logger.debug(labels[2], new StringBuilder(labels[6]).append(type).append(labels[4]).append(requestId).toString());
        switch (type) {
            case 1:
                BodyHeader messageHeader = packet.header;
                // Only a header with code 0 counts as a successful login; a missing header or a
                // non-zero code leaves the login state unchanged instead of clearing it.
                if (messageHeader != null && messageHeader.getCode() == 0) {
                    LoginState.setLoggedIn(true);
                }
                break;
            case 2:
                Logger.debug();
                // Logout clears the flag without checking any header code, then lets SessionHelper
                // act on the context.
                LoginState.setLoggedIn(false);
                SessionHelper.onLogout(context);
                break;
            case 13:
                // The cast matches what the parsing constructor stores for type 13.
                ResponseMessage resMessage = (ResponseMessage) packet.payload;
                new StringBuilder(labels[5]).append(requestId).append(labels[3]).append(resMessage.getMessageId());

                Logger.debug();
                // Only the message id, event type, sender id and create time are copied into the
                // new message, so any other fields of the reply are dropped before it is posted.
                packet.payload = ResponseMessage.newBuilder()
                        .setMessageId(resMessage.getMessageId())
                        .setEventType(resMessage.getEventType())
                        .setFromUserId(resMessage.getFromUserId())
                        .setCreateTime(resMessage.getCreateTime()).build();

                // Posts the trimmed packet under 7501, paired with the request id, for the
                // Handler's own thread to process.
                Message.obtain(handler, 7501, new CommandResult(requestId, packet)).sendToTarget();
                break;
            case 14:
                handleListReply(handler, requestId, packet);
                break;
        }

        // Runs for every type, including 1, 2 and types with no case, whenever a packet was
        // present.
        SdkSettings.store(context, labels[8], labels[7], data);
    }

    /**
     * Rebuilds the user list keeping only the id, nickname, username and avatar of each entry, in
     * the original order; an empty list still yields an empty UserInfoList posted under 7502.
     */
    private static void handleListReply(Handler handler, long requestId, ImPacket packet) {
        new StringBuilder(labels[0]).append(requestId);
        Logger.debug();

        UserInfoList userInfos = (UserInfoList) packet.payload;
        UserInfoListBuilder newUserInfosBuilder = UserInfoList.newBuilder();
        for (UserInfo userInfo : userInfos.getUsersList()) {
            new StringBuilder(labels[1]).append(userInfo.getUserId());
            Logger.verbose();
            newUserInfosBuilder.addUser(UserInfo.newBuilder().setUserId(userInfo.getUserId()).setNickname(userInfo.getNickname()).setUsername(userInfo.getUsername()).setAvatar(userInfo.getAvatar()).build());
        }
        // Replaces the payload in place, so the caller's packet object now holds the trimmed list
        // as well.
        packet.payload = newUserInfosBuilder.build();

        Message.obtain(handler, 7502, new CommandResult(requestId, packet)).sendToTarget();
    }

    private static final String[] labels;

    static {
        // Fills labels the same way as ImPacket's table, with nine entries: stage -1 writes index
        // 0 and stage 7 writes index 8, then publishes the array; keys follow index mod 5, so
        // index 4 gives key 96.
        String[] decoded = new String[9];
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
            while (true) {
                if (pending) {
                    int next = pos;
                    while (true) {
                        char ch = chars[pos];
                        int key;
                        switch (next % 5) {
                            case 0:
                                key = 105;
                                break;
                            case 1:
                                key = 13;
                                break;
                            case 2:
                                key = 26;
                                break;
                            case 3:
                                key = 115;
                                break;
                            default:
                                key = 96;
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
                            labels = decoded;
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
