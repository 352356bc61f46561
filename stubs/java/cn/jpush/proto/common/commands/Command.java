/*
 * Stand-in for the push SDK's command received from the push connection (see PacketCommand).
 */
package cn.jpush.proto.common.commands;

public interface Command {
}
