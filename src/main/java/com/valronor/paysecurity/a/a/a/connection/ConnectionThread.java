/*
 * Owns one connection and the daemon thread that drives its receive loop. The constructor builds
 * and opens the connection at once, so a failed open surfaces as a constructor exception, and
 * start is only called afterwards. run then blocks in runLoop until the connection closes.
 * sendPacket writes on the caller's thread, not on this one.
 */
package com.valronor.paysecurity.a.a.a.connection;

import com.valronor.paysecurity.a.a.a.callback.ConnectionListener;
import com.valronor.paysecurity.msg.protocol.packets.Packet;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeoutException;

public class ConnectionThread extends Thread
{
  private static final String TAG = ConnectionThread.class.getName();
  private AbstractConnection connection;
  /**
   * Overwritten by the constructor; 1 selects TcpConnection.
   */
  private byte type = 2;
  private String host;
  private int port;
  private ConnectionListener listener;

  public ConnectionThread(String host, int port, byte type, ConnectionListener listener)
    throws Exception
  {
    this.host = host;
    this.port = port;
    this.type = type;
    this.listener = listener;
    connect();
  }

  private void connect()
    throws Exception
  {
    // Must happen before start; calling it from the constructor guarantees that, since setDaemon
    // throws on a thread that is already started.
    setDaemon(true);
    InetSocketAddress socketAddress = new InetSocketAddress(this.host, this.port);
    // only TCP (type 1) is supported
    if (this.type == 1)
      this.connection = new TcpConnection(socketAddress);
    else
      assert false;
    this.connection.setListener(this.listener);
    this.connection.open();
  }

  public void stopConnection()
  {
    // A connection stopped on purpose reports no disconnect.
    if (this.connection != null)
      this.connection.setListener(null);
    if (this.connection != null)
      this.connection.close();
  }

  public void sendPacket(Packet packet)
  {
    this.connection.send(packet);
  }

  @Override
  public void run()
  {
    // The thread ends when the loop exits; an error from the loop closes the connection.
    try
    {
      this.connection.runLoop();
      return;
    }
    catch (TimeoutException e)
    {
    }
    catch (Throwable t)
    {
      this.connection.close();
    }
  }
}
