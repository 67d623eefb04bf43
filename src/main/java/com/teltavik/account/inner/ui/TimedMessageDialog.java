/*
 * Shows a title and hint message in a status layout and, when given a positive duration, closes
 * itself that many milliseconds after onCreate. The texts and duration are stored at construction
 * and applied once createContentView obtains the views. Either text may be null and is then left
 * unset.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class TimedMessageDialog extends AccountBaseDialog {

  private long durationMs;
  private DialogViewFactory resources;
  private TextView titleView;
  private TextView messageView;
  private Handler handler = new Handler(Looper.getMainLooper());
  private CharSequence title;
  private CharSequence message;
  private Runnable dismissTask = new Runnable() {
    @Override
    public void run() {
      // A dialog already closed by other means is not dismissed again.
      if (!isDismissed()) {
        dismiss();
      }
    }
  };

  public TimedMessageDialog(Context context, CharSequence title, CharSequence message,
                            long durationMs) {
    super(context);
    resources = getViewFactory();
    setContent(title, message, durationMs);
  }

  private void setContent(CharSequence title, CharSequence message, long durationMs) {
    this.title = title;
    this.message = message;
    this.durationMs = durationMs;
  }

  @Override
  protected int getContentWidth() {
    return getViewFactory().getContentHeight();
  }

  @Override
  protected View createContentView(Context context) {
    View view = getViewFactory().createStatusLayout(context);
    titleView = resources.getTitleView();
    if (title != null && titleView != null) {
      titleView.setText(title);
    }
    messageView = resources.getHintView();
    if (message != null && messageView != null) {
      messageView.setText(message);
    }
    return view;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A zero or negative duration leaves the dialog open until it is closed elsewhere; 1000 closes
    // it about one second after creation.
    if (durationMs > 0) {
      handler.postDelayed(dismissTask, durationMs);
    }
  }
}
