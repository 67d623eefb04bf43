package com.valronor.paysecurity.msg.unipush;

import com.valronor.paysecurity.msg.protocol.packets.MessagePacket;
import com.valronor.paysecurity.msg.protocol.packets.PacketCodec;
import com.valronor.paysecurity.msg.protocol.packets.PacketParseException;
import com.valronor.paysecurity.util.CodecFactory;

/**
 * Turns the data of a pushed {@link MessagePacket} into the push it carries.
 */
public class MessageParser {

    public static UnipushInfo parse(MessagePacket packet) throws PacketParseException {
        try {
            byte[] data = PacketCodec.doDecryptUnCompression(packet.getData(), packet.getEncryptCompressionEncode());
            UnipushInfo info = new UnipushInfo();
            CodecFactory.getDeserializer().deserialize(info, data);
            return info;
        } catch (Exception e) {
            throw new PacketParseException("message data", e);
        }
    }
}
