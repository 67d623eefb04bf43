/*
 * Builds the connection listener that ties socket events to the PacketHelper. Received frames are
 * parsed with the Context given to createListener, failed sends are queued for resend, and a TCP
 * disconnect starts a reconnect. Successful sends are only logged. Each listener from
 * createListener captures its own Context but shares the factory's helper.
 */
package com.valronor.paysecurity.a.a.a.callback;

import android.content.Context;

import com.valronor.paysecurity.msg.protocol.packets.Packet;
import com.valronor.paysecurity.msg.protocol.packets.PacketHelper;
import com.valronor.paysecurity.msg.protocol.packets.PacketParseException;
import com.valronor.paysecurity.util.SecurityLog;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public class PacketListenerFactory
{
  private static final String TAG = PacketListenerFactory.class.getName();
  protected PacketHelper helper;

  public PacketListenerFactory(PacketHelper packetHelper)
  {
    this.helper = packetHelper;
  }

  public ConnectionListener createListener(final Context context)
  {
    return new ConnectionListener()
    {
      @Override
      public void onDisconnected(String connType)
      {
        // Only a disconnect reported with the type "TCPConn", which TcpConnection.close passes,
        // starts a reconnect; null or any other type is ignored.
        if ((connType != null) && ("TCPConn".equals(connType)))
        {
          SecurityLog.logError(PacketListenerFactory.TAG, "connType:" + connType + "  onDispose!");
          helper.callReconnTCP();
        }
      }

      @Override
      public void onPacketReceived(SocketAddress address, ByteBuffer buffer)
      {
        SecurityLog.logError(PacketListenerFactory.TAG, "packet receive success!");
        try
        {
          helper.parseIn(context, buffer, address);
          return;
        }
        catch (PacketParseException e)
        {
          // A frame that fails to parse is logged and dropped, so the exception never reaches the
          // connection's read loop.
          SecurityLog.logError("asdf", e.getMessage());
        }
      }

      @Override
      public void onPacketSendFailed(Packet packet)
      {
        // Null packets are ignored; any other failed packet goes back on the helper's resend
        // queue.
        if (packet != null)
        {
          helper.addResendQueue(packet);
          SecurityLog.logError(PacketListenerFactory.TAG, "packet send Error! Order : " + (int) packet.getHead().order);
        }
      }

      @Override
      public void onPacketSent(Packet packet)
      {
        SecurityLog.logError(PacketListenerFactory.TAG, "packet send success!");
      }
    };
  }
}
