package com.valronor.paysecurity;

public abstract class ResultListener {
	public abstract void onStarted();

	public abstract void onMessage(UnicomMessage msg);

	public abstract void onResult(int result);

	public abstract void onError(int err, String msg);

	public abstract void onStopped();

	public abstract void onInitFailed(int code);
}
