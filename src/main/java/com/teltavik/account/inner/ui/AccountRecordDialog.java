/*
 * Shows a signed-in user's account header (portrait, account name, balance) above one list that
 * merges three paged histories: paid recharge orders, point consumption and point additions.
 * Creation resets the three page states, builds the views and refreshes the account. A successful
 * refresh fills the header and calls loadMore, which queries every source whose page state still
 * allows another page. Each result listener drops stale replies, clears its loading flag, advances
 * its paging and passes records to addEntry. addEntry keeps the shared entries list newest first,
 * with a month header row before each month's run, while the footer reflects the combined page
 * states and a tap opens the row's detail view.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.UserCookies;
import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.AppInfo2;
import com.teltavik.account.inner.OrderRecord;
import com.teltavik.account.inner.AccountRecord;
import com.teltavik.account.inner.PageInfo;
import com.teltavik.account.inner.PortraitLoader;
import com.teltavik.account.inner.ProductRecord;
import com.teltavik.account.inner.RechargeItem;
import com.teltavik.account.inner.UserInfo;
import com.teltavik.account.inner.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccountRecordDialog extends AccountBaseDialog2 {
    /**
     * Builds the content, footer and row views. The header, list and footer fields below are taken
     * from it in onAfterCreate, so they stay null until then.
     */
    private AccountPageView viewFactory;
    private ImageView avatarView; // 头像
    private TextView nameView; // 名字
    private TextView balanceView; // 余额
    private ListView recordList;
    private EntryAdapter adapter;
    private AccountPageView.LoadMoreFooter footerView;

    private List<RechargeItem> rechargeOrders;
    private List<ProductRecord> consumeItems;
    /**
     * Rows behind the adapter, in display order: newest first, with each month's rows preceded by
     * a MonthEntry. Only addEntry inserts into it, and adapter positions map directly onto its
     * indexes.
     */
    private List<Entry> entries;

    /**
     * Result of the refresh started in refresh(). Paging starts only after a successful refresh.
     * Code -7 closes the dialog with a login-expired toast, and any other failure only shows the
     * server message.
     */
    private AccountCallbacks.TextCallback refreshListener = new AccountCallbacks.TextCallback() {
        @Override
        public void onResult(int code, String message) {
            dismissProgress();
            if (code == 0) {
                initViews();
                loadMore();
            } else if (code == -7) {
                dismiss();
                Toast.makeText(getHostContext(), "登录已失效,请重新登录", Toast.LENGTH_SHORT).show();
            } else {
                String text = String.format("刷新失败(%s),请稍后再试", message);
                Toast.makeText(getHostContext(), text, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * One PageState per source, indexed by the PAGE_ constants below. resetPages fills all three,
     * and getPageState returns null for any other index.
     */
    private List<PageState> pageStates;
    private static final int PAGE_CONSUME_ITEMS = 0;
    private static final int PAGE_ADD_ITEMS = 1;
    private static final int PAGE_RECHARGE_ORDERS = 2;

    /**
     * When the portrait with id 0 finishes loading, the header is rebuilt so that initViews can
     * pick up the new bitmap. The listener is registered in onAfterCreate and removed in onStop.
     */
    private PortraitLoader.PortraitCallback recordListener = new PortraitLoader.PortraitCallback() {
        @Override
        public void onPortraitLoaded(String url, int id) {
            if (id == 0) {
                initViews();
            }
        }
    };

    /**
     * Only the model lists are allocated here. Views do not exist until onAfterCreate.
     */
    public AccountRecordDialog(Context context) {
        super(context);
        viewFactory = new AccountPageView();
        pageStates = new ArrayList<PageState>();
        rechargeOrders = new ArrayList<RechargeItem>();
        consumeItems = new ArrayList<ProductRecord>();
        entries = new ArrayList<>();
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
        // Page states must exist before any query is sent, because loadMore and every result
        // listener read them by index.
        resetPages();

        View view = viewFactory.createContentView(getHostContext());
        setContentView(view);
        setTitle("记录");

        avatarView = viewFactory.getAvatarView();
        nameView = viewFactory.getTitleView();
        balanceView = viewFactory.getAmountView();
        recordList = viewFactory.getListView();
        footerView = viewFactory.createFooterView(getHostContext());
        // The footer occupies the row index equal to entries.size(), which is why openEntry
        // ignores taps at that index.
        recordList.addFooterView(footerView);
        setFooterState(1);
        // A tap asks every source for its next page. loadMore ignores the tap while any query is
        // still running.
        footerView.moreView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                loadMore();
            }
        });

        adapter = new EntryAdapter();
        recordList.setAdapter(adapter);
        recordList.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                openEntry(position);
            }
        });

        // The listener and refresh come last so that callbacks only run once every view field is
        // set.
        PortraitLoader.addListener(getAccountContext(), recordListener);
        refresh();
    }

    @Override
    protected void onStop() {
        PortraitLoader.removeListener(recordListener);
        super.onStop();
    }

    /**
     * Drops the day and time by formatting to year and month and parsing the result back, which
     * gives the first day of that month at midnight in the default time zone. Returns null if
     * either step throws, e.g. for a null date.
     */
    private Date truncateToMonth(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMM");
        Date newDate = null;
        try {
            newDate = f.parse(f.format(date));
        } catch (Exception ex) {
            // ignore
        }
        return newDate;
    }

    // 1: more, 2: loading, 3: no more
    private void setFooterState(int state) {
        if (state == 1) {
            footerView.showMore();
        } else if (state == 2) {
            footerView.showLoading();
        } else if (state == 3) {
            footerView.showEmpty();
        }
    }

    /**
     * Bonus rows are built only for a RechargeItem whose getBonusPoint is above zero. Any other
     * input adds nothing.
     */
    private void addEntry(AccountRecord item, Entry.Kind kind) {
        Entry newEntry = null;
        if (kind == Entry.Kind.DATA) {
            newEntry = new PayEntry(item);
        } else if (kind == Entry.Kind.DATA_BONUS) {
            if (!(item instanceof RechargeItem)) {
                return;
            }
            if (((RechargeItem) item).getBonusPoint() <= 0) {
                return;
            }
            newEntry = new BonusEntry(item);
        }
        // Scans from the end toward the top to find the insertion index. A data row stops the scan
        // once it is at least as new as the new entry, so equal times keep arrival order. A month
        // header stops the scan only if it is the same month. Example: [M, t300, t100] plus t200
        // in that month: i=3 sees t100 and sets at=2; i=2 sees t300 and stops; the row goes in at
        // index 2.
        long millis = newEntry.getTimeMillis();
        Date date = newEntry.getDate();
        int at = entries.size();
        for (int i = entries.size(); i >= 1; i--) {
            Entry e = entries.get(i - 1);
            long emillis = e.getTimeMillis();
            Date edate = e.getDate();
            boolean appendImmediately = false;
            if (e instanceof MonthEntry) {
                // 类型
                appendImmediately = isSameMonth(date, edate);
            } else {
                // 时间
                appendImmediately = millis <= emillis;
            }
            if (appendImmediately) {
                break;
            }
            at = i - 1;
        }
        // A header is needed when the row lands at the top or after a row from another month.
        // Example: a row newer than every existing month scans down to index 0, so a new
        // MonthEntry goes at 0 and the row at 1.
        boolean monthChanged = at == 0 || !isSameMonth(date, entries.get(at - 1).getDate());
        if (monthChanged) {
            MonthEntry monthEntry = new MonthEntry(date);
            entries.add(at, monthEntry);
            at++;
        }
        entries.add(at, newEntry);
    }

    /**
     * Compares calendar year and month through the Date accessors, in the default time zone. A
     * null date throws inside the try and counts as the same month, so a dateless row never starts
     * a new header.
     */
    private boolean isSameMonth(Date date1, Date date2) {
        try {
            if (date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
    }

    /**
     * Positions come straight from the ListView, so any index outside entries, including the
     * footer row, is ignored. Only PayEntry rows open anything.
     */
    private void openEntry(int index) {
        if (index < 0 || index >= entries.size()) {
            return;
        }
        Entry entry = entries.get(index);
        if (entry instanceof PayEntry) {
            UserCookies proxy = getAccountContext().session();
            AppInfo2 appInfo = proxy.getAppInfo();
            Intent intent = null;
            PayEntry pe = (PayEntry)entry;
            // BonusEntry must be tested first because it is also a PayEntry. addEntry builds one
            // only for a RechargeItem, so the cast holds.
            if (pe instanceof BonusEntry) {
                AccountRecord item = pe.getItem();
                RechargeItem rechargeItem = (RechargeItem)item;
                intent = TransactionDetailActivity.buildRechargeIntent(getHostContext(), appInfo, rechargeItem, true);
            } else {
                AccountRecord item = pe.getItem();
                // Point-addition records are neither of these types, so intent stays null and the
                // tap does nothing, which matches their missing arrow in isArrowVisible.
                if (item instanceof RechargeItem) {
                    RechargeItem rechargeItem = (RechargeItem)item;
                    intent = RecordDetailActivity.buildRechargeIntent(getHostContext(), appInfo, rechargeItem, false);
                } else if (item instanceof ProductRecord) {
                    ProductRecord productRecord = (ProductRecord)item;
                    intent = RecordDetailActivity.buildConsumeIntent(getHostContext(), productRecord);
                }
            }
            if (intent != null) {
                AccountLog.logEvent(getHostContext(), 778, 0);
                RecordDetailActivity activity = new RecordDetailActivity(getHostContext(), intent);
                activity.show();
            }
        }
    }

    /**
     * Header row for one month. It stores the month start as its date and shows the year and
     * month, with column captions for the rows below it.
     */
    private class MonthEntry implements Entry {
        private Date month;
        private String monthText;

        public MonthEntry(Date date) {
            monthText = "";
            month = truncateToMonth(date);
            SimpleDateFormat f = new SimpleDateFormat("yyyy年MM月");
            try {
                monthText = f.format(date);
            } catch (Exception ex) {
                // ignore
            }
        }

        /**
         * The style is reapplied on every bind because the adapter hands any recycled
         * AccountItemView to any entry type.
         */
        private void bindView(AccountPageView.AccountItemView view) {
            viewFactory.applyNormalStyle(view);
            view.setTimeText(monthText);
            view.setNameText("明细");
            view.setValueText("金额");
        }

        /**
         * Reuses the recycled view when it is an AccountItemView and otherwise creates one. Either
         * way it is fully rebound.
         */
        @Override
        public View getEntryView(View view) {
            AccountPageView.AccountItemView itemView = null;
            if (view != null && view instanceof AccountPageView.AccountItemView) {
                itemView = (AccountPageView.AccountItemView)view;
            } else {
                itemView = viewFactory.createItemView(getHostContext());
                view = itemView;
            }
            bindView(itemView);
            return view;
        }

        @Override
        public Date getDate() {
            return month;
        }

        @Override
        public long getTimeMillis() {
            return month.getTime();
        }
    }

    /**
     * Row for a single record from any source, showing its date as month and day, its label and a
     * signed amount.
     */
    private class PayEntry implements Entry {
        protected AccountRecord item;

        public PayEntry(AccountRecord item) {
            this.item = item;
        }

        private void bindView(AccountPageView.AccountItemView view) {
            viewFactory.applySelectedStyle(view);

            // A null or unformattable date leaves the time cell empty.
            String time = "";
            SimpleDateFormat f = new SimpleDateFormat("MM月dd日");
            try {
                time = f.format(item.getDate());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            view.setTimeText(time);
            view.setNameText(getName());
            view.setValueText(UiUtils.formatSignedAmount(getAmount()));
            view.setArrowVisible(isArrowVisible());
        }

        private boolean isArrowVisible() {
            if (item == null) {
                return false;
            }
            boolean arrowVisible = false;
            if (item instanceof RechargeItem) {
                arrowVisible = true;
            } else if (item instanceof ProductRecord) {
                arrowVisible = true;
            }
            return arrowVisible;
        }

        @Override
        public View getEntryView(View view) {
            AccountPageView.AccountItemView itemView = null;
            if (view != null && view instanceof AccountPageView.AccountItemView) {
                itemView = (AccountPageView.AccountItemView)view;
            } else {
                itemView = viewFactory.createItemView(getHostContext());
                view = itemView;
            }
            bindView(itemView);
            return view;
        }

        @Override
        public Date getDate() {
            return item.getDate();
        }

        @Override
        public long getTimeMillis() {
            // A record without a date returns 0. addEntry's scan stops at the first older-or-equal
            // check, so such a row is placed at the end of the list.
            Date date = item.getDate();
            if (date == null) {
                return 0;
            }
            return date.getTime();
        }

        public AccountRecord getItem() {
            return item;
        }

        /**
         * Recharges show their payable value, and every other record shows its plain value.
         */
        protected int getAmount() {
            if (item instanceof RechargeItem) {
                return ((RechargeItem) item).getPayableValue();
            } else {
                return item.getValue();
            }
        }

        protected String getName() {
            return item.getLabel();
        }
    }

    /**
     * Second row for a recharge that carries bonus points. It shares the recharge's date, shows
     * the bonus count instead of money and opens the transaction detail view.
     */
    private class BonusEntry extends PayEntry {
        public BonusEntry(AccountRecord item) {
            super(item);
        }

        @Override
        protected int getAmount() {
            if (!(item instanceof RechargeItem)) {
                return 0;
            }
            return ((RechargeItem) item).getBonusPoint(); // 沃币数量
        }

        @Override
        protected String getName() {
            return "充值赠送沃币";
        }
    }

    /**
     * Common shape of list rows. Kind only selects what addEntry builds; month headers are created
     * inside addEntry itself.
     */
    private interface Entry {

        enum Kind {
            MONTH, DATA, DATA_BONUS
        }

        View getEntryView(View view);

        Date getDate();

        long getTimeMillis();
    }

    /**
     * Reads entries directly, so every change to that list must be followed by
     * notifyDataSetChanged, which each result listener does after its inserts. The click path
     * indexes entries itself, so getItem and getItemId are never consulted there.
     */
    private class EntryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return entries.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (entries.size() <= i) {
                return null;
            }
            Entry entry = entries.get(i);
            View entryView = entry.getEntryView(view);
            return entryView;
        }
    }

    /**
     * Paging bookkeeping for one source. loading is true while a query is out. hasMore is set once
     * a page comes back short. pageIndex is the last page received, 1-based and 0 before any.
     * total is the number of records counted so far.
     */
    private class PageState {
        public boolean loading;
        public boolean hasMore;
        public int pageSize;
        public int pageIndex;
        public int total;

        public PageState() {
            reset();
        }

        public void reset() {
            loading = false;
            hasMore = false;
            pageSize = 20;
            pageIndex = 0;
            total = 0;
        }
    }

    private void setLoading(int which) {
        PageState state = getPageState(which);
        if (state != null) {
            state.loading = true;
        }
    }

    private void clearLoading(int which) {
        PageState state = getPageState(which);
        if (state != null) {
            state.loading = false;
            updateFooter();
        }
    }

    private void setHasMore(int which) {
        PageState state = getPageState(which);
        if (state != null) {
            state.hasMore = true;
            updateFooter();
        }
    }

    /**
     * Returns null for an index outside the list, so callers such as setLoading silently do
     * nothing.
     */
    private PageState getPageState(int which) {
        return (which >= 0 && which < pageStates.size())? pageStates.get(which) : null;
    }

    private void initViews() {
        UserCookies proxy = getAccountContext().session();
        UserInfo userInfo = proxy.getUserInfo();
        if (userInfo == null) {
            return;
        }
        Bitmap bitmap = proxy.getPortraitBitmap();
        if (bitmap != null) {
            avatarView.setImageBitmap(bitmap);
        }
        nameView.setText(userInfo.getAccount());
        String amount = "余额: " + UiUtils.formatAmount(userInfo.getPoint());
        balanceView.setText(amount);
    }

    private void refresh() {
        showProgress("正在刷新账户数据...");
        getAccountState().refreshAccount(refreshListener);
    }

    /**
     * All three sources are asked together, but only one batch is in flight at a time because of
     * the early return. A source whose page check fails is skipped, so the footer switches to
     * loading only if at least one query was sent.
     */
    private void loadMore() {
        if (isAnyLoading()) {
            return;
        }

        loadRechargePage();
        loadConsumePage();
        loadBonusPage();
        if (isAnyLoading()) {
            setFooterState(2);
        }
    }

    private boolean loadRechargePage() {
        PageState pageState = getPageState(PAGE_RECHARGE_ORDERS);
        // Skips the source once the records received fall short of pageIndex*pageSize, meaning a
        // short page came back. Example with pageSize 20: after one full page, total is 20 and
        // 1*20 > 20 is false, so page 2 is asked; after a page of 5, 20 > 5 stops it. With no
        // pages yet, 0 > 0 is false, so page 1 is always asked.
        if (pageState == null || pageState.pageIndex  * pageState.pageSize > pageState.total) {
            return false;
        }
        setLoading(PAGE_RECHARGE_ORDERS);
        // Pages are 1-based. Only the listener advances pageIndex, and only on success, so a
        // failed page is asked for again on the next loadMore.
        int pageIndex = pageState.pageIndex + 1;
        // The listener carries the requested page number so that a late or repeated reply can be
        // recognised and dropped.
        getAccountState().queryRechargeOrders(null, null, null, pageIndex, pageState.pageSize, new RechargeOrdersResultListener(pageIndex));
        return true;
    }

    private boolean loadConsumePage() {
        PageState pageState = getPageState(PAGE_CONSUME_ITEMS);
        // Same page check and request pattern as loadRechargePage, applied to consumption records.
        if (pageState == null || pageState.pageIndex  * pageState.pageSize > pageState.total) {
            return false;
        }
        setLoading(PAGE_CONSUME_ITEMS);
        int pageIndex = pageState.pageIndex + 1;
        getAccountState().queryPointConsumeItems(null, null, pageIndex, pageState.pageSize, new ConsumeItemsResultListener(pageIndex));
        return true;
    }

    private boolean loadBonusPage() {
        PageState pageState = getPageState(PAGE_ADD_ITEMS);
        // Same page check and request pattern, applied to point additions.
        if (pageState == null || pageState.pageIndex  * pageState.pageSize > pageState.total) {
            return false;
        }
        setLoading(PAGE_ADD_ITEMS);
        int pageIndex = pageState.pageIndex + 1;
        getAccountState().queryPointAddItems(null, null, pageIndex, pageState.pageSize, new AddItemsResultListener(pageIndex));
        return true;
    }

    /**
     * Creates exactly three fresh states so that the PAGE_ indexes resolve, and drops any earlier
     * ones.
     */
    private void resetPages() {
        pageStates.clear();
        for (int i = 0; i < 3; i++) {
            PageState pageState = new PageState();
            pageStates.add(pageState);
        }
    }

    private boolean isAnyLoading() {
        boolean loading = false;
        for (PageState state : pageStates) {
            if (state != null) {
                if (state.loading) {
                    loading = true;
                    break;
                }
            }
        }
        return loading;
    }

    private boolean hasMoreItems() {
        boolean hasMore = false;
        for (PageState state : pageStates) {
            if (state != null) {
                // a source that has not yet come back short still has more
                if (!state.hasMore) {
                    hasMore = true;
                    break;
                }
            }
        }
        return hasMore;
    }

    /**
     * 2 while any query runs; otherwise 1 while some list has not yet come back short (setHasMore
     * marks a list after a page shorter than pageSize), and 3 once every list has.
     */
    private void updateFooter() {
        if (isAnyLoading()) {
            setFooterState(2);
        } else if (hasMoreItems()) {
            setFooterState(1);
        } else {
            setFooterState(3);
        }
    }

    /**
     * Applies one page of recharge orders. The page field holds the page this listener asked for.
     */
    private class RechargeOrdersResultListener implements AccountCallbacks.ProductListCallback {
        private int page;

        public RechargeOrdersResultListener(int page) {
            this.page = page;
        }

        @Override
        public void onResult(int code, String message, List<RechargeItem> items, PageInfo pageInfo) {
            PageState pageState = getPageState(PAGE_RECHARGE_ORDERS);
            // A reply for anything other than the page after the last one received is dropped, and
            // its loading flag is left untouched.
            if (pageState == null || pageState.pageIndex + 1 != page) {
                return;
            }
            // Loading is cleared before the failure check so that a failed query does not block
            // later loadMore calls; clearLoading also refreshes the footer.
            clearLoading(PAGE_RECHARGE_ORDERS);
            if (code != 0 || items == null || pageInfo == null) {
                return;
            }
            // Records filtered out on the server still count toward the page, so a page shortened
            // only by filtering is not taken as the last one. Example: 3 filtered plus 17 items
            // with pageSize 20 gives 20, so another page stays allowed.
            int count = pageInfo.getFiltered() +  items.size();
            pageState.total += count;
            pageState.pageIndex = page;
            if (count < pageState.pageSize) {
                setHasMore(PAGE_RECHARGE_ORDERS);
            }

            LogUtil.logInfo(String.format("[LocalOnQueryRechargeOrdersResultListener] count(%d), items.s(%d)",
                    count, items.size()));
            for (RechargeItem item : items) {
                LogUtil.logInfo(String.format("[LocalOnQueryRechargeOrdersResultListener] id(%s), state(%s)",
                        item.getOrderNo(), item.getState()));
                // Only paid orders get rows; all others are counted for paging but never shown.
                // The bonus row is added first. The payment row has the same time, and addEntry
                // places equal times after existing ones, so it lands directly below the bonus
                // row.
                if (item.getState() == RechargeItem.RechargeState.PAY_SUCCESS) {
                    rechargeOrders.add(item);
                    if (item.getBonusPoint() > 0) {
                        addEntry(item, Entry.Kind.DATA_BONUS);
                    }
                    addEntry(item, Entry.Kind.DATA);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private class ConsumeItemsResultListener implements AccountCallbacks.BizListCallback {
        private int page;

        public ConsumeItemsResultListener(int page) {
            this.page = page;
        }

        @Override
        public void onResult(int code, String message, List<ProductRecord> items, PageInfo pageInfo) {
            PageState pageState = getPageState(PAGE_CONSUME_ITEMS);
            if (pageState == null || pageState.pageIndex + 1 != page) {
                return;
            }
            clearLoading(PAGE_CONSUME_ITEMS);
            if (code != 0 || items == null || pageInfo == null) {
                return;
            }
            int count = pageInfo.getFiltered() +  items.size();
            pageState.total += count;
            pageState.pageIndex = page;
            if (count < pageState.pageSize) {
                setHasMore(PAGE_CONSUME_ITEMS);
            }

            LogUtil.logInfo(String.format("[LocalOnQueryPointConsumeItemsResultListener] count(%d), items.s(%d)",
                    count, items.size()));
            // Unlike recharges, every consumption record gets a row, with no state filter.
            for (ProductRecord item : items) {
                consumeItems.add(item);
                addEntry(item, Entry.Kind.DATA);
            }
            adapter.notifyDataSetChanged();
        }
    }

    private class AddItemsResultListener implements AccountCallbacks.HistoryListCallback {
        private int page;

        public AddItemsResultListener(int page) {
            this.page = page;
        }

        @Override
        public void onResult(int code, String message, List<OrderRecord> items, PageInfo pageInfo) {
            PageState pageState = getPageState(PAGE_ADD_ITEMS);
            if (pageState == null || pageState.pageIndex + 1 != page) {
                return;
            }
            clearLoading(PAGE_ADD_ITEMS);
            if (code != 0 || items == null || pageInfo == null) {
                return;
            }
            int count = pageInfo.getFiltered() +  items.size();
            pageState.total += count;
            pageState.pageIndex = page;
            if (count < pageState.pageSize) {
                setHasMore(PAGE_ADD_ITEMS);
            }

            LogUtil.logInfo(String.format("[LocalOnQueryPointAddItemsResultListener] count(%d), items.s(%d)",
                    count, items.size()));
            for (OrderRecord item : items) {
                String name = item.getName();
                // Records with no name, or whose name starts with this prefix, get no row but
                // still count toward paging.
                if (name == null || name.startsWith("1401")) {
                    continue;
                }
                addEntry(item, Entry.Kind.DATA);
            }
            // Called even when every record was skipped, which is harmless because the list is
            // unchanged.
            adapter.notifyDataSetChanged();
        }
    }
}
