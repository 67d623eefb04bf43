/*
 * Forwards clicks to onClicked only when 500 ms have passed since the last forwarded one; onClick
 * is final, so subclasses keep the check.
 */
package com.teltavik.account.inner.ui;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

  private long lastClickTime = 0L;

  public abstract void onClicked(View v);

  @Override
  public final void onClick(View v) {
    long currentTime = System.currentTimeMillis();
    if (currentTime - lastClickTime < 500L) {
      return;
    }
    lastClickTime = currentTime;
    onClicked(v);
  }
}
