/*
 * Builds a padded, vertically stacked box that holds an animated progress icon above a message
 * line, sized through BaseLayout screen scaling. The constructor lays out the views, loads three
 * icon frames and shows the first one, but the icon stays still until start is called. start posts
 * frameTask on the main-thread handler, and the task then reposts itself every 200 ms while the
 * animating flag is set. stop clears the flag, so the next run returns without reposting.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LoadingPanel extends LinearLayout {

  private TextView messageView;
  private BaseLayout dimens;
  private LinearLayout iconContainer;
  private List<Drawable> frames = new ArrayList<>();
  private Handler handler = new Handler(Looper.getMainLooper());
  private boolean animating = false;
  private int frameIndex = 0;
  private Context hostContext;
  private Runnable frameTask = new Runnable() {
    @Override
    public void run() {
      if (!animating) {
        return;
      }
      // While the panel is not visible the frame stays put, but the task keeps rescheduling so the
      // animation resumes once the panel is shown.
      if (getVisibility() == View.VISIBLE && !frames.isEmpty()) {
        frameIndex++;
        if (frameIndex >= frames.size()) {
          frameIndex = 0;
        }
        showFrame(frameIndex);
      }
      handler.postDelayed(this, 200L);
    }
  };

  public LoadingPanel(Context context) {
    super(context);
    dimens = new BaseLayout();
    hostContext = context;
    buildLayout(context);
    loadFrames();
    showFrame(0);
  }

  private void showFrame(int index) {
    if (frames.isEmpty() || index < 0 || index >= frames.size() || iconContainer == null) {
      return;
    }
    Drawable drawable = frames.get(index);
    // Each frame replaces the previous ImageView, so the container holds at most one child.
    iconContainer.removeAllViews();
    // A null frame leaves the container empty for that tick.
    if (drawable != null) {
      int height = dimens.scaleToScreen(22);
      // Keeps the drawable's aspect ratio at a fixed height: a scaled height of 44 and a 30x20
      // intrinsic size give 44*30/20 = 66 pixels wide, and multiplying first avoids losing the
      // fraction to integer division early.
      int width = height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
      ImageView imageView = new ImageView(hostContext);
      LayoutParams layoutParams = new LayoutParams(width, height);
      imageView.setLayoutParams(layoutParams);
      imageView.setBackgroundDrawable(drawable);
      iconContainer.addView(imageView);
    }
  }

  private void buildLayout(Context context) {
    dimens.initDisplayMetrics(context);
    int horizontalPadding = dimens.scaleToScreen(50);
    int verticalPadding = dimens.scaleToScreen(20);
    setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER_HORIZONTAL);
    setBackgroundDrawable(dimens.loadNinePatch(context, "accountsdk_2_bg_box"));
    LinearLayout linearLayout = new LinearLayout(context);
    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    layoutParams.topMargin = dimens.scaleToScreen(46);
    linearLayout.setLayoutParams(layoutParams);
    linearLayout.setOrientation(VERTICAL);
    linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    addView(linearLayout);
    iconContainer = linearLayout;
    TextView textView = new TextView(context);
    LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT);
    textParams.leftMargin = dimens.scaleToScreen(52);
    textParams.rightMargin = dimens.scaleToScreen(52);
    textParams.topMargin = dimens.scaleToScreen(30);
    textParams.bottomMargin = dimens.scaleToScreen(50);
    textView.setLayoutParams(textParams);
    textView.setGravity(Gravity.CENTER_HORIZONTAL);
    textView.setTextColor(0xFF3B3B3B);
    addView(textView);
    messageView = textView;
  }

  private void loadFrames() {
    frames.clear();
    frames.add(dimens.loadDrawable(hostContext, "accountsdk_2_icon_progress_1.png"));
    frames.add(dimens.loadDrawable(hostContext, "accountsdk_2_icon_progress_2.png"));
    frames.add(dimens.loadDrawable(hostContext, "accountsdk_2_icon_progress_3.png"));
  }

  public void start() {
    if (!animating) {
      animating = true;
      // Removing any pending run first keeps a single repost chain if stop and start are called
      // within one 200 ms period.
      handler.removeCallbacks(frameTask);
      handler.postDelayed(frameTask, 200L);
    }
  }

  public void stop() {
    animating = false;
  }

  public void setMessage(String message) {
    if (messageView != null) {
      messageView.setText(message);
    }
  }
}
