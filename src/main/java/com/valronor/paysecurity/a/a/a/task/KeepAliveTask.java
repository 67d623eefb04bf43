/*
 * Sends one keepalive. It takes a fresh sequence number, wraps a TCPKeepAlivePacket in a packet
 * built with 0 as its second argument, and sends it through the agent. It then marks that sequence
 * as unanswered and passes the sequence to scheduleResendTask.
 */
package com.valronor.paysecurity.a.a.a.task;

import com.valronor.paysecurity.message.MessageCommunication;
import com.valronor.paysecurity.msg.protocol.packets.Packet;
import com.valronor.paysecurity.msg.protocol.packets.TCPKeepAlivePacket;
import com.valronor.paysecurity.util.SecurityLog;
import com.valronor.paysecurity.util.SequenceGenerator;

public class KeepAliveTask
  implements Runnable
{
  private static final String TAG = KeepAliveTask.class.getName();
  private MessageCommunication agent;

  public KeepAliveTask(MessageCommunication messageCommunication)
  {
    this.agent = messageCommunication;
  }

  @Override
  public void run()
  {
    int i = SequenceGenerator.nextSequence();
    SecurityLog.logInfo(TAG, "Send keepalive msg. Seq:" + i);
    Packet packet = new Packet(SequenceGenerator.protocolVersion(), (byte)0, i);
    packet.setContent(new TCPKeepAlivePacket());

    this.agent.send(packet);
    // A false entry is what KeepAliveTrigger reads as a missing reply for this sequence.
    this.agent.setKeepAliveRecv(i, false);
    this.agent.scheduleResendTask(i);
  }
}
