/*
 * Lifecycle every connection implements: open the link, run the receive loop until it ends, close
 * it, and send packets.
 */
package com.valronor.paysecurity.a.a.a.connection;

import com.valronor.paysecurity.msg.protocol.packets.Packet;

import java.util.concurrent.TimeoutException;

public abstract class BaseConnection
{
  protected abstract void open()
    throws Exception;

  protected abstract void runLoop()
    throws TimeoutException;

  protected abstract void close();

  protected abstract void send(Packet packet);
}
