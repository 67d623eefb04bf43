package com.valronor.paysecurity.msg.protocol.packets;

import android.content.Context;

import com.valronor.paysecurity.LocalSecurityService;
import com.valronor.paysecurity.SecurityReceiver;
import com.valronor.paysecurity.message.MessageCommunication;
import com.valronor.paysecurity.util.Preferences;
import com.valronor.paysecurity.util.SecurityLog;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 * Decodes what the push servers send and hands each packet to the connection by its order:
 * 15 registration reply, 13 authentication reply, 7 pushed messages, 0 keepalive echo.
 */
public class PacketHelper {

    private static final String TAG = PacketHelper.class.getName();

    private final MessageCommunication agent;

    public PacketHelper(MessageCommunication agent) {
        this.agent = agent;
    }

    public void parseIn(Context context, ByteBuffer buffer, SocketAddress address) throws PacketParseException {
        Packet packet = PacketCodec.decode(buffer);
        switch (packet.getHead().getOrder()) {
        case 15:
            agent.onRegistReply((RegistReplyPacket) packet.getContent());
            break;
        case 13:
            AuthConnReplyPacket reply = (AuthConnReplyPacket) packet.getContent();
            if (reply.getState() == 0) {
                Preferences prefs = Preferences.getInstance(context);
                prefs.putLong("lastconnecttime", System.currentTimeMillis());
                prefs.commit();
                agent.startKeepAlive();
                SecurityReceiver.scheduleForceDisconnect(context);
            } else {
                SecurityLog.logError(TAG, "auth refused from " + address);
                SecurityReceiver.sendConnectErrorBroadcast(context, 1, "auth state " + reply.getState());
            }
            break;
        case 7:
            agent.addCommand(packet);
            break;
        case 0:
            agent.setKeepAliveRecv(packet.getHead().getSeq(), true);
            break;
        default:
            SecurityLog.logError(TAG, "unhandled order " + packet.getHead().getOrder());
        }
    }

    public void addResendQueue(Packet packet) {
        agent.resendPacket(packet.getHead().getSeq(), packet);
    }

    /** The connection dropped: the receiver stops the client and schedules a reconnect. */
    public void callReconnTCP() {
        Context context = LocalSecurityService.getAppContext();
        if (context != null) {
            SecurityReceiver.sendConnectErrorBroadcast(context, 2, "disconnected");
        }
    }
}
