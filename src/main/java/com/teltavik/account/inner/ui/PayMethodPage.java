package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.teltavik.account.inner.AccountCallbacks;
import com.teltavik.account.inner.VerifyLimit;
import com.teltavik.account.inner.beans.LimitInfo;

import java.util.Arrays;

/**
 * Sets how the user confirms a phone-bill payment: by SMS code (check type "1") or by pay
 * password ("2"). The choice is saved on the server with the user's current limits.
 */
public class PayMethodPage extends AccountBaseDialog2 {

    private static final String[] CHECK_TYPES = { "1", "2" };

    private final PaymentMethodPage layout = new PaymentMethodPage();
    private final boolean fromPay;
    private ResultCallback callback;

    private PayMethodPage(Context context, boolean fromPay, ResultCallback callback) {
        super(context);
        this.fromPay = fromPay;
        this.callback = callback;
    }

    public static PayMethodPage create(Context context, boolean fromPay, ResultCallback callback) {
        return new PayMethodPage(context, fromPay, callback);
    }

    private LimitInfo currentLimits() {
        LimitInfo info = getAccountContext().getDataManager().getUserBean().getPayInfo();
        return info == null ? new LimitInfo() : info;
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        setTitle("话费支付确认方式设置");
        addScrollableView(layout.createView(getHostContext()));
        layout.addItems(Arrays.asList(new PaymentMethodPage.PaymentMethodItem("短信验证码确认"),
            new PaymentMethodPage.PaymentMethodItem("支付密码确认")));
        int selected = Arrays.asList(CHECK_TYPES).indexOf(currentLimits().getCheckType());
        layout.setSelectedIndex(selected < 0 ? 0 : selected);
        if (fromPay) {
            layout.showTip(getAccountContext().session().getDeviceId());
        }
        layout.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                save(CHECK_TYPES[Math.max(0, layout.getSelectedIndex())]);
            }
        });
    }

    private void save(String checkType) {
        LimitInfo limits = currentLimits();
        showProgress("正在保存...");
        getAccountState().setPayInfo(new VerifyLimit(checkType, limits.getDayLimit(), limits.getMonthLimit()),
            new AccountCallbacks.StatusCallback() {
                public void onResult(int code, String message) {
                    dismissProgress();
                    Toast.makeText(getHostContext(), code == 0 ? "设置成功" : message, Toast.LENGTH_SHORT).show();
                    if (code == 0) {
                        report(0, message);
                        dismiss();
                    }
                }
            });
    }

    private void report(int code, String message) {
        if (callback != null) {
            callback.onResult(code, message);
            callback = null;
        }
    }

    @Override
    protected void goBack() {
        report(-4, "用户取消操作");
        super.goBack();
    }
}
