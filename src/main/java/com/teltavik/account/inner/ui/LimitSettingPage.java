package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.VerifyLimit;
import com.teltavik.account.inner.beans.LimitInfo;

/**
 * Sets the day and month limits of phone-bill payments, in yuan; the day limit may not be
 * larger than the month limit. They are saved on the server with the user's confirm method.
 */
public class LimitSettingPage extends AccountBaseDialog2 {

    private ResultCallback callback;
    private EditText dayInput;
    private EditText monthInput;

    public LimitSettingPage(Context context, ResultCallback callback) {
        super(context);
        this.callback = callback;
    }

    private LimitInfo currentLimits() {
        LimitInfo info = getAccountContext().getDataManager().getUserBean().getPayInfo();
        return info == null ? new LimitInfo() : info;
    }

    private EditText input(Context context, String hint, String value) {
        EditText edit = new EditText(context);
        edit.setHint(hint);
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setText(value);
        return edit;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        setTitle("话费支付限额设置");
        Context context = getHostContext();
        LimitInfo limits = currentLimits();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        dayInput = input(context, "每日限额(元)", limits.getDayLimit());
        monthInput = input(context, "每月限额(元)", limits.getMonthLimit());
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save();
            }
        });
        layout.addView(dayInput);
        layout.addView(monthInput);
        layout.addView(confirm);
        addScrollableView(layout);
    }

    private void save() {
        String day = dayInput.getText().toString().trim();
        String month = monthInput.getText().toString().trim();
        if (day.length() == 0 || month.length() == 0) {
            Toast.makeText(getHostContext(), "请输入限额", Toast.LENGTH_SHORT).show();
            return;
        }
        if (Long.parseLong(day) > Long.parseLong(month)) {
            Toast.makeText(getHostContext(), "每日限额不能大于每月限额", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress("正在保存...");
        getAccountState().setPayInfo(new VerifyLimit(currentLimits().getCheckType(), day, month),
            new AccountCallbacks.StatusCallback() {
                public void onResult(int code, String message) {
                    dismissProgress();
                    Toast.makeText(getHostContext(), code == 0 ? "设置成功" : message, Toast.LENGTH_SHORT).show();
                    if (code == 0) {
                        if (callback != null) {
                            callback.onResult(0, message);
                        }
                        dismiss();
                    }
                }
            });
    }
}
