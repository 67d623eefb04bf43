package com.teltavik.account.inner;

import java.util.List;

public interface AccountCallbacks {

	interface HistoryListCallback {
		void onResult(int status, String message, List<OrderRecord> orders, PageInfo pageInfo);
	}

	interface BizListCallback {
		void onResult(int status, String message, List<ProductRecord> products, PageInfo pageInfo);
	}

	interface ProductListCallback {
		void onResult(int status, String message, List<RechargeItem> items, PageInfo pageInfo);
	}

	public interface SuccessCallback {
		public void onResult(int code, String result);
	}
	public interface FailureCallback {
		public void onResult(int code, String result);
	}
	public interface CompleteCallback {
		public void onResult(int code, String result);
	}
	public interface TimeoutCallback {
		public void onResult(int code, String result);
	}
	public interface RetryCallback{
		public void onResult(int code, String result);
	}
	public interface CancelCallback {
		public void onResult(int code, String result);
	}
	public interface OpenCallback {
		public void onResult(int code, String result);
	}
	public interface CloseCallback {
		public void onResult(int code, String result, String ui);
	}
	public interface ProgressCallback {
		public void onStart(int code);
		public void onProgress(int code, String msg, int progress);
	}
	public interface ErrorTextCallback {
		public void onResult(int code, String msg, String ui);		
	}
	public interface TripleTextCallback {
		public void onResult(int code, String msg, String data, String session);
	}
	public interface QuadTextCallback {
		public void onResult(int code, String msg, String data, String session, String sign);
	}
	public interface CodeCountCallback {
		public void onResult(int code, String msg, int count);
	}
	public interface ValueCallback {
		public void onResult(int code, String msg, int value);
	}
	public interface QuadTextResultCallback {
		public void onResult(int code, String msg, String data, String session, String sign);
	}
	public interface DetailCallback {
		public void onResult(int code, String result, AppInfo2 detail);
	}
	public interface RecordListCallback {
		public void onResult(int code, String result, List<UserOrderBiz> records);
	}
	public interface StatusDetailCallback {
		public void onResult(int code, String result, String detail);
	}
	public interface MessageCallback {
		public void onResult(int code, String result);
	}
	public interface TextCallback {
		public void onResult(int code, String result);
	}
	public interface StatusCallback {
		public void onResult(int code, String result);
	}
	public interface SpanCallback {
		public void onResult(int code, String result, Range range);
	}

	public class Range {
		public int min;
		public int max;

		public Range() {
		}
	}
}
