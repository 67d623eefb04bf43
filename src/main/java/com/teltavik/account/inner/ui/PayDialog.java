/*
 * Shows a dialog listing the pay types the current app offers. When the user picks one and presses
 * the button, it opens a RechargeDialog built from the same config. On creation it fills the name
 * table and builds the layout through RechargeLayoutBuilder. It then reuses the session's AppInfo2
 * if that reports fresh, and otherwise queries for it; queryListener stores the result and
 * rebuilds the list. The adapter, the grid listener and submitSelectedPay share payItems and
 * selectedIndex, and every change to them is followed by notifyDataSetChanged. The caller hears
 * back only through PayDialogConfig.notifyResult: -1 when the query fails and -4 from goBack.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.AppInfo2;
import com.teltavik.account.inner.PayType;
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayDialog extends AccountBaseDialog2 {
	/**
	 * Position in this list is the grid position, and selectedIndex indexes into it.
	 */
	private List<PayType> payItems = new ArrayList<PayType>();
	/**
	 * Filled by initViews; bindItem shows these names ahead of the type's own name.
	 */
	private HashMap<String, String> payNames = new HashMap<String, String>();

	/**
	 * Starts at 0, so the first listed type is highlighted until the user clicks or a preselected
	 * type matches.
	 */
	private int selectedIndex = 0;
	private AppInfo2 payInfo;
	private GridView gridView;
	private Button payButton;
	
	/**
	 * Handed on unchanged to the RechargeDialog opened on submit, which receives the chosen type
	 * through setPayType.
	 */
	PayDialogConfig config;
	private RechargeLayoutBuilder layoutBuilder3;
	
	/**
	 * Uses scene 0 and an empty preselected pay type, so the first item stays selected unless the
	 * user clicks.
	 */
	public static PayDialog create(Context hostContext, ResultCallback callback) {
		PayDialogConfig config = new PayDialogConfig(hostContext, 0, "", callback);
		return new PayDialog(config);
	}

	public PayDialog(PayDialogConfig config) {
		super(config.getContext());
		this.config = config;
		layoutBuilder3 = new RechargeLayoutBuilder();
	}

	/**
	 * Drops null types, types whose getItemCount is zero or less, and types already listed by
	 * equals.
	 */
	private void addPayItem(PayType item) {
		if (null == item)
			return;
		if (item.getItemCount() <= 0)
			return;
		if (!payItems.contains(item))
			payItems.add(item);
	}

	private void addItemForType(String payType) {
		if (payInfo == null)
			return;
		addPayItem(payInfo.getPayType(payType));
	}

	/**
	 * Receives the result of requestPayItems; the progress indicator is dismissed on both
	 * branches.
	 */
	private AccountCallbacks.DetailCallback queryListener = new AccountCallbacks.DetailCallback() {

		@Override
		public void onResult(int resultCode, String message, AppInfo2 appInfo) {
			dismissProgress();
			// On any nonzero code the message is shown, the caller gets -1, and the dialog closes
			// without listing anything.
			if (resultCode != 0) {
				Toast.makeText(getHostContext(), message, Toast.LENGTH_SHORT).show();
				config.notifyResult(-1, "获取计费点失败");
				dismiss();
			} else {
				LogUtil.logInfo(String.format("[OnQueryRechargePayItemsResultListener] set: %s", appInfo));
				// Caching the result in the session lets the next opening skip the query while
				// isFresh holds.
				getAccountContext().session().setAppInfo(appInfo);
				payInfo = appInfo;
				refreshPayItems();
			}
		}
	};
	private DebouncedItemClickListener itemClickListener = new DebouncedItemClickListener() {

		@Override
		public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
			// A click only moves the highlight; nothing is submitted until the button is pressed.
			if (position >= 0 && position < payItems.size()) {
				selectedIndex = position;
				PayDialog.this.adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Rows are bound directly from payItems by position, not through getItem or getItemId.
	 */
	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return payItems.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (position >= payItems.size())
				view = null;
			else {
				RechargeLayoutBuilder.PayItemView payItemView;
				// Reuses convertView only if it is a PayItemView; otherwise layoutBuilder3 builds
				// a new row.
				if (view == null || !(view instanceof RechargeLayoutBuilder.PayItemView))
					view = payItemView = layoutBuilder3.createListItem(getHostContext());
				else
					payItemView = (RechargeLayoutBuilder.PayItemView) view;
				bindItem(position, payItemView);
			}
			return view;
		}

		private void bindItem(int position, RechargeLayoutBuilder.PayItemView payItemView) {
			if (position >= payItems.size())
				return;
			PayType item = payItems.get(position);
			String payType = item.getTypeId();
			String name = (String) payNames.get(payType);
			// An id that has no entry, or an empty entry, in payNames falls back to the type's own
			// name.
			if (name == null || "".equals(name))
				name = item.getTypeName();

			payItemView.bindPayItem(getHostContext(), payType, name);
			// Every bind resets the selected state, so updating selectedIndex and notifying the
			// adapter moves the highlight.
			payItemView.setSelectedState(getHostContext(), position == selectedIndex);
		}
	};

	/**
	 * Names for the four ids that refreshPayItems requests; clearing first leaves exactly these
	 * entries.
	 */
	private void initViews() {
		payNames.clear();
		payNames.put("11", "支付宝网页支付");
		payNames.put("1", "支付宝支付");
		payNames.put("3", "话费充值卡支付");
		payNames.put("5", "银行卡支付");
	}

	@Override
	public void onAfterCreate(Bundle savedInstanceState) {
		initViews();
		AccountLog.logObjectiveEvent((Context) getHostContext(), 764, 0, config.getScene(), null);

		addScrollableView(layoutBuilder3.createView(getHostContext()));
		// getPayableValue and checkValid return what the createView call just above built, so they
		// must run after it.
		gridView = layoutBuilder3.getPayableValue();
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setAdapter(adapter);
		setTitle("充值");
		payButton = layoutBuilder3.checkValid();
		payButton.setOnClickListener(new DebouncedClickListener() {

			@Override
			public void onClicked(View v) {
				submitSelectedPay();
			}
		});

		// Without a fresh cached AppInfo2, the grid stays empty until queryListener fills it.
		payInfo = getAccountContext().session().getAppInfo();
		if (payInfo == null || !payInfo.isFresh()) {
			requestPayItems();
		} else {
			refreshPayItems();
		}
	}

	/**
	 * Keeps the fixed order 11, 1, 3, 5, skipping ids absent from payInfo or without items. For
	 * example, with "3" absent the list is [11, 1, 5], and a preselected "5" gives selectedIndex
	 * 2; with no match, the old index stays.
	 */
	private void refreshPayItems() {
		if (payInfo == null)
			return;
		payItems.clear();
		addItemForType("11");
		addItemForType("1");
		addItemForType("3");
		addItemForType("5");

		String payType = config.getPayType();
		if (AccountStorage.isNotEmpty(payType)) {
			for (int i = 0; i < payItems.size(); i++) {
				PayType tmpItem = payItems.get(i);
				if (payType.equals(tmpItem.getTypeId())) {
					this.selectedIndex = i;
				}
			}
		}

		adapter.notifyDataSetChanged();
	}

	private void requestPayItems() {
		showProgress("正在获取支付方式...");
		getAccountState().queryRechargePayItems(queryListener);
	}


	@Override
	protected void goBack() {
		AccountLog.logObjectiveEvent((Context) getHostContext(), 765, 0, 2, null);
		config.notifyResult(-4, "用户取消操作");
		super.goBack();
	}

	private void submitSelectedPay() {
		// An index left out of range, for example after a refresh shortened the list, is reset to
		// 0 and the click does nothing more.
		if (selectedIndex < 0 || selectedIndex >= payItems.size()) {
			selectedIndex = 0;
			return;
		}
		String payType = payItems.get(selectedIndex).getTypeId();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("payway", payType);
		AccountLog.logObjectiveEvent((Context) getHostContext(), 766, 0, config.getScene(), params);

		// Writes the choice into the shared config before RechargeDialog reads it, then closes
		// this dialog.
		config.setPayType(payType);
		new RechargeDialog(config).show();
		dismiss();
	}
	
	
	/**
	 * Carries the context, scene, preselected pay type and result listener between PayDialog and
	 * RechargeDialog.
	 */
	static public class PayDialogConfig {
		int scene;
		Context context;
		String payType;
		ResultCallback listener;
		
		PayDialogConfig(Context context, int scene, String payType, ResultCallback listener){
			this.scene = scene;
			this.context = context;
			this.payType = payType;
			this.listener = listener;
		}

		public Context getContext() {
			return context;
		}
		
		/**
		 * Does nothing when no listener was supplied.
		 */
		public void notifyResult(int resultCode, String resultMsg) {
			if (listener != null) {
				listener.onResult(resultCode, resultMsg);
			}
		}

		public void setPayType(String payType) {
			this.payType = payType;
		}

		public String getPayType() {
			return payType;
		}

		public int getScene() {
			return this.scene;
		}

	}

	/**
	 * The back key does nothing; leaving goes through goBack, which reports -4.
	 */
	@Override
	public void onBackPressed() {
	}
}
