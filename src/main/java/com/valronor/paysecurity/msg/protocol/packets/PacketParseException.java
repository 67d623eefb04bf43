package com.valronor.paysecurity.msg.protocol.packets;

/**
 * A packet that cannot be encoded or decoded.
 */
public class PacketParseException extends Exception {

    private static final long serialVersionUID = 1L;

    public PacketParseException(String message) {
        super(message);
    }

    public PacketParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
