/*
 * Drains the agent's queue through pollSendPacket until it returns null and passes each packet to
 * sendToStatSrv. The Callable always yields null, so callers learn only that it finished.
 */
package com.valronor.paysecurity.a.a.a.task;

import com.valronor.paysecurity.message.MessageCommunication;
import com.valronor.paysecurity.msg.protocol.packets.Packet;

import java.util.concurrent.Callable;

public class ReceiveQueueTask<T>
  implements Callable<T>
{
  private MessageCommunication agent;

  public ReceiveQueueTask(MessageCommunication messageCommunication)
  {
    this.agent = messageCommunication;
  }

  @Override
  public T call()
    throws Exception
  {
    for (Packet packet = this.agent.pollSendPacket(); packet != null; packet = this.agent.pollSendPacket())
      this.agent.sendToStatSrv(packet);
    return null;
  }
}
