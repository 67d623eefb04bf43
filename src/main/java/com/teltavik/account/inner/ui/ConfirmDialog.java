/*
 * Shows a result-style dialog with a message and up to two buttons, whose layout depends on the
 * result type and login mode given to the constructor. Message and button texts may be set at any
 * time: they are kept in fields, copied onto the views when createContentView builds them, and set
 * directly once the views exist. Either button dismisses the dialog first and then calls the
 * matching ConfirmListener method, if one is set.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ConfirmDialog extends AccountBaseDialog {

  private ConfirmListener listener;
  private DialogViewFactory.LoginMode loginMode;
  private DialogViewFactory.ResultType resultType;
  private CharSequence positiveText;
  private CharSequence negativeText;
  private TextView messageView;
  private Button positiveButton;
  private Button negativeButton;
  private CharSequence messageText;
  private DialogViewFactory resources;

  public ConfirmDialog(Context context, DialogViewFactory.ResultType resultType,
                       DialogViewFactory.LoginMode loginMode) {
    super(context);
    resources = getViewFactory();
    this.resultType = resultType;
    this.loginMode = loginMode;
  }

  /**
   * Debounced, so a double tap within 500 ms dismisses and confirms only once.
   */
  private DebouncedClickListener positiveClick = new DebouncedClickListener() {
    @Override
    public void onClicked(View view) {
      dismiss();
      if (listener != null) {
        listener.onConfirm();
      }
    }
  };

  private DebouncedClickListener negativeClick = new DebouncedClickListener() {
    @Override
    public void onClicked(View view) {
      dismiss();
      if (listener != null) {
        listener.onCancel();
      }
    }
  };

  @Override
  protected int getContentWidth() {
    return getViewFactory().getMaxHeight();
  }

  @Override
  protected View createContentView(Context context) {
    // The title and button views are read from the factory after this call, so it must come first;
    // a layout without a button leaves that getter returning null, and that button is skipped.
    View view = getViewFactory().createResultLayout(context, resultType, loginMode);
    messageView = resources.getTitleView();
    if (messageText != null) {
      messageView.setText(messageText);
    }
    positiveButton = resources.getPrimaryButton();
    if (positiveButton != null) {
      if (positiveText != null) {
        positiveButton.setText(positiveText);
      }
      positiveButton.setOnClickListener(positiveClick);
    }
    negativeButton = resources.getSecondaryButton();
    if (negativeButton != null) {
      if (negativeText != null) {
        negativeButton.setText(negativeText);
      }
      negativeButton.setOnClickListener(negativeClick);
    }
    return view;
  }

  public void setListener(ConfirmListener listener) {
    this.listener = listener;
  }

  public void setPositiveText(CharSequence positiveText) {
    this.positiveText = positiveText;
    if (positiveButton != null) {
      positiveButton.setText(positiveText);
    }
  }

  public void setNegativeText(CharSequence negativeText) {
    this.negativeText = negativeText;
    if (negativeButton != null) {
      negativeButton.setText(negativeText);
    }
  }

  public void setMessage(CharSequence messageText) {
    this.messageText = messageText;
    if (messageView != null) {
      messageView.setText(messageText);
    }
  }

  /**
   * Callback for the two buttons; when no listener is set, a tap only dismisses the dialog.
   */
  interface ConfirmListener {

    void onConfirm();

    void onCancel();
  }
}
