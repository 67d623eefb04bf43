/*
 * Shows the signed-in user's balance header and one merged, newest-first list of balance records.
 * The records come from three paged sources: point consumption, point additions and recharge
 * orders. Opening the page refreshes the account first; only when that succeeds does the first
 * batch of pages load. Each batch asks every source that still qualifies for its next page at the
 * same time. Each source's reply goes through addRecord into the shared records list, grouped
 * under month headers, and the footer is recomputed from the three PageState entries. Tapping a
 * recharge or consumption row opens its detail screen.
 */
package com.teltavik.account.inner.ui;

import android.app.Activity;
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
import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.AccountRecord;
import com.teltavik.account.inner.AppInfo2;
import com.teltavik.account.inner.OrderRecord;
import com.teltavik.account.inner.PageInfo;
import com.teltavik.account.inner.PortraitLoader;
import com.teltavik.account.inner.ProductRecord;
import com.teltavik.account.inner.RechargeItem;
import com.teltavik.account.inner.UserCookies;
import com.teltavik.account.inner.UserInfo;
import com.teltavik.account.inner.log.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The page holds the state it shares across callbacks in fields. records is what the adapter
 * draws, pageStates drives paging and the footer, and viewFactory owns the views built in
 * onCreate.
 */
public class BalanceRecordPage extends AccountPageActivity {
    private ImageView headerImage;
    private TextView balanceTitle;
    private TextView balanceText;
    private ListView listView;
    private AccountPageView.LoadMoreFooter footerView;

    private RecordAdapter adapter;
    /**
     * Successful recharge orders and consumption items are collected here as pages arrive. The
     * list rows themselves live only in records.
     */
    private List<RechargeItem> rechargeOrders = new ArrayList();
    private List<ProductRecord> consumeItems = new ArrayList();
    /**
     * Flat list of month headers and data rows in display order; the adapter reads it directly by
     * position.
     */
    private List<RecordItem> records = new ArrayList();

    /**
     * A row in the list. getSortTime places the row, getDate groups it by month, and getItemView
     * binds it, reusing a recycled view where possible.
     */
    private interface RecordItem {
        enum ItemType {
            MONTH,
            DATA, DATA_BONUS}

        View getItemView(View view);

        Date getDate();

        long getSortTime();
    }

    /**
     * Data row wrapping one record of any source. Its date, label and signed amount come from the
     * record.
     */
    private class OrderItem implements RecordItem {
        protected AccountRecord item;

        public OrderItem(AccountRecord record) {
            this.item = record;
        }

        /**
         * Only recharge and consumption records show an arrow, because openRecord builds a detail
         * screen only for those two kinds.
         */
        private boolean hasArrow() {
            if (item == null) {
                return false;
            }
            if (item instanceof RechargeItem) {
                return true;
            }
            if (item instanceof ProductRecord) {
                return true;
            }
            return false;
        }

        private void bindView(AccountPageView.AccountItemView itemView) {
            viewFactory.applySelectedStyle(itemView);

            // A record whose date cannot be formatted, for example a null date, still shows a row,
            // with an empty time text.
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
            String time;
            try {
                time = sdf.format(item.getDate());
            } catch (Exception e) {
                e.printStackTrace();
                time = "";
            }
            itemView.setTimeText(time);
            itemView.setNameText(getName());
            itemView.setValueText(UiUtils.formatSignedAmount(getValue()));
            itemView.setArrowVisible(hasArrow());
        }

        protected String getName() {
            return item.getLabel();
        }

        /**
         * Recharge rows show the payable value rather than getValue(); other records use
         * getValue().
         */
        protected int getValue() {
            return item instanceof RechargeItem ? ((RechargeItem) item).getPayableValue() : item.getValue();
        }

        public AccountRecord getRecord() {
            return item;
        }

        /**
         * The recycled view is reused only when it is an AccountItemView; otherwise a new one is
         * created, so the cast below always holds.
         */
        @Override
        public View getItemView(View convertView) {
            View view;
            if (convertView != null && (convertView instanceof AccountPageView.AccountItemView)) {
                view = (AccountPageView.AccountItemView) convertView;
            } else {
                view = viewFactory.createItemView(getActivity());
            }
            AccountPageView.AccountItemView itemView = (AccountPageView.AccountItemView) view;
            bindView(itemView);
            return itemView;
        }

