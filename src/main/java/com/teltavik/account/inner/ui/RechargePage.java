/*
 * Activity-hosted form of the same pay type screen. It lists the pay types from the session's app
 * info in a grid and, on confirm, starts the page with factory id 13 carrying the chosen type and
 * objective, then finishes. The objective and an optional preselected type arrive as intent
 * extras. The objective is logged with each event and decides in goBack whether the account
 * context gets endOperation(0), a -4 result or nothing. Both static launchers check the context
 * singleton, the API client, login and the pay plugin before starting page 12.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountApi;
import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.AppInfo2;
import com.teltavik.account.inner.PayType;
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RechargePage extends AccountPageActivity {
	/**
	 * onCreate reads this back with a default of 0. Only 1 and 2 change what goBack
	 * reports.
	 */
	public static void putObjective(Intent intent, int objective) {
		intent.putExtra("local_objective", objective);
	}

	private List<PayType> payItems = new ArrayList<PayType>();
	private HashMap<String, String> payNames = new HashMap<String, String>();

	private int selectedIndex = 0;
	/**
	 * Read from local_objective in onCreate, with 0 when absent.
	 */
	private int objective = 0;
	private AppInfo2 payInfo;
	private GridView gridView;
	private Button payButton;
	/**
	 * onCreate replaces this with the local_paytype extra, which is null when the extra is
	 * missing.
	 */
	private String payType = "";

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
	 * On failure it shows the message and finishes without reporting any result.
	 */
	private AccountCallbacks.DetailCallback queryListener = new AccountCallbacks.DetailCallback() {

		@Override
		public void onResult(int resultCode, String message, AppInfo2 appInfo) {
			dismissProgress();
			if (resultCode != 0) {
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				finishOnce();
			} else {
				LogUtil.logInfo(String.format("[OnQueryRechargePayItemsResultListener] set: %s", appInfo));
				getAccountContext().session().setAppInfo(appInfo);
				payInfo = appInfo;
				refreshPayItems();
			}
		}
	};
	private DebouncedItemClickListener itemClickListener = new DebouncedItemClickListener() {

		@Override
		public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
			// A click only moves the highlight; submitting waits for the button.
			if (position >= 0 && position < payItems.size()) {
				selectedIndex = position;
				RechargePage.this.adapter.notifyDataSetChanged();
			}
		}
	};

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
				// Reuses convertView only if it is a PayItemView; otherwise layoutBuilder2 builds
				// a new row.
				if (view == null || !(view instanceof RechargeLayoutBuilder.PayItemView))
					view = payItemView = layoutBuilder2.createListItem(getActivity());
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
			// A missing or empty payNames entry falls back to the type's own name.
			if (name == null || "".equals(name))
				name = item.getTypeName();

			payItemView.bindPayItem(getActivity(), payType, name);
			payItemView.setSelectedState(getActivity(), position == selectedIndex);
		}
	};
	/**
	 * Declared after the adapter, but the adapter reads it only in getView, by which time every
	 * field is set.
	 */
	private RechargeLayoutBuilder layoutBuilder2 = new RechargeLayoutBuilder();

	public RechargePage(Activity activity) {
		super(activity);
	}

	// Opens the pay type page with objective 1; does nothing when the session check fails.
	public static boolean launchPayForResult(Context context) {
		AccountContext sdk = AccountContext.getInstance();
		if (sdk == null)
			return false;
		AccountApi api = sdk.getApiClient();
		if (api == null || !sdk.session().isLoggedIn())
			return false;
		// Only a missing pay plugin gives feedback; a missing context, client or login returns
		// false silently.
		if (!api.isPayPluginAvailable()) {
			Toast.makeText(context, "支付SDK不可用", Toast.LENGTH_SHORT).show();
			return false;
		}
		Intent intent = PageFactory.createActivityIntent(context, 12);
		putObjective(intent, 1);
		UiUtils.startActivitySafely(context, intent);
		return true;
	}

	/**
	 * Leaves the objective at its default of 0, so goBack reports nothing. If the user is not
	 * logged in and showErrorDialog is true, inner dialog 7 is shown and true is returned even
	 * though no page opens.
	 */
	public static boolean launchPay(Context context, boolean showErrorDialog) {
		AccountContext sdk = AccountContext.getInstance();
		if (sdk == null)
			return false;
		AccountApi api = sdk.getApiClient();
		if (api == null)
			return false;
		if (!sdk.session().isLoggedIn()) {
			if (showErrorDialog) {
				sdk.showInnerDialog(context, 7);
				return true;
			}
			return false;
		}
		if (!api.isPayPluginAvailable()) {
			Toast.makeText(context, "支付SDK不可用", Toast.LENGTH_SHORT).show();
			return false;
		}
		UiUtils.startActivitySafely(context, PageFactory.createActivityIntent(context, 12));
		return true;
	}

	private void initViews() {
		payNames.clear();
		payNames.put("11", "支付宝网页支付");
		payNames.put("1", "支付宝支付");
		payNames.put("3", "话费充值卡支付");
		payNames.put("5", "银行卡支付");
	}

	@Override
	public boolean onBackPressed_() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		objective = intent.getIntExtra("local_objective", 0);
		payType = intent.getStringExtra("local_paytype");
		initViews();
		AccountLog.logObjectiveEvent(getActivity(), 764, 0, objective, null);

		addScrollableView(layoutBuilder2.createView(getActivity()));
		gridView = layoutBuilder2.getPayableValue();
		gridView.setOnItemClickListener(itemClickListener);
		gridView.setAdapter(adapter);
		setTitleText("充值");
		payButton = layoutBuilder2.checkValid();
		payButton.setOnClickListener(new DebouncedClickListener() {

			@Override
			public void onClicked(View v) {
				submitSelectedPay();
			}
		});

		// A cached AppInfo2 is used only if isFresh; otherwise the grid stays empty until
		// queryListener fills it.
		payInfo = getAccountContext().session().getAppInfo();
		if (payInfo == null || !payInfo.isFresh()) {
			requestPayItems();
		} else {
			refreshPayItems();
		}
	}

	/**
	 * Uses the same fixed order and filtering as the dialog; a preselected type is matched against
	 * the rebuilt list on every refresh.
	 */
	private void refreshPayItems() {
		if (payInfo == null)
			return;
		payItems.clear();
		addItemForType("11");
		addItemForType("1");
		addItemForType("3");
		addItemForType("5");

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
		getAccountInfo().queryRechargePayItems(queryListener);
	}

	@Override
	protected void goBack() {
		AccountLog.logObjectiveEvent(getActivity(), 765, 0, objective, null);
		// Objective 1 ends the operation with 0, objective 2 reports -4 as a dialog result, and
		// any other value reports nothing.
		if (objective == 1)
			getAccountContext().endOperation(0);
		else if (objective == 2)
			getAccountContext().notifyAccountDialogResult(-4, "用户取消操作");
		super.goBack();
	}

	private void submitSelectedPay() {
		// An out-of-range index is reset to 0 and this click does nothing more.
		if (selectedIndex < 0 || selectedIndex >= payItems.size()) {
			selectedIndex = 0;
			return;
		}
		String payType = payItems.get(selectedIndex).getTypeId();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("payway", payType);
		AccountLog.logObjectiveEvent(getActivity(), 766, 0, objective, params);

		// The next page receives the chosen type and the same objective under the keys this page
		// reads in onCreate.
		Intent intent = PageFactory.createActivityIntent(getActivity(), 13);
		intent.putExtra("local_paytype", payType);
		intent.putExtra("local_objective", objective);
		getActivity().startActivity(intent);

		finishOnce();
	}
}
