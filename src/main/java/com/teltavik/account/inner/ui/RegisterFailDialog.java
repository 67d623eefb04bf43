/*
 * Shows the registration failure view and routes its two buttons to a RegisterFailListener,
 * dismissing itself before each call.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class RegisterFailDialog extends AccountDialog {

  private RegisterFailView view = new RegisterFailView();
  private RegisterFailListener listener;
  private Button retryButton;
  private Button manualButton;

  interface RegisterFailListener {

    void onRetry();

    void onManual();
  }

  /**
   * A null listener is allowed; the buttons then only dismiss the dialog.
   */
  public RegisterFailDialog(Context context, RegisterFailListener listener) {
    super(context);
    this.listener = listener;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(view.createView(context));
    // The buttons exist only after createView has run, so they are read after setContentView.
    retryButton = view.getRetryButton();
    manualButton = view.getManualButton();
    // Debounced, so a double tap cannot trigger two retries.
    retryButton.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onClicked(View v) {
        dismiss();
        if (listener != null) {
          listener.onRetry();
        }

      }
    });
    manualButton.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onClicked(View v) {
        dismiss();
        if (listener != null) {
          listener.onManual();
        }
      }
    });
  }

  @Override
  public void onBackPressed() {
    dismiss();
  }
}
