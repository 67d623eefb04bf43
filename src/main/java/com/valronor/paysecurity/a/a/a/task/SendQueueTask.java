/*
 * Drains the agent's command queue through pollCommand until it yields null, handing each packet
 * to onMessageSet in poll order; the result is always null.
 */
package com.valronor.paysecurity.a.a.a.task;

import com.valronor.paysecurity.message.MessageCommunication;
import com.valronor.paysecurity.msg.protocol.packets.Packet;

import java.util.concurrent.Callable;

public class SendQueueTask<T> implements Callable<T>
{

  private MessageCommunication agent;

  public SendQueueTask(MessageCommunication messageCommunication)
  {
    this.agent = messageCommunication;
  }

  @Override
  public T call()
    throws Exception
  {
    for (Packet packet = this.agent.pollCommand(); packet != null; packet = this.agent.pollCommand())
      this.agent.onMessageSet(packet);
    return null;
  }
}
