/*
 * Acts as a two-state image toggle: each debounced click flips the checked flag, swaps the
 * background between the normal and checked drawables, and notifies an OnCheckedChangeListener.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

public class ToggleImageView extends ImageView {

  private Drawable normalDrawable;
  private Drawable checkedDrawable;
  private boolean checked = false;
  private CompoundButton.OnCheckedChangeListener checkListener;

  DebouncedClickListener clickHandler = new DebouncedClickListener() {
    @Override
    public void onClicked(View v) {
      checked = !checked;
      updateBackground();
      notifyChecked();
    }
  };

  public ToggleImageView(Context context) {
    super(context);
    setupClick();
  }

  private void setupClick() {
    setOnClickListener(clickHandler);
  }

  /**
   * If the drawable for the current state is null, the previous background stays.
   */
  private void updateBackground() {
    if (checked) {
      if (checkedDrawable != null) {
        setBackgroundDrawable(checkedDrawable);
      }
    } else {
      if (normalDrawable != null) {
        setBackgroundDrawable(normalDrawable);
      }
    }
  }

  private void notifyChecked() {
    if (checkListener != null) {
      // Passes null as the button because this view is not a CompoundButton, so listeners must not
      // rely on that argument.
      checkListener.onCheckedChanged(null, checked);
    }
  }

  public void setBackgrounds(Drawable normal, Drawable checked) {
    this.normalDrawable = normal;
    this.checkedDrawable = checked;
    updateBackground();
  }

  public boolean isChecked() {
    return checked;
  }

  /**
   * Returns the debounced handler so that callers can trigger a toggle as if the view were
   * clicked.
   */
  public OnClickListener getOnClickListener() {
    return clickHandler;
  }

  /**
   * Changes the state and background without notifying the listener; only clicks do that.
   */
  public void setChecked(boolean checked) {
    this.checked = checked;
    updateBackground();
  }

  public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckChangedListener) {
    this.checkListener = onCheckChangedListener;
  }
}
