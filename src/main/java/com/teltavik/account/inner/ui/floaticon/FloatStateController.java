/*
 * Tracks which of two views is shown, the floating icon or the expanded panel, plus the edge
 * gravity the service docks to. Each mode change hides both views and then shows one: Default and
 * Hide show the icon (Hide dimmed), and Expanded shows the panel. When not docked left, Expanded
 * also moves the panel window through FloatIconService's static instance. The service must call
 * both setters before the first switchTo, or the views are not touched.
 */
package com.teltavik.account.inner.ui.floaticon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class FloatStateController {

	public enum DisplayMode {
		Default, Hide, Expanded
	}

	private FloatIconButton iconButton;
	private FloatExpandedView expandedView;
	private int gravity;
	private DisplayMode mode;
	private View activeView;
	private DisplayMode preferredMode = DisplayMode.Default;

	public FloatStateController(Context context) {
	}

	/**
	 * Any gravity other than LEFT, including the initial 0, pins the panel to the right edge. For
	 * example, a 1080-px display and a 600-px panel give x 480, and y is the icon's y minus 4 dp.
	 */
	private void updateExpandedPosition() {
		FloatIconService floatService = FloatIconService.getInstance();
		if (floatService != null && gravity != Gravity.LEFT
				&& floatService.windowManager != null
				&& floatService.iconParams != null
				&& floatService.expandedParams != null
				&& floatService.expandedLayout != null) {
			final int w1 = floatService.windowManager.getDefaultDisplay()
					.getWidth() - expandedView.getWidth();
			final int h2 = floatService.iconParams.y
					+ FloatIconService.getExpandedOffset();
			floatService.expandedParams.x = w1;
			floatService.expandedParams.y = h2;
			floatService.windowManager.updateViewLayout(
					floatService.expandedLayout, floatService.expandedParams);
		}
	}

	/**
	 * Hide jumps straight to Expanded; before any switchTo, mode is null and nothing happens.
	 */
	public void toggle() {
		if (mode == DisplayMode.Default)
			switchTo(DisplayMode.Expanded);
		else if (mode == DisplayMode.Expanded)
			switchTo(DisplayMode.Default);
		else if (mode == DisplayMode.Hide)
			switchTo(DisplayMode.Expanded);
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setExpandedView(FloatExpandedView expandedView) {
		this.expandedView = expandedView;
	}

	public void setIconButton(FloatIconButton iconButton) {
		this.iconButton = iconButton;
	}

	public void switchTo(DisplayMode newMode) {
		applyMode(newMode, ANIMATION_FADE_OUT | ANIMATION_FADE_IN);
	}

	public void applyMode(DisplayMode newMode, int animationType) {

		// The mode is recorded even when the views are missing, so toggle and restoreDefault still
		// see it.
		this.mode = newMode;
		if (iconButton == null || expandedView == null)
			return;

		iconButton.setVisibility(View.GONE);
		expandedView.setVisibility(View.GONE);

		switch (newMode) {
		case Default:
			activeView = iconButton;
			iconButton.restoreOpacity();
			preferredMode = newMode;
			break;
		case Hide:
			activeView = iconButton;
			iconButton.dim();
			break;
		case Expanded:
			preferredMode = newMode;
			activeView = expandedView;
			expandedView.setGravity(gravity);
			updateExpandedPosition();
			break;
		}
		activeView.setVisibility(View.VISIBLE);
	}

	/**
	 * Only acts from Hide; the service calls it once a drag passes the slop, to restore the dimmed
	 * icon.
	 */
	public void restoreDefault() {
		if (mode == DisplayMode.Hide) {
			preferredMode = DisplayMode.Default;
			switchTo(preferredMode);
		}
	}

	public int getGravity() {
		return gravity;
	}

	private static final int ANIMATION_FADE_OUT = 0x0001;
	private static final int ANIMATION_FADE_IN = 0x0002;
}
