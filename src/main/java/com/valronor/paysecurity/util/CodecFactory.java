package com.valronor.paysecurity.util;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;

/**
 * Thrift serializers for the packet bodies. Both ends use the binary protocol; a new instance
 * is handed out per call because neither class is thread-safe.
 */
public class CodecFactory {

    public static TSerializer getSerializer() {
        return new TSerializer(new TBinaryProtocol.Factory());
    }

    public static TDeserializer getDeserializer() {
        return new TDeserializer(new TBinaryProtocol.Factory());
    }
}
