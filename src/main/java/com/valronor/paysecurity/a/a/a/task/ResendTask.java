/*
 * While the agent reports the message agent as connected, drains pollRecvPacket until it returns
 * null and forwards each packet with sendToMsgAgent. When not connected, nothing is polled, so
 * queued packets wait for a later run. Always returns null.
 */
package com.valronor.paysecurity.a.a.a.task;

import com.valronor.paysecurity.message.MessageCommunication;
import com.valronor.paysecurity.msg.protocol.packets.Packet;

import java.util.concurrent.Callable;

public class ResendTask<T>
  implements Callable<T>
{
  private MessageCommunication agent;

  public ResendTask(MessageCommunication messageCommunication)
  {
    this.agent = messageCommunication;
  }

  @Override
  public T call()
    throws Exception
  {
    if (this.agent.isMsgAgentConnected())
    {
      Packet packet;
      for (packet = this.agent.pollRecvPacket(); packet != null; packet = this.agent.pollRecvPacket())
        this.agent.sendToMsgAgent(packet);
    }
    return null;
  }
}
