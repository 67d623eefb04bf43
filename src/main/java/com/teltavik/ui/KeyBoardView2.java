package com.teltavik.ui;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import woshop.app.Dialog;

/**
 * A number pad for the bank card screens: digits for a phone number, digits and X for an ID
 * number. OK hands the text back with {@link #OK}.
 */
public class KeyBoardView2 extends Dialog {

    public enum inputType {
        phonenumber, identification
    }

    public interface KeyBoardViewListener {
        void onKeyboardResult(int resultCode, String text);
    }

    /** The code OK reports. */
    public static final int OK = 90001;

    private final StringBuilder text;
    private final TextView display;

    public KeyBoardView2(Context context, inputType type, String initial, final KeyBoardViewListener listener) {
        super(context, android.R.style.Theme_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        text = new StringBuilder(initial == null ? "" : initial);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        display = new TextView(context);
        display.setText(text);
        layout.addView(display);
        GridLayout keys = new GridLayout(context);
        keys.setColumnCount(3);
        String[] labels = { "1", "2", "3", "4", "5", "6", "7", "8", "9",
            type == inputType.identification ? "X" : "", "0", "删除" };
        for (final String label : labels) {
            Button key = new Button(context);
            key.setText(label);
            key.setEnabled(label.length() > 0);
            key.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (label.equals("删除")) {
                        if (text.length() > 0) {
                            text.deleteCharAt(text.length() - 1);
                        }
                    } else {
                        text.append(label);
                    }
                    display.setText(text);
                }
            });
            keys.addView(key);
        }
        layout.addView(keys);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                listener.onKeyboardResult(OK, text.toString());
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }
}