        @Override
        public Date getDate() {
            return item.getDate();
        }

        /**
         * A null date sorts as 0, which places that row after every dated row in the newest-first
         * order.
         */
        @Override
        public long getSortTime() {
            Date date = item.getDate();
            return date == null ? 0 : date.getTime();
        }
    }

    /**
     * Second row for the same recharge that carries its bonus. It shares the order's date and so
     * sorts beside it, with a fixed name and the bonus as its value.
     */
    private class BonusItem extends OrderItem {
        public BonusItem(AccountRecord item) {
            super(item);
        }

        @Override
        protected String getName() {
            return "充值赠送沃币";
        }

        @Override
        protected int getValue() {
            if (item instanceof RechargeItem) {
                // The bonus amount comes from getBonusPoint(). addRecord skips the bonus row
                // when this is zero or less.
                return ((RechargeItem) item).getBonusPoint();
            }
            return 0;
        }
    }

    /**
     * Header row for one month. Its date is the month's start, so isSameMonth compares it against
     * data rows.
     */
    private class MonthHeaderItem implements RecordItem {
        private Date date;
        private String title = "";

        /**
         * date is cut down to the month start by parseMonth, while the title is formatted from the
         * original date. For a null source, date becomes null and title is empty.
         */
        public MonthHeaderItem(Date source) {
            Date d = parseMonth(source);
            this.date = d;

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
            String m;
            try {
                m = sdf.format(source);
            } catch (Exception e) {
                m = "";
            }

            this.title = m;
        }

        /**
         * Headers use the normal style and fixed column captions, while data rows use the selected
         * style.
         */
        private void bindView(AccountPageView.AccountItemView itemView) {
            viewFactory.applyNormalStyle(itemView);

            itemView.setTimeText(title);
            itemView.setNameText("明细");
            itemView.setValueText("金额");
        }

        @Override
        public View getItemView(View convertView) {
            View view;
            if (convertView != null && (convertView instanceof AccountPageView.AccountItemView)) {
                view = (AccountPageView.AccountItemView) convertView;
            } else {
                view = viewFactory.createItemView(getActivity());
            }
            AccountPageView.AccountItemView itemView = (AccountPageView.AccountItemView) view;
            bindView(itemView);
            return itemView;
        }

        @Override
        public Date getDate() {
            return date;
        }

        @Override
        public long getSortTime() {
            return date == null ? 0 : date.getTime();
        }
    }

    /**
     * Paging progress for one source. pageNo is the last page applied and loadedCount sums
     * returned plus server-filtered items. hasMore is set once a page comes back short;
     * refreshFooter and hasAnyMore read it in that sense.
     */
    private class PageState {
        public boolean hasMore;
        public boolean loading;
        public int loadedCount;
        public int pageNo;
        public int pageSize;

        public PageState() {
            reset();
        }

        public void reset() {
            loading = false;
            hasMore = false;
            // A page size of 20 is also the threshold for a short page in the listeners.
            pageSize = 20;
            pageNo = 0;
            loadedCount = 0;
        }
    }

    /**
     * Three entries indexed by source: 0 is consumption, 1 is point additions, 2 is recharge
     * orders. resetPageStates must fill them before any getPageState call returns non-null.
     */
    private List<PageState> pageStates = new ArrayList<>();
    private AccountPageView viewFactory;

    public BalanceRecordPage(Activity activity) {
        super(activity);
        viewFactory = new AccountPageView();
    }

    /**
     * Formats to year and month and parses back, giving midnight on the first of that month in the
     * default time zone. It returns null when formatting or parsing throws, for example for a null
     * date.
     */
    private Date parseMonth(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        Date d = null;
        try {
            d = sdf.parse(sdf.format(date));
        } catch (Exception e) {
        }
        return d;
    }

