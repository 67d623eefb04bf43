/*
 * Keeps one process-wide client that stops and starts a MessageCommunication with a stored
 * ResultListener. getInstance must be called before anything else. The Context and listener of
 * that first call are kept, and the started flag is static, so every caller shares it.
 */
package com.valronor.paysecurity.message;

import android.content.Context;

import com.valronor.paysecurity.ResultListener;
import com.valronor.paysecurity.util.SecurityLog;

public class MessageClient
{
  private static final String TAG = MessageClient.class.getName();
  private static MessageClient instance = null;
  private static boolean started = false;
  private ResultListener config = null;
  private MessageCommunication connection = null;

  private MessageClient() {
  }

  private MessageClient(Context context, ResultListener listener) {
    this();
    this.config = listener;
    this.connection = new MessageCommunication(context);
  }

  /**
   * Once the instance exists, the arguments of later calls are ignored.
   */
  public static MessageClient getInstance(Context context, ResultListener listener) {
    if (instance == null) {
      instance = new MessageClient(context, listener);
    }
    return instance;
  }

  /**
   * Clears started even when connection is null. If stopAll throws, the exception is swallowed and
   * started stays as it was.
   */
  public void stop()
  {
    try {
      SecurityLog.logInfo(TAG, "message client stop");
      if (this.connection != null)
        this.connection.stopAll();
      started = false;
    }
    catch (Exception e) {
    }
  }

  /**
   * Stops earlier connections before reconnecting. Exceptions are swallowed. started becomes true
   * even when init returns false, but not when connection is null.
   */
  public void start(String rt) { try { SecurityLog.logInfo(TAG, "message client start");
      if (this.connection == null)
        return;
      this.connection.stopAll();
      this.connection.setListener(this.config);
      if (this.connection.init())
        this.connection.reconnect(rt);
      started = true; } catch (Exception e) {
    }
  }

  public boolean isStarted()
  {
    return started;
  }
}
