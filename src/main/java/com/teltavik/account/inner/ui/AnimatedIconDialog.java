/*
 * Shows a dialog with a text line and a three-frame progress icon that cycles while the dialog is
 * open. onCreate loads the frames and shows the first one. frameTask then reposts itself on the
 * main-thread handler every 200 ms, advancing the index and handing each drawable to the view
 * factory. Text may be set before or after the content view exists, because it is kept in a field
 * and applied whenever the title view becomes available. Dismissing sets the stopped flag, which
 * ends the repost chain.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AnimatedIconDialog extends AccountBaseDialog {

  protected Context hostContext;
  private Handler handler;
  private List<Drawable> frames = new ArrayList<>();
  private int frameIndex = 0;
  private TextView textView;
  private CharSequence text;
  private DialogViewFactory resources;
  /**
   * Read by frameTask; once it is true the task returns without reposting, so at most one pending
   * run follows dismiss.
   */
  private boolean stopped = false;
  private Runnable frameTask = new Runnable() {
    @Override
    public void run() {
      if (stopped) {
        return;
      }
      if (!frames.isEmpty()) {
        frameIndex++;
        // Wraps the index so that with three frames it goes 1, 2, then back to 0, making one full
        // cycle take 600 ms.
        if (frameIndex >= frames.size()) {
          frameIndex = 0;
        }
        showFrame(frameIndex);
      }
      handler.postDelayed(this, 200L);
    }
  };

  public AnimatedIconDialog(Context context) {
    super(context);
    hostContext = context;
    resources = getViewFactory();
    handler = new Handler(Looper.getMainLooper());
  }

  private void showFrame(int index) {
    if (frames.isEmpty() || index < 0 || index >= frames.size()) {
      return;
    }
    resources.showImage(hostContext, frames.get(index));
  }

  @Override
  protected int getContentWidth() {
    return resources.getMaxHeight();
  }

  @Override
  protected View createContentView(Context context) {
    View view = resources.createTitleLayout(hostContext);
    textView = resources.getTitleView();
    if (text != null) {
      textView.setText(text);
    }
    return view;
  }

  public void setText(CharSequence text) {
    this.text = text;
    if (textView != null) {
      textView.setText(text);
    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
    stopped = true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Clearing first keeps the list at three frames if onCreate runs again.
    frames.clear();
    frames.add(resources.loadDrawable(hostContext, "accountsdk_2_icon_progress_1.png"));
    frames.add(resources.loadDrawable(hostContext, "accountsdk_2_icon_progress_2.png"));
    frames.add(resources.loadDrawable(hostContext, "accountsdk_2_icon_progress_3.png"));
    showFrame(0);
    handler.postDelayed(frameTask, 200L);
  }
}
