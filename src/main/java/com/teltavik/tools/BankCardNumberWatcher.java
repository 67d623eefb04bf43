package com.teltavik.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups a bank card number in fours as it is typed, and tells when the number is long enough to
 * check (16 digits or more) and when it is not.
 */
public class BankCardNumberWatcher implements TextWatcher {

    public interface NumberWatcherListener {
        void onNeedHide();

        void onNeedCheck();
    }

    private final EditText edit;
    private final NumberWatcherListener listener;
    private boolean formatting;

    public BankCardNumberWatcher(EditText edit, NumberWatcherListener listener) {
        this.edit = edit;
        this.listener = listener;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replaceAll("\\D", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            edit.setText(grouped);
            edit.setSelection(grouped.length());
            formatting = false;
        }
        if (digits.length() >= 16) {
            listener.onNeedCheck();
        } else {
            listener.onNeedHide();
        }
    }
}
