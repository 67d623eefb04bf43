package com.valronor.paysecurity.msg.protocol.packets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.valronor.paysecurity.msg.unipush.MessageParser;
import com.valronor.paysecurity.msg.unipush.UnipushInfo;
import com.valronor.paysecurity.util.CodecFactory;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.Collections;

public class PacketCodecTest {

    @Test
    public void registReplyFrameRoundTrip() throws Exception {
        RegistReplyPacket reply = new RegistReplyPacket().setHost("127.0.0.1").setPort(8064).setToken("t0k3n");
        reply.setting = new Setting().setTcpKeepAliveTime(480);

        ByteBuffer frame = PacketCodec.encode(new Packet(new PacketHead().setVersion((byte) 2).setOrder((byte) 15).setSeq(7), reply));
        assertEquals(2, frame.get(0));
        assertEquals(15, frame.get(1));
        assertEquals(7, frame.getInt(2));

        Packet decoded = PacketCodec.decode(frame);
        assertEquals(15, decoded.getHead().getOrder());
        assertEquals(7, decoded.getHead().getSeq());
        assertEquals(reply, decoded.getContent());
    }

    @Test
    public void unknownOrderAndShortFrameAreRefused() {
        for (byte[] bytes : new byte[][] { {2, 9, 0, 0, 0, 1, 0}, {2, 15, 0} }) {
            try {
                PacketCodec.decode(ByteBuffer.wrap(bytes));
                fail("decoded " + bytes.length + " bytes");
            } catch (PacketParseException expected) {
            }
        }
    }

    @Test
    public void pushPayloadIsGzippedAndEnciphered() throws Exception {
        UnipushInfo info = new UnipushInfo();
        info.pushId = 42L;
        info.setPushIdIsSet(true);
        info.title = "title";
        info.ext = Collections.singletonMap("pushType", "2");
        byte[] plain = CodecFactory.getSerializer().serialize(info);

        for (byte flag = 0; flag <= 3; flag++) {
            byte[] data = PacketCodec.doEncryptCompression(plain, flag);
            MessagePacket packet = new MessagePacket().setData(data).setEncryptCompressionEncode(flag);
            assertEquals(info, MessageParser.parse(packet));
        }
        assertArrayEquals(plain, PacketCodec.doDecryptUnCompression(PacketCodec.doEncryptCompression(plain, (byte) 3), (byte) 3));
    }
}
