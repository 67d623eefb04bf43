/*
 * Runs one non-blocking TCP client socket with a selector. open connects and registers for reads,
 * and runLoop polls every 500 ms and feeds readable keys to readSelectedKeys. That method rebuilds
 * length-prefixed frames across calls and hands each complete body to the listener. send encodes a
 * packet, prefixes its length and writes it on the caller's thread. close reports the disconnect,
 * releases the channel and selector, and sets the closed flag that ends runLoop. Header progress,
 * expected length, buffers and byte count persist between select rounds.
 */
package com.valronor.paysecurity.a.a.a.connection;

import com.valronor.paysecurity.msg.protocol.packets.Packet;
import com.valronor.paysecurity.msg.protocol.packets.PacketCodec;
import com.valronor.paysecurity.msg.protocol.packets.PacketParseException;
import com.valronor.paysecurity.util.SecurityLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

public class TcpConnection extends AbstractConnection
{
  private static final String TAG = TcpConnection.class.getName();
  protected SocketChannel channel;
  /**
   * Body bytes received so far for the current frame; packetLength minus this gives the bytes
   * still missing.
   */
  protected static int bytesRead = 0;
  protected int packetLength = 0;
  /**
   * True once the 4-byte header of the current frame has been parsed; false means the next bytes
   * belong to a header.
   */
  protected boolean headerRead = false;
  /**
   * Collects header bytes over several reads when the 4 bytes arrive split.
   */
  protected ByteBuffer headerBuffer = ByteBuffer.allocate(4);

  protected ByteBuffer packetBuffer;
  private AtomicBoolean closed = new AtomicBoolean(false);
  /**
   * Staging buffer for one read, sized to the smaller of the bytes still missing and 65507.
   */
  protected ByteBuffer bodyBuffer = ByteBuffer.allocateDirect(65507);

  public TcpConnection(InetSocketAddress socketAddress)
  {
    this.address = socketAddress;
  }

  // Each packet is a 4-byte length header followed by the packet body.
  @SuppressWarnings("rawtypes")
private void readSelectedKeys()
    throws IOException
  {
    Iterator iterator = this.selector.selectedKeys().iterator();
    while (iterator.hasNext())
    {
      SelectionKey key = (SelectionKey)iterator.next();
      if (!key.isReadable())
      {
        this.selector.selectedKeys().remove(key);
        continue;
      }
      SocketChannel socketChannel = (SocketChannel)key.channel();
      if (!this.headerRead)
      {
        int i = socketChannel.read(this.headerBuffer);
        if (i == -1)
        {
          close();
          return;
        }
        // Header still incomplete: the bytes read so far stay in headerBuffer until the next
        // select round.
        if (this.headerBuffer.hasRemaining())
        {
          this.selector.selectedKeys().remove(key);
          continue;
        }
        this.headerBuffer.flip();
        // Big-endian, the ByteBuffer default, which matches the putInt in send.
        this.packetLength = this.headerBuffer.getInt();
        this.headerBuffer.clear();
        SecurityLog.logInfo(TAG, "Tcp Read result:" + i + " length:" + this.packetLength);
        if (this.packetLength < 0)
        {
          SecurityLog.logInfo(TAG, "MSG length is negative!");
          close();
          return;
        }
        // A frame above 1048576 bytes closes the connection before any buffer for it is allocated.
        if (1048576 < this.packetLength)
        {
          SecurityLog.logInfo(TAG, "MSG length is much larger than MAX_PACKET_LENGTH!");
          close();
          return;
        }
        this.headerRead = true;
        this.packetBuffer = ByteBuffer.allocate(this.packetLength);

        if (65507 < this.packetLength)
          this.bodyBuffer = ByteBuffer.allocateDirect(65507);
        else {
          this.bodyBuffer = ByteBuffer.allocateDirect(this.packetLength);
        }
      }
      // One read per select round, so a frame larger than the staging buffer completes over
      // several rounds.
      int j = socketChannel.read(this.bodyBuffer);
      SecurityLog.logInfo(TAG, "result:" + j);
      if (j == -1)
      {
        close();
        return;
      }
      bytesRead = j + bytesRead;
      if (this.packetBuffer.remaining() < this.bodyBuffer.remaining())
      {
        SecurityLog.logInfo(TAG, "receive data error!");
        close();
        return;
      }
      this.bodyBuffer.flip();
      this.packetBuffer.put(this.bodyBuffer);
      this.bodyBuffer.clear();
      // Example: a 100000-byte frame first reads up to 65507 bytes. After a full chunk k is 34493
      // and the staging buffer shrinks to that size, so the next read cannot take bytes of the
      // following frame. When k is exactly 65507, neither branch runs and the cleared buffer is
      // reused.
      int k = this.packetLength - bytesRead;
      SecurityLog.logInfo(TAG, "remaining:" + k);
      if (65507 < k)
        this.bodyBuffer = ByteBuffer.allocateDirect(65507);
      else if ((k > 0) && (k < 65507))
        this.bodyBuffer = ByteBuffer.allocateDirect(k);

      if (k == 0)
      {
        this.packetBuffer.flip();
        SecurityLog.logInfo("", "receive tcp packet");
        firePacketReceived(socketChannel.socket().getRemoteSocketAddress(), this.packetBuffer);
        // packetBuffer is cleared right after the listener returns, so the listener must finish
        // reading it before then; the next header allocates a fresh one.
        resetReadState();
      }
      key.interestOps(SelectionKey.OP_READ);
      this.selector.selectedKeys().remove(key);
    }
  }

