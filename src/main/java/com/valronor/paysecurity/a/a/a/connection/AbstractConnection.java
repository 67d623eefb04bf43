/*
 * Shared state and event plumbing for concrete connections: the peer address, one optional
 * listener, a selector, and fixed 65507-byte read and write buffers. Subclasses call the fire
 * methods, which forward to the listener only when one is set, so events are dropped once the
 * listener is cleared.
 */
package com.valronor.paysecurity.a.a.a.connection;

import com.valronor.paysecurity.a.a.a.callback.ConnectionListener;
import com.valronor.paysecurity.msg.protocol.packets.Packet;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.Selector;

public abstract class AbstractConnection extends BaseConnection
{
  protected InetSocketAddress address;
  protected ConnectionListener listener;
  protected Selector selector = null;
  /**
   * 65507 bytes each. TcpConnection.send builds outgoing frames in writeBuffer, so a frame can hold
   * at most 65503 encoded bytes after the header.
   */
  protected ByteBuffer readBuffer = ByteBuffer.allocateDirect(65507);
  protected ByteBuffer writeBuffer = ByteBuffer.allocateDirect(65507);

  public void setListener(ConnectionListener connectionListener)
  {
    this.listener = connectionListener;
  }

  protected void firePacketSent(Packet packet)
  {
    if (this.listener != null)
      this.listener.onPacketSent(packet);
  }

  protected void fireDisconnected(String connType)
  {
    // The address is cleared whether or not a listener is set, so the connection keeps no peer
    // after a disconnect.
    this.address = null;
    if (this.listener != null)
      this.listener.onDisconnected(connType);
  }

  protected void firePacketReceived(SocketAddress socketAddress, ByteBuffer buffer)
  {
    if (this.listener != null)
      this.listener.onPacketReceived(socketAddress, buffer);
  }

  protected void firePacketSendFailed(Packet packet)
  {
    if (this.listener != null)
      this.listener.onPacketSendFailed(packet);
  }
}
