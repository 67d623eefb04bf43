/*
 * Callbacks a connection uses to report a sent packet, a failed send, a received frame with its
 * sender, and a disconnect.
 */
package com.valronor.paysecurity.a.a.a.callback;

import com.valronor.paysecurity.msg.protocol.packets.Packet;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public interface ConnectionListener
{
  void onPacketSent(Packet packet);

  void onDisconnected(String connType);

  void onPacketReceived(SocketAddress address, ByteBuffer buffer);

  void onPacketSendFailed(Packet packet);
}
