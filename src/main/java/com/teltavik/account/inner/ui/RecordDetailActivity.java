/*
 * Shows the detail rows of a single consume record or recharge record in a dialog. The two static
 * builders turn a record into an Intent of string extras, with "local_item_type" set to 2 for
 * consume records and 1 for recharge records. They put in placeholder text when a date, title,
 * note or subtitle is missing. onAfterCreate builds the panel, adds one row for each extra that is
 * present, and shows the panel. When the item type is neither 1 nor 2 it goes back instead.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.teltavik.account.inner.AppInfo2;
import com.teltavik.account.inner.PayType;
import com.teltavik.account.inner.ProductRecord;
import com.teltavik.account.inner.RechargeItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RecordDetailActivity extends AccountBaseDialog2 {
    private DetailPanel rowBuilder;
    private Intent launchIntent;

    public RecordDetailActivity(Context context, Intent intent) {
        super(context);
        this.launchIntent = intent;
        this.rowBuilder = new DetailPanel();
    }

    /**
     * Returns null for a null or unavailable record, so callers must check the result before
     * launching.
     */
    public static Intent buildConsumeIntent(Context context, ProductRecord record) {
        if (record == null || !record.isAvailable()) {
            return null;
        }
        Intent intent = new Intent();
        intent.putExtra("local_item_type", 2);
        // Any exception while formatting, such as from a null date, stores the placeholder instead
        // of failing the build.
        try {
            Date date = record.getDate();
            intent.putExtra("local_consume_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
        } catch (Exception e) {
            intent.putExtra("local_consume_date", "未知");
        }
        intent.putExtra("local_consume_point", UiUtils.formatAmount(record.getValue()));
        String title = record.getTitle();
        if (title == null || "".equals(title)) {
            title = "未知";
        }
        intent.putExtra("local_consume_app", title);
        String note = record.getNote();
        if (note == null || "".equals(note)) {
            note = "未知";
        }
        intent.putExtra("local_consume_goods", note);
        String subtitle = record.getSubtitle();
        if (subtitle == null || "".equals(subtitle)) {
            subtitle = "未知";
        }
        intent.putExtra("local_consume_developer", subtitle);
        return intent;
    }

    /**
     * Returns null for a null or invalid item. A gift record shows a fee of 0 and its bonus
     * points; a paid record shows its fee and payable value.
     */
    public static Intent buildRechargeIntent(Context context, AppInfo2 appInfo, RechargeItem item, boolean gift) {
        if (item == null || !item.checkValid()) {
            return null;
        }
        Intent intent = new Intent();
        intent.putExtra("local_item_type", 1);
        try {
            Date date = item.getDate();
            intent.putExtra("local_recharge_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
        } catch (Exception e) {
            intent.putExtra("local_recharge_date", "未知");
        }
        if (gift) {
            intent.putExtra("local_recharge_data_type", "赠送");
            intent.putExtra("local_recharge_fee", "0 元");
            intent.putExtra("local_recharge_point", UiUtils.formatAmount(item.getBonusPoint()) + " 沃币");
        } else {
            intent.putExtra("local_recharge_data_type", "充值");
            intent.putExtra("local_recharge_fee", UiUtils.formatAmount(item.getFee()) + " 元");
            intent.putExtra("local_recharge_point", UiUtils.formatAmount(item.getPayableValue()) + " 沃币");
        }
        // The pay way id (getPayWayId()) serves as the pay type key for both lookups below.
        String isLandscape = item.getPayWayId();
        String metrics = item.getPayWayName();
        // The pay-way name falls back in order: the item's own name, then the type name found in
        // appInfo, then AppInfo2's static name for the id.
        if ((metrics == null || "".equals(metrics)) && appInfo != null) {
            PayType payType = appInfo.getPayType(isLandscape);
            if (payType != null) {
                metrics = payType.getTypeName();
            }
        }
        // Gift records never get a payway extra, so fillRechargeRecord shows no pay-method row for
        // them.
        if (!gift) {
            if (metrics == null || "".equals(metrics)) {
                metrics = AppInfo2.getPayTypeName(isLandscape);
            }
            intent.putExtra("local_recharge_payway", metrics);
        }
        return intent;
    }

    /**
     * Any item type other than 1 or 2, including the default 0 when the extra is missing, returns
     * false, and onAfterCreate then goes back.
     */
    private boolean fillRecords(Intent intent, ViewGroup viewGroup) {
        int itemType = intent.getIntExtra("local_item_type", 0);
        boolean flag = false;
        if (itemType == 2) {
            setTitle("消费记录明细");
            flag = fillConsumeRecord(intent, viewGroup);
        } else if (itemType == 1) {
            setTitle("充值记录明细");
            flag = fillRechargeRecord(intent, viewGroup);
        }
        return flag;
    }

    /**
     * Adds a row only for extras that are present. The method always returns true, even if no row
     * was added.
     */
    private boolean fillConsumeRecord(Intent intent, ViewGroup viewGroup) {
        setTitle("消费记录明细");
        String stringExtra = intent.getStringExtra("local_consume_date");
        if (stringExtra != null) {
            rowBuilder.addRow(getHostContext(), viewGroup, "消费日期", stringExtra);
        }
        String stringExtra2 = intent.getStringExtra("local_consume_point");
        if (stringExtra2 != null) {
            rowBuilder.addRow(getHostContext(), viewGroup, "消费沃币", stringExtra2);
        }
        String stringExtra3 = intent.getStringExtra("local_consume_app");
        if (stringExtra3 != null) {
            rowBuilder.addRow(getHostContext(), viewGroup, "消费应用", stringExtra3);
        }
        String stringExtra4 = intent.getStringExtra("local_consume_goods");
        if (stringExtra4 != null) {
            rowBuilder.addRow(getHostContext(), viewGroup, "消费商品", stringExtra4);
        }
        String stringExtra5 = intent.getStringExtra("local_consume_developer");
        if (stringExtra5 != null) {
            rowBuilder.addRow(getHostContext(), viewGroup, "应用提供商", stringExtra5);
        }
        return true;
    }

    /**
     * Rows are added in a fixed order: time, type, points, amount, then pay method.
     */
    private boolean fillRechargeRecord(Intent intent, ViewGroup viewGroup) {
        setTitle("充值记录明细");
        String stringExtra = intent.getStringExtra("local_recharge_date");
        if (stringExtra != null) {
            rowBuilder.addRow(getHostContext(), viewGroup, "充值时间", stringExtra);
        }
        String stringExtra2 = intent.getStringExtra("local_recharge_data_type");
        if (stringExtra2 != null) {
            rowBuilder.addRow(getHostContext(), viewGroup, "充值类型", stringExtra2);
        }
        String stringExtra3 = intent.getStringExtra("local_recharge_point");
        if (stringExtra3 != null) {
            rowBuilder.addRow(getHostContext(), viewGroup, "充值沃币", stringExtra3);
        }
        String stringExtra4 = intent.getStringExtra("local_recharge_fee");
        if (stringExtra4 != null) {
            rowBuilder.addRow(getHostContext(), viewGroup, "消费金额", stringExtra4);
        }
        String stringExtra5 = intent.getStringExtra("local_recharge_payway");
        if (stringExtra5 != null) {
            rowBuilder.addRow(getHostContext(), viewGroup, "支付方式", stringExtra5);
        }
        return true;
    }

    @Override // com.teltavik.account.inner.ui.AccountBaseDialog2
    public void onAfterCreate(Bundle bundle) {
        // The panel is built before filling because the rows go into rowBuilder's container. The
        // panel is only shown when fillRecords succeeds.
        ViewGroup buildPanel = rowBuilder.buildPanel(getHostContext());
        boolean fillRecords = fillRecords(launchIntent, rowBuilder.getContainer());
        if (fillRecords) {
            addScrollableView(buildPanel);
        } else {
            goBack();
        }
    }
}