  private void resetReadState()
  {
    if (this.packetBuffer != null)
      this.packetBuffer.clear();
    bytesRead = 0;
    this.headerRead = false;
  }

  private void closeAll()
  {
    resetReadState();
    try
    {
      if (this.channel != null)
        this.channel.close();
      this.channel = null;
      if (this.selector != null)
        this.selector.close();
      this.selector = null;
    }
    catch (Exception e)
    {
    }
    finally
    {
      // With the listener gone, a later close() fires no second disconnect.
      this.listener = null;
      try
      {
        // Retried in finally in case the first attempt threw before both were closed.
        if (this.channel != null)
          this.channel.close();
        this.channel = null;
        if (this.selector != null)
          this.selector.close();
        this.selector = null;
      }
      catch (Exception e)
      {
      }
    }
  }

  @Override
  protected void open()
    throws Exception
  {
    try
    {
      // Connects in blocking mode before switching to non-blocking. Only Error is caught, so an
      // IOException reaches ConnectionThread's constructor.
      this.channel = SocketChannel.open(this.address);
      this.channel.configureBlocking(false);
      this.selector = Selector.open();
      // 1 is SelectionKey.OP_READ.
      this.channel.register(this.selector, 1);
    }
    catch (Error e)
    {
      SecurityLog.logError(TAG, "TCP Start Exception:" + e.toString());
    }
  }

  @Override
  protected void runLoop()
    throws TimeoutException
  {
    try
    {
      // close() nulls the selector and sets closed, so either check ends the loop.
      while ((!this.closed.get()) && (this.selector != null) && (this.selector.isOpen()))
        if (this.selector.select(500L) > 0)
        {
          readSelectedKeys();
          if (this.closed.get())
            closeAll();
        }
    }
    catch (IOException e)
    {
      close();
      SecurityLog.logError(TAG, "TCP receive error:" + e.toString());
    }
  }

  @Override
  protected void close()
  {
    // The disconnect is fired first because closeAll clears the listener.
    super.fireDisconnected("TCPConn");
    closeAll();
    this.closed.set(true);
  }

  @Override
  protected void send(Packet packet)
  {
    try
    {
      ByteBuffer encoded = PacketCodec.encode(packet);
      int i = encoded.limit();
      if (i > 0)
      {
        byte[] bytes = new byte[i];
        encoded.get(bytes);
        this.writeBuffer.clear();
        // The frame is the 4-byte length followed by the encoded bytes. An encoding longer than
        // 65503 bytes overflows writeBuffer and is reported as a failed send by the last catch.
        this.writeBuffer.putInt(i).put(bytes);
        this.writeBuffer.flip();
        SecurityLog.logInfo(TAG, "send data lenth:" + bytes.length);
        // A non-blocking write may take only part of the buffer, so it is repeated until the
        // buffer is empty.
        while (this.writeBuffer.hasRemaining())
          this.channel.write(this.writeBuffer);
        this.writeBuffer.clear();
        firePacketSent(packet);
      }
    }
    catch (IOException e)
    {
      firePacketSendFailed(packet);
      SecurityLog.logError(TAG, "TCP Send Exception:" + e.toString());
    }
    catch (PacketParseException e)
    {
      // Encoding errors are only logged, so such packets are not queued for resend.
      SecurityLog.logError(TAG, "TCP PacketParse Exception:" + e.toString());
    }
    catch (Exception e)
    {
      firePacketSendFailed(packet);
      SecurityLog.logError(TAG, "TCP PacketParse Exception:" + e.toString());
    }
  }
}
