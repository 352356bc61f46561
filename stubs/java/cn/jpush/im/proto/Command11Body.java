/*
 * Stand-in for the push SDK's chat protocol message Command11Body, a packet payload. No caller sets or reads
 * a field of it, so the stand-in has none.
 */
package cn.jpush.im.proto;

import com.google.protobuf.jpush.h;

public class Command11Body extends h {
}
