/*
 * Shows the recharge amounts for one pay type as a selectable grid and runs payment for the chosen
 * amount. onCreate reads the pay type id and objective from the intent, and initViews loads that
 * type's items into amountItems in fee order. A pay click either registers a new order through
 * applyCallback or reuses the order held in pendingOrder; both paths end in startPayment.
 * rechargePay reports to RechargeResultListener. On success with objective 1 it ends the
 * operation. With objective 2 it waits five seconds, refreshes the account, and refreshListener
 * then closes the page. selectedIndex, amountItems, pendingOrder, payAmount and payStartTime are
 * shared across these steps.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.teltavik.account.inner.RechargePayItem;
import com.teltavik.account.inner.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RechargePayAmountActivity extends AccountPageActivity {
    private PayType selectedPayType;
    private AppInfo2 payTypeSet;
    private String payTypeId = "";
    private int objective = 0;
    private List<RechargePayItem> amountItems = new ArrayList();   // sorted by pay fee
    private int selectedIndex = -1;
    private Button payButton;
    private GridView amountGrid;
    private PendingOrder pendingOrder = new PendingOrder();
    private PayItemAdapter amountAdapter;

    /**
     * Positions at or past the end of amountItems are ignored. A valid tap only moves
     * selectedIndex and redraws the grid, so that bindItem repaints the highlight; it starts no
     * request.
     */
    private DebouncedItemClickListener itemClickListener = new DebouncedItemClickListener() {
        @Override // com.teltavik.account.inner.ui.DebouncedItemClickListener
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
            if (i < amountItems.size()) {
                selectedIndex = i;
                amountAdapter.notifyDataSetChanged();
            }
        }
    };

    private long requestTime = 0;
    private Handler handler = new Handler();

    /**
     * Reads the selected fee before dismissing the progress dialog, for logging only. A non-zero
     * code logs event 772 and shows the server message. Zero logs event 771 and goes straight on
     * to startPayment with the new order.
     */
    private AccountCallbacks.QuadTextResultCallback applyCallback = new AccountCallbacks.QuadTextResultCallback() {
        @Override // com.teltavik.account.inner.AccountCallbacks.QuadTextResultCallback
        public void onResult(int code, String message, String orderNo, String paySessionKey, String payUrl) {
            int payValue = 0;
            RechargePayItem selectedItem = selectedItem();
            if (selectedItem != null) {
                payValue = selectedItem.getPayFee();
            }
            dismissProgress();
            if (code != 0) {
                AccountLog.logPayAttempt(getActivity(), 772, code, payTypeId, orderNo, paySessionKey, payValue, requestTime, objective);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                return;
            }
            AccountLog.logPayAttempt(getActivity(), 771, code, payTypeId, orderNo, paySessionKey, payValue, requestTime, objective);
            startPayment(orderNo, paySessionKey, payUrl);
        }
    };

    private int payAmount = 0;
    private long payStartTime = 0;
    private RechargeAmountPage itemViewFactory;

    /**
     * Acts only when objective is 2. For any other objective the result is just logged and the
     * page stays open.
     */
    private AccountCallbacks.TextCallback refreshListener = new AccountCallbacks.TextCallback() {
        @Override // com.teltavik.account.inner.AccountCallbacks.TextCallback
        public void onResult(int code, String message) {
            LogUtil.logInfo(String.format("[RechargePayAmountActivity.OnRefreshAccountResultListener] code(%d), errmsg(%s), objective(%d)", Integer.valueOf(code), message, Integer.valueOf(objective)));
            if (objective == 2) {
                LogUtil.logInfo("[RechargePayAmountActivity.OnRefreshAccountResultListener] notify invoke_recharge result now");
                dismissProgress();
                finishOnce();
                getAccountContext().notifyAccountDialogResult(0, "充值请求已提交");
            }
        }
    };

    public RechargePayAmountActivity(Activity activity) {
        super(activity);
        itemViewFactory = new RechargeAmountPage();
    }

    /**
     * payAmount is taken from the item that payTypeSet returns for orderNo; when that lookup gives
     * null, payAmount keeps its previous value. payTypeSet must already have been cached by
     * findPayType.
     */
    private void startPayment(String orderNo, String paySessionKey, String payUrl) {
        RechargePayItem payItem = payTypeSet.getPayItem(orderNo);
        if (payItem != null) {
            payAmount = payItem.getPayFee();
        }
        AccountLog.logPayResult(getActivity(), 773, 0, payTypeId, orderNo, paySessionKey, payAmount, -1L, objective);
        payStartTime = System.currentTimeMillis();
        // Blocks repeat clicks while the payment runs; RechargeResultListener enables the button
        // again when the result arrives.
        payButton.setEnabled(false);
        getAccountInfo().rechargePay(getActivity(), payTypeSet, orderNo, payTypeId, paySessionKey, payUrl, new RechargeResultListener(payUrl));
    }

    /**
     * Walks back from the end past items with a strictly greater fee, so equal fees keep their
     * arrival order. Example: inserting 50 into fees [10, 50, 100] stops at index 2 and gives [10,
     * 50, 50, 100].
     */
    private void insertSorted(List<RechargePayItem> list, RechargePayItem item) {
        int index = list.size();
        while (index > 0 && list.get(index - 1).getPayFee() > item.getPayFee()) {
            index--;
        }
        list.add(index, item);
    }

    /**
     * Caches the session's app info in the payTypeSet field as a side effect, and startPayment
     * depends on that cache. Returns null when the session has no app info or that set has no
     * matching type.
     */
    private PayType findPayType(String typeId) {
        AppInfo2 payTypeSet = getAccountContext().session().getAppInfo();
        PayType result = null;
        if (payTypeSet == null) {
            LogUtil.logWarning(String.format("[getPayType] empty set: %s", payTypeSet));
        } else {
            this.payTypeSet = payTypeSet;
            LogUtil.logInfo(String.format("[getPayType] set: %s", payTypeSet));
            result = payTypeSet.getPayType(typeId);
        }
        return result;
    }

    /**
     * Appends to amountItems without clearing it first, so it must run only once, before the
     * adapter is attached.
     */
    private boolean initViews() {
        selectedPayType = findPayType(payTypeId);
        boolean result = false;
        if (selectedPayType == null) {
            LogUtil.logWarning(String.format("[loadPayItems] type NOT found id(%s)", payTypeId));
        } else {
            for (RechargePayItem item : selectedPayType.getItems()) {
                insertSorted(amountItems, item);
            }
            result = true;
        }
        return result;
    }

    /**
     * Picks the first item whose fee is 10000, or the last item otherwise. Example: fees [1000,
     * 5000] give index 1. An empty list gives -1, which selectedItem treats as no selection.
     */
    private int findDefaultIndex() {
        int i = 0;
        while (i < amountItems.size()) {
            if (amountItems.get(i).getPayFee() == 10000) {
                return i;
            }
            i++;
        }
        return amountItems.size() - 1;
    }

    private RechargePayItem selectedItem() {
        return (selectedIndex >= 0 && selectedIndex < amountItems.size()) ? amountItems.get(selectedIndex) : null;
    }

    /**
     * Logs the chosen fee first, then decides between a fresh order and reusing pendingOrder.
     */
    private void onPayClicked() {
        RechargePayItem item = selectedItem();
        if (item == null) {
            Toast.makeText(getActivity(), "请选择支付金额", Toast.LENGTH_SHORT).show();
            return;
        }
        String str = "payvalue";
        HashMap hashMap = new HashMap();
        hashMap.put(str, "" + item.getPayFee());
        AccountLog.logObjectiveEvent(getActivity(), 769, 0, objective, hashMap);
        // The pending order is reused only when it has both an order number and a trade number and
        // its order number equals the selected item's id. Otherwise a new order is registered.
        if (pendingOrder.isChanged(item.getItemId())) {
            requestApply();
        } else {
            startPayment(pendingOrder.getOrderNo(), pendingOrder.getTradeNo(), pendingOrder.getPayUrl());
        }
    }

    /**
     * Records requestTime so that applyCallback can log it with the outcome. The progress dialog
     * shown here is dismissed in applyCallback.
     */
    private void requestApply() {
        RechargePayItem item = selectedItem();
        if (item == null) {
            Toast.makeText(getActivity(), "请选择支付金额", Toast.LENGTH_SHORT).show();
            return;
        }
        requestTime = System.currentTimeMillis();
        AccountLog.logPayAttempt(getActivity(), 770, 0, payTypeId, item.getItemId(), null, item.getPayFee(), -1L, objective);
        showProgress("正在申请计费...");
        getAccountInfo().registerRechargeOrder(item.getItemId(), applyCallback);
    }

    private void refreshAccount() {
        getAccountInfo().refreshAccount(refreshListener);
    }

    /**
     * Starts page 12 again and passes along the objective and the pay type id before this page
     * closes.
     */
    @Override // com.teltavik.account.inner.ui.AccountPageActivity
    protected void goBack() {
        AccountLog.logObjectiveEvent(getActivity(), 768, 0, objective, (HashMap) null);
        Intent intent = PageFactory.createActivityIntent(getActivity(), 12);
        RechargePage.putObjective(intent, objective);
        intent.putExtra("local_paytype", payTypeId);
        getActivity().startActivity(intent);
        super.goBack();
    }

    @Override // com.teltavik.account.inner.ui.AccountPageActivity
    public void onCreate(Bundle extra) {
        super.onCreate(extra);
        Intent intent = getIntent();
        payTypeId = intent.getStringExtra("local_paytype");
        objective = intent.getIntExtra("local_objective", 0);
        // Without a pay type the page closes at once; an unknown pay type shows a toast and takes
        // the goBack route instead.
        if (payTypeId == null || "".equals(payTypeId)) {
            finishOnce();
        } else if (!initViews()) {
            Toast.makeText(getActivity(), "找不到计费点", Toast.LENGTH_SHORT).show();
            goBack();
        } else {
            // Must run after initViews has filled amountItems.
            selectedIndex = findDefaultIndex();

            HashMap<String, String> params = new HashMap<>();
            params.put("payway", payTypeId);
            AccountLog.logObjectiveEvent(getActivity(), 767, 0, objective, params);
            addScrollableView(itemViewFactory.createContentView(getActivity()));
            setTitleText("充值");
            setBackText("上一步");
            payButton = itemViewFactory.getConfirmButton();
            amountGrid = itemViewFactory.getGridView();
            payButton.setOnClickListener(new DebouncedClickListener() {
                @Override // com.teltavik.account.inner.ui.DebouncedClickListener
                public void onClicked(View view) {
                    onPayClicked();
                }
            });
            amountAdapter = new PayItemAdapter();
            // Only pay type "3" changes the amount heading; every other type keeps the default
            // title.
            if ("3".equals(payTypeId)) {
                itemViewFactory.setAmountTitle("选择充值卡面额");
            }
            amountGrid.setAdapter(amountAdapter);
            amountGrid.setOnItemClickListener(itemClickListener);
        }
    }

    /**
     * payWay holds the payUrl passed to startPayment. Code 10 stores it in pendingOrder, so a
     * retry can call startPayment with the same URL.
     */
    private class RechargeResultListener implements AccountCallbacks.QuadTextCallback {
        private String payWay;

        public RechargeResultListener(String payWay) {
            this.payWay = payWay;
        }

        @Override // com.teltavik.account.inner.AccountCallbacks.QuadTextCallback
        public void onResult(int code, String message, String orderNo, String payInfo, String tradeNo) {
            LogUtil.logInfo(String.format("[LocalOnRechargePayResultListener] code(%d), errmsg(%s)", Integer.valueOf(code), message));
            dismissProgress();
            payButton.setEnabled(true);
            // Codes 0 and 11 both count as success. Either one clears pendingOrder, so the next
            // click registers a new order.
            if (code == 0 || code == 11) {
                AccountLog.logPayResult(getActivity(), 774, code, payTypeId, orderNo, tradeNo, payAmount, payStartTime, objective);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                pendingOrder.reset();
                if (objective == 1) {
                    getAccountContext().endOperation(0);
                } else if (objective == 2) {
                    // Keeps the button disabled and a progress dialog up through the delay;
                    // refreshListener later dismisses the dialog and finishes the page.
                    payButton.setEnabled(false);
                    showProgress("请稍候");
                    // give the payment time to settle before refreshing the account
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.logInfo("[LocalOnRechargePayResultListener.after_delayed] timeout, refresh account now");
                            refreshAccount();
                        }
                    }, 5000L);
                    return;
                }
                // Reached for objective 1 after endOperation, and for any objective other than 1
                // or 2.
                finishOnce();
                return;
            }
            AccountLog.logPayResult(getActivity(), 775, code, payTypeId, orderNo, tradeNo, payAmount, payStartTime, objective);
            // Code 10 keeps the order numbers and URL, so the next click can take the reuse path
            // in onPayClicked. Any other failure clears them.
            if (code == 10) {
                pendingOrder.setOrder(orderNo, tradeNo, payWay);
                Toast.makeText(getActivity(), "等待支付插件安装,请再试一次", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            pendingOrder.reset();
        }
    }

    /**
     * Stores null parts as empty strings, so the equals calls in isChanged and isComplete never
     * see null.
     */
    private class PendingOrder {
        private String orderNo = "";
        private String tradeNo = "";
        private String payUrl = "";

        public void reset() {
            setOrder("", "", "");
        }

        public void setOrder(String orderNo, String tradeNo, String payUrl) {
            this.orderNo = orderNo != null ? orderNo : "";
            this.tradeNo = tradeNo != null ? tradeNo : "";
            this.payUrl = payUrl != null ? payUrl : "";
        }

        public boolean isChanged(String newOrderNo) {
            return !isComplete() || !orderNo.equals(newOrderNo);
        }

        public boolean isComplete() {
            return orderNo != null && !"".equals(orderNo) && tradeNo != null && !"".equals(tradeNo);
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public String getPayUrl() {
            return payUrl;
        }
    }

    /**
     * Reads amountItems and selectedIndex from the outer page. getItem and getItemId return fixed
     * values, so item data comes only through bindItem.
     */
    private class PayItemAdapter extends BaseAdapter {
        private void bindItem(int index, RechargeAmountPage.RechargeItemView itemView) {
            RechargePayItem item = amountItems.get(index);
            int providerFee = selectedPayType.getFee(item.getItemId());
            itemView.showSingleFee(item.getPayFee(), providerFee);
            if (index == selectedIndex) {
                itemView.applyTheme(getActivity(), true);
            } else {
                itemView.applyTheme(getActivity(), false);
            }
        }

        @Override // android.widget.Adapter
        public int getCount() {
            return amountItems.size();
        }

        @Override // android.widget.Adapter
        public Object getItem(int position) {
            return null;
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return 0L;
        }

        @Override // android.widget.Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= amountItems.size()) {
                return null;
            }
            RechargeAmountPage.RechargeItemView itemView;
            // Reuses the recycled view only when it is a RechargeItemView; any other view is
            // replaced with a new grid item from itemViewFactory.
            if (convertView != null && (convertView instanceof RechargeAmountPage.RechargeItemView)) {
                itemView = (RechargeAmountPage.RechargeItemView) convertView;
            } else {
                itemView = itemViewFactory.createGridItem(getActivity());
                convertView = itemView;
            }
            bindItem(position, itemView);
            return convertView;
        }
    }
}
