package com.valronor.paysecurity.a.a.a.task;

import com.valronor.paysecurity.message.MessageCommunication;
import com.valronor.paysecurity.util.SecurityLog;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Checks whether the keepalive with this sequence was answered.
 */
public class KeepAliveTrigger<T> implements Callable<T>
{

  private MessageCommunication agent;
  private int seq;

  public KeepAliveTrigger(int seq, MessageCommunication messageCommunication)
  {
    this.agent = messageCommunication;
    this.seq = seq;
  }

  // A sequence without an entry counts as answered.
  private boolean isReplyReceived()
  {
    for (Map.Entry<Integer, Boolean> entry : this.agent.getKeepAliveRecvMap().entrySet()) {
      if (((Integer)entry.getKey()).intValue() != this.seq)
        continue;
      return ((Boolean)entry.getValue()).booleanValue();
    }
    return true;
  }

  @Override
  public T call()
    throws Exception
  {
    // On a reply, the failure counter and the pending map are cleared.
    if (isReplyReceived())
    {
      this.agent.resetKeepAliveSeq();
      this.agent.clearKeepAliveRecv();
    }
    else
    {
      SecurityLog.logError("MsgAgentKeepAliveTrigger", "not recv keepalive reply for seq:" + this.seq);
      // When the next value from the counter reaches 2, the counter and the map are cleared and
      // the connection is handled as dropped: the receiver stops it and schedules a reconnect.
      if (this.agent.nextKeepAliveSeq() >= 2)
      {
        SecurityLog.logError("MsgAgentKeepAliveTrigger", "Max fail, reconnect.");
        this.agent.resetKeepAliveSeq();
        this.agent.clearKeepAliveRecv();
        this.agent.getPacketHelper().callReconnTCP();
      }
    }
    return null;
  }
}
