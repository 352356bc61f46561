/*
 * Stand-in for the push SDK's bundled protobuf message base type (its name is the bundled copy's
 * short one): the common type of the payload messages in cn.jpush.im.proto.
 */
package com.google.protobuf.jpush;

public abstract class h {
}
