/*
 * Runs the recharge dialog: it loads the pay items for the configured pay type, shows them sorted
 * by fee in the RechargeAmountPage grid, and drives payment from the confirm button. onAfterCreate
 * takes the items from the session's AppInfo2, or queries them and fills the grid later in
 * queryCallback. onConfirm either replays a stored pending order through startRecharge or calls
 * requestPay, which registers an order whose result in payResultCallback leads on to
 * startRecharge. LocalRechargePayResultListener then either stores a pending order for a retry, or
 * after success waits five seconds, refreshes the account and closes with a result. selectedIndex,
 * payItems and pendingPayInfo are shared between these callbacks, the click listeners and the
 * adapter.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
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
import com.teltavik.account.inner.log.AccountStorage;
import com.teltavik.account.inner.log.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RechargeDialog extends AccountBaseDialog2{
    private RechargeAmountPage contentPage;
    private GridView itemGrid;
    private Button confirmButton;
    private RechargeDialog.PayItemAdapter adapter;
    private PayDialog.PayDialogConfig dialogParams;
    private PayType selectedPayType;
    /**
     * Kept in ascending fee order by insertPayItemSorted; adapter positions and selectedIndex
     * index straight into it.
     */
    private List<RechargePayItem> payItems = new ArrayList();
    /**
     * Set only inside findPayType when the session holds an AppInfo2; startRecharge looks up the
     * chosen item's fee in it.
     */
    private AppInfo2 payItemSet;
    /**
     * -1 means no amount is chosen; getSelectedItem then returns null and confirm shows a prompt
     * instead of paying.
     */
    private int selectedIndex = -1;
    /**
     * Holds an order that can be retried without registering a new one; onConfirm checks it, and
     * the pay result listener sets or clears it.
     */
    private RechargeDialog.PendingPayInfo pendingPayInfo = new RechargeDialog.PendingPayInfo();
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * dialog; it is used only for the five-second wait before the account refresh.
     */
    private Handler handler = new Handler();
    private DebouncedItemClickListener itemClickListener = new DebouncedItemClickListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Clicks beyond the item list are ignored; redrawing the whole grid moves the focused
            // look from the old tile to the new one.
            if(position < payItems.size()) {
                selectedIndex = position;
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Set when an order is registered and passed with the logged outcome of that registration.
     */
    private long requestStartTime = 0L;
    /**
     * Result of registering an order. The fee for the log comes from the current selection, or 0
     * if none. A non-zero code shows the message and stops there; zero passes the returned item
     * id, pay way and extra on to startRecharge.
     */
    private AccountCallbacks.QuadTextResultCallback payResultCallback = new AccountCallbacks.QuadTextResultCallback() {
        @Override
        public void onResult(int code, String message, String payItemId, String payWay, String payExtra) {
            RechargePayItem selected = RechargeDialog.this.getSelectedItem();
            int fee;
            if(selected != null) {
                fee = selected.getPayFee();
            } else {
                fee = 0;
            }

            dismissProgress();
            if(code != 0) {
                AccountLog.logPayAttempt(getHostContext(), 772, code, dialogParams.getPayType(), payItemId, payWay, fee, requestStartTime, dialogParams.getScene());
                Toast.makeText(getHostContext(), message, Toast.LENGTH_SHORT).show();
            } else {
                AccountLog.logPayAttempt(getHostContext(), 771, code, dialogParams.getPayType(), payItemId, payWay, fee, requestStartTime, dialogParams.getScene());
                startRecharge(payItemId, payWay, payExtra);
            }

        }
    };
    /**
     * Both set in startRecharge and reported with the final pay result log.
     */
    private long payStartTime = 0L;
    private int payFee = 0;
    /**
     * Whatever code the refresh returns, the dialog reports result 0 to its caller and closes.
     */
    private AccountCallbacks.TextCallback refreshCallback = new AccountCallbacks.TextCallback() {
        @Override
        public void onResult(int code, String message) {
            dismissProgress();
            LogUtil.logInfo(String.format("[RechargePayAmountActivity.OnRefreshAccountResultListener] code(%d), errmsg(%s), objective(%d)", new Object[]{Integer.valueOf(code), message, Integer.valueOf(2)}));
            dialogParams.notifyResult(0, "充值完成");
            dismiss();
        }
    };
    /**
     * Answer to the pay-item query started in onAfterCreate. On success the set is stored in the
     * session first, because initViews reads it back through findPayType. It then picks the
     * default amount and redraws the grid. A failed query, a missing pay type or any exception
     * reports -1 and closes the dialog.
     */
    private AccountCallbacks.DetailCallback queryCallback = new AccountCallbacks.DetailCallback() {
        @Override
        public void onResult(int code, String message, AppInfo2 set) {
            try {
                dismissProgress();
                if(code != 0) {
                    Toast.makeText(getHostContext(), message, Toast.LENGTH_SHORT).show();
                    dialogParams.notifyResult(-1, "获取计费点失败");
                    dismiss();
                } else {
                    LogUtil.logInfo(String.format("[OnQueryRechargePayItemsResultListener] set: %s", new Object[]{set}));
                    getAccountContext().session().setAppInfo(set);
                    boolean loaded = initViews();
                    if(!loaded) {
                        Toast.makeText(getHostContext(), message, Toast.LENGTH_SHORT).show();
                        dialogParams.notifyResult(-1, "找不到计费信息");
                        dismiss();
                    } else {
                        selectedIndex = RechargeDialog.this.findDefaultItemIndex();
                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                dialogParams.notifyResult(-1, "未知错误");
                dismiss();
            }

        }
    };

    /**
     * The content page object is created here, but its views are built only in onAfterCreate.
     */
    public RechargeDialog(PayDialog.PayDialogConfig config) {
        super(config.getContext());
        this.dialogParams = config;
        this.contentPage = new RechargeAmountPage();
    }

    public static RechargeDialog create(Context context, AccountBaseDialog2.ResultCallback callback) {
        PayDialog.PayDialogConfig config = new PayDialog.PayDialogConfig(context, 2, "1", callback);
        return new RechargeDialog(config);
    }

    /**
     * payFee is updated only when the item id is found in payItemSet; otherwise the previous value
     * is logged. The confirm button stays disabled until LocalRechargePayResultListener answers.
     */
    private void startRecharge(String payItemId, String payWay, String payExtra) {
        RechargePayItem item = this.payItemSet.getPayItem(payItemId);
        if(item != null) {
            this.payFee = item.getPayFee();
        }

        AccountLog.logPayResult(this.getHostContext(), 773, 0, this.dialogParams.getPayType(), payItemId, payWay, this.payFee, -1L, 2);
        this.payStartTime = System.currentTimeMillis();
        this.confirmButton.setEnabled(false);
        this.getAccountState().rechargePay(this.getHostContext(), this.payItemSet, payItemId, this.dialogParams.getPayType(), payWay, payExtra, new LocalRechargePayResultListener(payExtra));
    }

    // Inserts the item so that the list stays sorted by ascending fee.
    private void insertPayItemSorted(List<RechargePayItem> list, RechargePayItem item) {
        // Example: fees [100, 500, 1000], insert 500: index starts at 3, moves to 2 past 1000, and
        // stops at 500 since 500 <= 500, giving [100, 500, 500, 1000]. Equal fees keep their
        // arrival order; an empty list inserts at 0.
        int index = list.size();

        while(index > 0) {
            RechargePayItem previous = (RechargePayItem)list.get(index - 1);
            if(previous.getPayFee() <= item.getPayFee()) {
                break;
            }

            --index;
        }

        list.add(index, item);
    }

    /**
     * Returns null when the session has no AppInfo2 or it lacks this pay type; as a side effect it
     * caches the session set in payItemSet.
     */
    private PayType findPayType(String payType) {
        AppInfo2 set = this.getAccountContext().session().getAppInfo();
        PayType found = null;
        if(set == null) {
            LogUtil.logWarning(String.format("[getPayType] empty set: %s", new Object[]{set}));
        } else {
            payItemSet = set;
            LogUtil.logInfo(String.format("[getPayType] set: %s", new Object[]{set}));
            found = payItemSet.getPayType(payType);
        }

        return found;
    }

    /**
     * Returns false only when the pay type is not found. Found items are appended to payItems in
     * fee order, and an empty item list still counts as loaded.
     */
    private boolean initViews() {
        boolean loaded = false;
        this.selectedPayType = this.findPayType(this.dialogParams.getPayType());
        if(this.selectedPayType == null) {
            LogUtil.logWarning(String.format("[loadPayItems] type NOT found id(%s)", new Object[]{this.dialogParams.getPayType()}));
        } else {
            Iterator iterator = this.selectedPayType.getItems().iterator();

            while(iterator.hasNext()) {
                RechargePayItem item = (RechargePayItem)iterator.next();
                this.insertPayItemSorted(this.payItems, item);
            }

            loaded = true;
        }

        return loaded;
    }

    // Preselects the item with fee 10000, otherwise the last one.
    private int findDefaultItemIndex() {
        int index;
        for(index = 0; index < this.payItems.size(); ++index) {
            RechargePayItem item = (RechargePayItem)this.payItems.get(index);
            if(item.getPayFee() == 10000) {
                return index;
            }
        }

        // With no items this yields -1, which getSelectedItem treats as no selection.
        index = this.payItems.size() - 1;
        return index;
    }

    private RechargePayItem getSelectedItem() {
        // Any index outside the list, including -1, gives null.
        return this.selectedIndex >= 0 && this.selectedIndex < this.payItems.size()?(RechargePayItem)this.payItems.get(this.selectedIndex):null;
    }

    private void onConfirm() {
        RechargePayItem item = this.getSelectedItem();
        if(item == null) {
            Toast.makeText(this.getHostContext(), "请选择支付金额", Toast.LENGTH_SHORT).show();
        } else {
            HashMap eventData = new HashMap();
            eventData.put("payvalue", "" + item.getPayFee());
            AccountLog.logObjectiveEvent(this.getHostContext(), 769, 0, this.dialogParams.getScene(), eventData);
            // differsFrom is false only when a complete pending order exists for this same item
            // id; then that order is replayed without registering a new one.
            if(!this.pendingPayInfo.differsFrom(item.getItemId())) {
                this.startRecharge(this.pendingPayInfo.getPayItemId(), this.pendingPayInfo.getPayWay(), this.pendingPayInfo.getPayExtra());
            } else {
                this.requestPay();
            }
        }

    }

    /**
     * Shows a progress indicator that payResultCallback dismisses when the registration answers.
     */
    private void requestPay() {
        RechargePayItem item = this.getSelectedItem();
        if(item == null) {
            Toast.makeText(this.getHostContext(), "请选择支付金额", Toast.LENGTH_SHORT).show();
        } else {
            this.requestStartTime = System.currentTimeMillis();
            AccountLog.logPayAttempt(this.getHostContext(), 770, 0, this.dialogParams.getPayType(), item.getItemId(), (String)null, item.getPayFee(), -1L, this.dialogParams.getScene());
            this.showProgress("正在申请计费...");
            this.getAccountState().registerRechargeOrder(item.getItemId(), this.payResultCallback);
        }
    }

    private void refreshAccount() {
        this.getAccountState().refreshAccount(this.refreshCallback);
    }

    @Override
    protected void goBack() {
        // Scene 2 reports cancel code -4 to the caller; any other scene reopens PayDialog with the
        // same config before the base class handles the back step.
        AccountLog.logObjectiveEvent(this.getHostContext(), 768, 0, this.dialogParams.getScene(), (HashMap)null);
        if(this.dialogParams.getScene() == 2) {
            this.dialogParams.notifyResult(-4, "用户取消操作");
        } else {
            (new PayDialog(this.dialogParams)).show();
        }

        super.goBack();
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // Without a pay type the dialog closes at once and builds no views.
        if(!AccountStorage.isNotEmpty(this.dialogParams.getPayType())) {
            this.dismiss();
        } else {
            // Cached session data is tried first; if the pay type is missing, a query runs and
            // queryCallback fills the list later.
            boolean loaded = this.initViews();
            if(!loaded) {
                this.showProgress("正在获取支付信息...");
                this.getAccountState().queryRechargePayItems(this.queryCallback);
            }

            // When the query is still pending the list is empty here, so this gives -1, and
            // queryCallback picks the default again after loading.
            this.selectedIndex = this.findDefaultItemIndex();
            HashMap<String, String> eventData = new HashMap<>();
            eventData.put("payway", this.dialogParams.getPayType());
            AccountLog.logObjectiveEvent(this.getHostContext(), 767, 0, 2, eventData);
            View content = this.contentPage.createContentView(this.getHostContext());
            this.addScrollableView(content);
            this.setTitle("充值");
            PayDialog.PayDialogConfig params = this.dialogParams;
            // Scene 2 shows a cancel label and hides the step prefix; other scenes keep the step
            // label and a back-step label.
            byte cancelScene = 2;
            if(params.getScene() == cancelScene) {
                this.setBackText("取消");
                this.contentPage.hideStepTitle();
            } else {
                this.setBackText("上一步");
            }

            this.confirmButton = this.contentPage.getConfirmButton();
            this.itemGrid = this.contentPage.getGridView();
            Button button = this.confirmButton;
            DebouncedClickListener clickListener = new DebouncedClickListener() {
                @Override
                public void onClicked(View view) {
                    RechargeDialog.this.onConfirm();
                }
            };
            button.setOnClickListener(clickListener);
            this.adapter = new RechargeDialog.PayItemAdapter();
            PayDialog.PayDialogConfig config = this.dialogParams;
            // Pay type "3" replaces the amount prompt text.
            if("3".equals(config.getPayType())) {
                this.contentPage.setAmountTitle("选择充值卡面额");
            }

            GridView grid = this.itemGrid;
            RechargeDialog.PayItemAdapter itemAdapter = this.adapter;
            // The adapter reads payItems on every call, so items that arrive later show up through
            // notifyDataSetChanged.
            grid.setAdapter(itemAdapter);
            GridView clickGrid = this.itemGrid;
            DebouncedItemClickListener listener = this.itemClickListener;
            clickGrid.setOnItemClickListener(listener);
        }

    }

    /**
     * startRecharge passes its payExtra into this constructor; the stored value becomes the third
     * argument of pendingPayInfo.set when code 10 is returned.
     */
    private class LocalRechargePayResultListener implements AccountCallbacks.QuadTextCallback {
        private String payWay;

        public LocalRechargePayResultListener(String payWay) {
            this.payWay = payWay;
        }

        @Override
        public void onResult(int code, String message, String payItemId, String detail, String returnedPayWay) {
            LogUtil.logInfo(String.format("[LocalOnRechargePayResultListener] code(%d), errmsg(%s)", new Object[]{Integer.valueOf(code), message}));
            RechargeDialog.this.dismissProgress();
            // Re-enables confirm for every result; the success path below disables it again while
            // it waits.
            RechargeDialog.this.confirmButton.setEnabled(true);
            // Codes 0 and 11 both take the success path below; every other code is logged as a
            // failure.
            if(code != 0 && code != 11) {
                AccountLog.logPayResult(RechargeDialog.this.getHostContext(), 775, code, RechargeDialog.this.dialogParams.getPayType(), payItemId, returnedPayWay, RechargeDialog.this.payFee, RechargeDialog.this.payStartTime, RechargeDialog.this.dialogParams.getScene());
                if(code == 10) {
                    // The payment plugin is still being installed: keep the order so the next confirm retries it.
                    RechargeDialog.this.pendingPayInfo.set(payItemId, returnedPayWay, this.payWay);
                    Toast.makeText(RechargeDialog.this.getHostContext(), "等待支付插件安装,请再试一次", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RechargeDialog.this.getHostContext(), message, Toast.LENGTH_SHORT).show();
                    RechargeDialog.this.pendingPayInfo.clear();
                }
            } else {
                AccountLog.logPayResult(RechargeDialog.this.getHostContext(), 774, code, RechargeDialog.this.dialogParams.getPayType(), payItemId, returnedPayWay, RechargeDialog.this.payFee, RechargeDialog.this.payStartTime, RechargeDialog.this.dialogParams.getScene());
                Toast.makeText(RechargeDialog.this.getHostContext(), message, Toast.LENGTH_SHORT).show();
                RechargeDialog.this.pendingPayInfo.clear();
                // Confirm stays disabled with a progress indicator during the 5000 ms wait;
                // refreshAccount then runs, and refreshCallback closes the dialog.
                RechargeDialog.this.confirmButton.setEnabled(false);
                RechargeDialog.this.showProgress("请稍候");
                RechargeDialog.this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logInfo("[LocalOnRechargePayResultListener.after_delayed] timeout, refresh account now");
                        RechargeDialog.this.refreshAccount();
                    }
                }, 5000L);
            }

        }
    }

    /**
     * getItem and getItemId return placeholder values; the adapter works only through positions in
     * payItems.
     */
    private class PayItemAdapter extends BaseAdapter {
        private void bindItem(int position, RechargeAmountPage.RechargeItemView itemView) {
            RechargePayItem item = (RechargePayItem)RechargeDialog.this.payItems.get(position);
            // The reward is looked up by item id in the selected pay type; showSingleFee adds the
            // bonus suffix only when it is above 0.
            int reward = RechargeDialog.this.selectedPayType.getFee(item.getItemId());
            itemView.showSingleFee(item.getPayFee(), reward);
            // Both states are applied because tiles are recycled and may still carry a previous
            // focused look.
            if(position == RechargeDialog.this.selectedIndex) {
                itemView.applyTheme(RechargeDialog.this.getHostContext(), true);
            } else {
                itemView.applyTheme(RechargeDialog.this.getHostContext(), false);
            }

        }

        @Override
        public int getCount() {
            return RechargeDialog.this.payItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object result;
            // Positions beyond the list return null rather than a view.
            if(position >= RechargeDialog.this.payItems.size()) {
                result = null;
            } else {
                RechargeAmountPage.RechargeItemView itemView;
                // A convertView is reused only when it is a RechargeItemView; otherwise the page
                // builds a new tile with its fixed row height.
                if(convertView == null || !(convertView instanceof RechargeAmountPage.RechargeItemView)) {
                    itemView = RechargeDialog.this.contentPage.createGridItem(RechargeDialog.this.getHostContext());
                    result = itemView;
                    convertView = itemView;
                } else {
                    itemView = (RechargeAmountPage.RechargeItemView)convertView;
                }

                this.bindItem(position, itemView);
                result = convertView;
            }

            return (View)result;
        }
    }

    /**
     * Stores the ids of an order that can be retried. set turns null into "", so the fields are
     * never null and equals can be called on them.
     */
    private class PendingPayInfo {
        private String payItemId = "";
        private String payWay = "";
        private String payExtra = "";

        public void clear() {
            this.set("", "", "");
        }

        public String getPayExtra() {
            return this.payExtra;
        }

        public String getPayItemId() {
            return this.payItemId;
        }

        public String getPayWay() {
            return this.payWay;
        }

        /**
         * Needs a non-empty item id and pay way; payExtra may be empty.
         */
        public boolean isComplete() {
            boolean complete;
            if(this.payItemId != null && !"".equals(this.payItemId) && this.payWay != null && !"".equals(this.payWay)) {
                complete = true;
            } else {
                complete = false;
            }

            return complete;
        }

        public void set(String payItemId, String payWay, String payExtra) {
            String itemIdValue;
            if(payItemId == null) {
                itemIdValue = "";
            } else {
                itemIdValue = payItemId;
            }

            this.payItemId = itemIdValue;
            String payWayValue;
            if(payWay == null) {
                payWayValue = "";
            } else {
                payWayValue = payWay;
            }

            this.payWay = payWayValue;
            String payExtraValue;
            if(payExtra == null) {
                payExtraValue = "";
            } else {
                payExtraValue = payExtra;
            }

            this.payExtra = payExtraValue;
        }

        /**
         * Example: pending ("A", "w", "") with itemId "A" gives false, so onConfirm retries;
         * itemId "B", or an empty pay way, gives true.
         */
        public boolean differsFrom(String itemId) {
            boolean differs;
            if(this.isComplete() && this.payItemId.equals(itemId)) {
                differs = false;
            } else {
                differs = true;
            }

            return differs;
        }
    }
}
