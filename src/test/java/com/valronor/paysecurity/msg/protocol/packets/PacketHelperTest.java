package com.valronor.paysecurity.msg.protocol.packets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.valronor.paysecurity.message.MessageCommunication;

import org.apache.thrift.TBase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class PacketHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MessageCommunication agent = new MessageCommunication(app);
    private final PacketHelper helper = new PacketHelper(agent);

    @SuppressWarnings("rawtypes")
    private void receive(int order, int seq, TBase content) throws PacketParseException {
        ByteBuffer frame = PacketCodec.encode(new Packet(new PacketHead().setVersion((byte) 2).setOrder((byte) order).setSeq(seq), content));
        helper.parseIn(app, frame, null);
    }

    @Test
    public void keepaliveEchoMarksItsSequenceAnswered() throws Exception {
        agent.setKeepAliveRecv(41, false);
        receive(0, 41, new TCPKeepAlivePacket());
        assertEquals(Boolean.TRUE, agent.getKeepAliveRecvMap().get(41));
    }

    @Test
    public void refusedAuthenticationReportsAConnectError() throws Exception {
        receive(13, 7, new AuthConnReplyPacket().setState((byte) 1));
        assertEquals("com.teltavik.secservice.action.CONNECT_ERROR", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
