/*
 * Stand-in for the push SDK's bundled protobuf InvalidProtocolBufferException: bytes that do not
 * parse as a message.
 */
package com.google.protobuf.jpush;

import java.io.IOException;

public class InvalidProtocolBufferException extends IOException {

    public InvalidProtocolBufferException(String message) {
        super(message);
    }
}
