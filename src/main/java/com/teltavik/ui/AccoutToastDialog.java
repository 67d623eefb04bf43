package com.teltavik.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import woshop.app.Dialog;

/**
 * Asks the player to set how their account confirms phone-bill payments: 21 to go and set it,
 * 2 to leave it.
 */
public class AccoutToastDialog extends Dialog {

    public AccoutToastDialog(Context context, final DialogCallBack callback) {
        super(context, android.R.style.Theme_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText("为了保障您的支付安全，请设置话费支付确认方式");
        Button set = new Button(context);
        set.setText("去设置");
        set.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                callback.onResult(21);
            }
        });
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                callback.onResult(2);
            }
        });
        layout.addView(message);
        layout.addView(set);
        layout.addView(cancel);
        setContentView(layout);
        setCancelable(false);
    }
}