    /**
     * State 1 shows the load-more view, 2 shows loading and 3 shows the empty view; any other
     * value leaves the footer unchanged.
     */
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
     * Keeps records ordered newest first, with a month header above each month's rows. Only DATA
     * and DATA_BONUS produce a row; a bonus row is added only for a RechargeItem whose
     * getBonusPoint() is above zero.
     */
    private void addRecord(AccountRecord item, RecordItem.ItemType type) {
        // Only DATA and DATA_BONUS assign recordItem, so callers pass only those two types.
        RecordItem recordItem = null;
        if (type == RecordItem.ItemType.DATA) {
            recordItem = new OrderItem(item);
        } else if (type == RecordItem.ItemType.DATA_BONUS) {
            if (!(item instanceof RechargeItem) || ((RechargeItem) item).getBonusPoint() <= 0) {
                return;
            }
            recordItem = new BonusItem(item);
        }

        // With records [header for month M, row at 500], a new month-M row at 300 stops the walk
        // at i=2, since 300 <= 500, and goes in at 2. A new month-M row at 900 passes the 500 row
        // and stops at the header, i=1, so it goes in at 1. A row at 100 from an earlier month
        // stops at i=2 but gets a new header at 2 and itself at 3.
        long sortTime = recordItem.getSortTime();
        Date date = recordItem.getDate();

        int recordsSize = records.size();

        // Walk back from the end until the same month's header or a record not older than this one
        int i = recordsSize;
        // Equal sort times stop the walk. A DATA row added right after its DATA_BONUS row
        // therefore lands directly below the bonus row.
        while (i >= 1) {
            RecordItem previous = records.get(i - 1);
            long compareTime = previous.getSortTime();

            boolean found;
            if (previous instanceof MonthHeaderItem) {
                found = isSameMonth(date, previous.getDate());
            } else {
                found = sortTime <= compareTime;
            }

            if (found) {
                break;
            }
            i--;
        }

        // A new header is needed at the very top, or when the row just above is from a different
        // month.
        boolean addMonth = i == 0;
        if (!addMonth) {
            addMonth = !isSameMonth(date, records.get(i - 1).getDate());
        }

        // The header goes at i and the row right after it, which keeps every row below its own
        // month's header.
        if (addMonth) {
            MonthHeaderItem monthItem = new MonthHeaderItem(date);
            records.add(i, monthItem);
            i++;
        }
        records.add(i, recordItem);
    }

