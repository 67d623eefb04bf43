/*
 * Builds StateListDrawable backgrounds that switch among the supplied drawables by view state.
 * StateListDrawable shows the first entry whose state set matches, so each wildcard entry is added
 * last as the fallback.
 */
package com.teltavik.account.inner.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

public class DrawableStates {

	public static Drawable createPressedDrawable(Drawable normal, Drawable pressed) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{ android.R.attr.state_pressed}, pressed);
		states.addState(StateSet.WILD_CARD, normal);
		
		return states;
	}
	
	/**
	 * The pressed entry also requires enabled, so a pressed but disabled view falls through to the
	 * wildcard and shows the disabled drawable. An enabled view that is not pressed shows normal.
	 */
	public static Drawable createPressedEnabledDrawable(Drawable normal, Drawable pressed, Drawable disabled) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{ android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
		states.addState(new int[]{ android.R.attr.state_enabled }, normal);
		states.addState(StateSet.WILD_CARD, disabled);
		
		return states;
	}
	
	public static Drawable createFocusedDrawable(Drawable normal, Drawable focused) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_focused}, focused);
		states.addState(StateSet.WILD_CARD, normal);
		
		return states;
	}
	
	public static Drawable createSelectedDrawable(Drawable normal, Drawable selected) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_selected}, selected);
		states.addState(StateSet.WILD_CARD, normal);
		return states;
	}
	
}
