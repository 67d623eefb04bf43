/*
 * Forwards list item clicks to onItemSelected only when at least 500 ms have passed since the last
 * forwarded one, whichever item was tapped.
 */
package com.teltavik.account.inner.ui;

import android.view.View;
import android.widget.AdapterView;

public abstract class DebouncedItemClickListener implements AdapterView.OnItemClickListener {

  private long lastItemClickTime = 0L;

  public abstract void onItemSelected(AdapterView<?> parent, View view, int position, long id);

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    long currentTime = System.currentTimeMillis();
    // For example, a tap at 1000 ms passes, one at 1300 ms is dropped, and one at 1500 ms passes
    // again.
    if (currentTime - lastItemClickTime < 500L) {
      return;
    }
    lastItemClickTime = currentTime;
    onItemSelected(parent, view, position, id);
  }
}