    /**
     * Compares year and month in the default time zone. A null date throws inside the try and is
     * treated as the same month, so no extra header is added for it.
     */
    private boolean isSameMonth(Date date1, Date date2) {
        boolean sameMonth = false;
        try {
            if (date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth()) {
                sameMonth = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            sameMonth = true;
        }
        return sameMonth;
    }

    /**
     * The index comes straight from the list position. The footer sits at records.size(), and
     * month headers are not OrderItems, so neither opens anything.
     */
    private void openRecord(int index) {
        if (index >= 0 && index < records.size()) {
            RecordItem item = records.get(index);
            if (item instanceof OrderItem) {
                Intent intent = null;
                AppInfo2 appInfo = getAccountContext().session().getAppInfo();
                OrderItem orderItem = (OrderItem) item;
                // A bonus row opens the recharge detail with the last argument true, while the
                // plain recharge row passes false. Both rows wrap the same RechargeItem.
                if (orderItem instanceof BonusItem) {
                    AccountRecord record = orderItem.getRecord();
                    intent = TransactionDetailActivity.buildRechargeIntent(getActivity(), appInfo, (RechargeItem) record, true);
                } else {
                    AccountRecord record = orderItem.getRecord();
                    if (record instanceof RechargeItem) {
                        intent = TransactionDetailActivity.buildRechargeIntent(getActivity(), appInfo, (RechargeItem) record, false);
                    } else if (record instanceof com.teltavik.account.inner.ProductRecord) {
                        intent = TransactionDetailActivity.buildConsumeIntent(getActivity(), (com.teltavik.account.inner.ProductRecord) record);
                    }
                }
                if (intent != null) {
                    // The event is logged only when a detail intent was actually built, just
                    // before starting it.
                    AccountLog.logEvent(getActivity(), 778, 0);
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    /**
     * The index-checked helpers below all go through getPageState, so an unknown index is silently
     * ignored.
     */
    private void markLoading(int index) {
        PageState state = getPageState(index);
        if (state != null) {
            state.loading = true;
        }
    }

    /**
     * Clearing a flag also recomputes the footer, so it moves off loading once the last
     * outstanding source replies.
     */
    private void clearLoading(int index) {
        PageState state = getPageState(index);
        if (state != null) {
            state.loading = false;
            refreshFooter();
        }
    }

    /**
     * Called when a source returned a short page; the footer is recomputed since that may make
     * every source exhausted.
     */
    private void markHasMore(int index) {
        PageState state = getPageState(index);
        if (state != null) {
            state.hasMore = true;
            refreshFooter();
        }
    }

    private PageState getPageState(int index) {
        if (index < 0 || index >= pageStates.size()) {
            return null;
        }
        return pageStates.get(index);
    }

    /**
     * Page states are reset before anything else, because the footer and load calls read them. The
     * list, footer and adapter are then wired, and the account refresh starts last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetPageStates();
        setContentView(viewFactory.createContentView(getActivity()));

        setTitleText("记录");
        headerImage = viewFactory.getAvatarView();
        balanceTitle = viewFactory.getTitleView();
        balanceText = viewFactory.getAmountView();

        listView = viewFactory.getListView();
        footerView = viewFactory.createFooterView(getActivity());
        // The footer is added before setAdapter, which older Android versions require for
        // addFooterView to take effect.
        listView.addFooterView(footerView);
        setFooterState(1);
        footerView.moreView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onClicked(View v) {
                BalanceRecordPage.this.loadNextPage();
            }
        });

        adapter = new RecordAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                BalanceRecordPage.this.openRecord(position);
            }
        });

        // The portrait listener is registered here and removed in onDestroy, so it does not
        // outlive the page.
        PortraitLoader.addListener(getAccountContext(), balanceListener);
        loadFirstPage();
    }

    @Override
    public void onDestroy() {
        PortraitLoader.removeListener(balanceListener);
        super.onDestroy();
    }

    /**
     * The adapter reads records live; callers must call notifyDataSetChanged after each addRecord
     * batch.
     */
    private class RecordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Each RecordItem binds its own view. A position at or past records.size() yields null.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (records.size() <= position) {
                return null;
            }
            RecordItem item = records.get(position);
            return item.getItemView(convertView);
        }
    }

    /**
     * Fills the header from the current session. It does nothing when no user info is loaded yet,
     * and keeps the existing image when no portrait bitmap is cached.
     */
    private void initViews() {
        UserCookies cookies = getAccountContext().session();
        UserInfo userInfo = cookies.getUserInfo();
        if (userInfo == null) {
            return;
        }
        Bitmap bitmap = cookies.getPortraitBitmap();
        if (bitmap != null) {
            headerImage.setImageBitmap(bitmap);
        }
        balanceTitle.setText(userInfo.getAccount());
        String amountText = "余额: " + UiUtils.formatAmount(userInfo.getPoint());
        balanceText.setText(amountText);
    }

    /**
     * Result of the account refresh started by loadFirstPage. On 0 the header is filled and the
     * first pages are requested. On -7 the page finishes and tells the user to log in again. Any
     * other result only shows a toast with the message, and no pages are loaded.
     */
    private AccountCallbacks.TextCallback balanceCallback = new AccountCallbacks.TextCallback() {
        @Override
        public void onResult(int result, String msg) {
            BalanceRecordPage.this.dismissProgress();
            String toastMsg;
            if (result == 0) {
                BalanceRecordPage.this.initViews();
                BalanceRecordPage.this.loadNextPage();
            } else if (result == -7) {
                BalanceRecordPage.this.finishOnce();
                toastMsg = "登录已失效,请重新登录";
                Toast.makeText(BalanceRecordPage.this.getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
            } else {
                toastMsg = String.format("刷新失败(%s),请稍后再试", msg);
                Toast.makeText(BalanceRecordPage.this.getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * The progress dialog stays up until balanceCallback dismisses it, whatever the result.
     */
    private void loadFirstPage() {
        showProgress("正在刷新账户数据...");
        getAccountInfo().refreshAccount(balanceCallback);
    }

    /**
     * No new batch starts while any source is still in flight. Each loader may skip its source, so
     * the footer switches to loading only if at least one request was actually sent.
     */
    private void loadNextPage() {
        if (!isAnyLoading()) {
            loadRechargeOrders();
            loadConsumeItems();
            loadPointItems();
            if (isAnyLoading()) {
                setFooterState(2);
            }
        }
    }

    /**
     * Recharge orders use page state 2. The request is for pageNo + 1, and the listener carries
     * that number to recognise its own reply.
     */
    private boolean loadRechargeOrders() {
        PageState state = getPageState(2);
        // A source is skipped once the pages already applied cover more than was received. With
        // pageSize 20 and pageNo 1, loadedCount 20 allows page 2, since 20 > 20 is false, while
        // loadedCount 15 stops it.
        if (state == null || state.pageNo * state.pageSize > state.loadedCount) {
            return false;
        }
        markLoading(2);
        int nextPage = state.pageNo + 1;
        getAccountInfo().queryRechargeOrders(null, null, null, nextPage, state.pageSize, new RechargePageListener(nextPage));
        return true;
    }

    /**
     * Point consumption uses page state 0, with the same skip test and next-page request as the
     * recharge loader.
     */
    private boolean loadConsumeItems() {
        PageState state = getPageState(0);
        if (state == null || state.pageNo * state.pageSize > state.loadedCount) {
            return false;
        }
        markLoading(0);
        int nextPage = state.pageNo + 1;
        getAccountInfo().queryPointConsumeItems(null, null, nextPage, state.pageSize, new ConsumePageListener(nextPage));
        return true;
    }

    /**
     * Point additions use page state 1, with the same skip test and next-page request as the other
     * loaders.
     */
    private boolean loadPointItems() {
        PageState state = getPageState(1);
        if (state == null || state.pageNo * state.pageSize > state.loadedCount) {
            return false;
        }
        markLoading(1);
        int nextPage = state.pageNo + 1;
        getAccountInfo().queryPointAddItems(null, null, nextPage, state.pageSize, new PointsPageListener(nextPage));
        return true;
    }

    /**
     * Creates exactly three fresh states, one per source, with page size 20 and nothing loaded.
     */
    private void resetPageStates() {
        pageStates.clear();
        for (int i = 0; i < 3; i++) {
            pageStates.add(new PageState());
        }
    }

    private boolean isAnyLoading() {
        for (PageState state : pageStates) {
            if (state != null && state.loading) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true as soon as one state still has hasMore false, that is, a source that has not
     * yet returned a short page. Only when all three have been marked is false returned.
     */
    private boolean hasAnyMore() {
        for (PageState state : pageStates) {
            // a source that has not yet come back short still has more
            if (state != null && !state.hasMore) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loading takes precedence over load-more, and the empty footer appears only when no source is
     * loading and every source is marked by markHasMore.
     */
    private void refreshFooter() {
        if (isAnyLoading()) {
            setFooterState(2);
        } else if (hasAnyMore()) {
            setFooterState(1);
        } else {
            setFooterState(3);
        }
    }

    /**
     * Applies one page of recharge orders to state 2, keeping only successfully paid orders as
     * rows.
     */
    private class RechargePageListener implements AccountCallbacks.ProductListCallback {
        private int pageNo;

        public RechargePageListener(int page) {
            this.pageNo = page;
        }

        @Override
        public void onResult(int result, String msg, List<RechargeItem> items, PageInfo page) {
            PageState state = BalanceRecordPage.this.getPageState(2);
            if (state == null) {
                return;
            }
            // A reply whose page number is not the next expected one is dropped without touching
            // the state.
            if (state.pageNo + 1 != this.pageNo) {
                return;
            }
            BalanceRecordPage.this.clearLoading(2);
            if (result == 0 && items != null && page != null) {
                // Server-filtered items count toward loadedCount and toward the short-page test,
                // so filtering alone does not end paging. For example, 18 items plus 2 filtered
                // make a full page of 20.
                int count = page.getFiltered() + items.size();
                state.loadedCount += count;
                state.pageNo = this.pageNo;
                // A short page marks this source with markHasMore. Once every source is marked,
                // refreshFooter shows the empty footer.
                if (count < state.pageSize) {
                    BalanceRecordPage.this.markHasMore(2);
                }

                LogUtil.logInfo(String.format("[LocalOnQueryRechargeOrdersResultListener] count(%d), items.s(%d)", count, items.size()));
                for (RechargeItem item : items) {
                    LogUtil.logInfo(String.format("[LocalOnQueryRechargeOrdersResultListener] id(%s), state(%s)", item.getOrderNo(), item.getState()));
                    // Each paid order adds its bonus row first when it has a bonus, then the order
                    // row. addRecord therefore places the order row directly below its bonus row.
                    if (item.getState() == RechargeItem.RechargeState.PAY_SUCCESS) {
                        rechargeOrders.add(item);
                        if (item.getBonusPoint() > 0) {
                            addRecord(item, RecordItem.ItemType.DATA_BONUS);
                        }
                        addRecord(item, RecordItem.ItemType.DATA);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Applies one page of point consumption items to state 0; every returned item becomes a row.
     */
    private class ConsumePageListener implements AccountCallbacks.BizListCallback {
        private int pageNo;

        public ConsumePageListener(int page) {
            this.pageNo = page;
        }

        @Override
        public void onResult(int result, String msg, List<ProductRecord> items, PageInfo page) {
            PageState state = BalanceRecordPage.this.getPageState(0);
            if (state == null) {
                return;
            }
            if (state.pageNo + 1 != this.pageNo) {
                return;
            }
            BalanceRecordPage.this.clearLoading(0);
            // On failure or a missing list or page info, only the loading flag is cleared; pageNo
            // stays, so the same page is requested again next time.
            if (result != 0 || items == null || page == null) {
                return;
            }

            int count = page.getFiltered() + items.size();
            state.loadedCount += count;
            state.pageNo = this.pageNo;
            if (count < state.pageSize) {
                BalanceRecordPage.this.markHasMore(0);
            }

            LogUtil.logInfo(String.format("[LocalOnQueryPointConsumeItemsResultListener] count(%d), items.s(%d)", count, items.size()));
            for (ProductRecord item : items) {
                consumeItems.add(item);
                addRecord(item, RecordItem.ItemType.DATA);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies one page of point additions to state 1; these records have no detail screen and show
     * no arrow.
     */
    private class PointsPageListener implements AccountCallbacks.HistoryListCallback {
        private int pageNo;

        public PointsPageListener(int page) {
            this.pageNo = page;
        }

        @Override
        public void onResult(int result, String msg, List<OrderRecord> items, PageInfo page) {
            PageState state = BalanceRecordPage.this.getPageState(1);
            if (state == null) {
                return;
            }
            if (state.pageNo + 1 != this.pageNo) {
                return;
            }
            BalanceRecordPage.this.clearLoading(1);
            if (result != 0 || items == null || page == null) {
                return;
            }

            int count = page.getFiltered() + items.size();
            state.loadedCount += count;
            state.pageNo = this.pageNo;
            if (count < state.pageSize) {
                BalanceRecordPage.this.markHasMore(1);
            }

            LogUtil.logInfo(String.format("[LocalOnQueryPointAddItemsResultListener] count(%d), items.s(%d)", count, items.size()));
            // Items with a null name, or a name starting with "1401", are counted for paging but
            // get no row.
            for (OrderRecord item : items) {
                String name = item.getName();
                if (name != null && !name.startsWith("1401")) {
                    BalanceRecordPage.this.addRecord(item, RecordItem.ItemType.DATA);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * When the portrait finishes loading without error, the header is refilled so the new bitmap
     * shows.
     */
    private PortraitLoader.PortraitCallback balanceListener = new PortraitLoader.PortraitCallback() {
        @Override
        public void onPortraitLoaded(String portrait, int errorCode) {
            if (errorCode == 0) {
                BalanceRecordPage.this.initViews();
            }
        }
    };
}
