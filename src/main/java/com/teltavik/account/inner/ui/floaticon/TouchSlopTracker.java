/*
 * Static shared state tracks whether a touch has moved more than 10 units on either axis from its
 * down point. Call setDownPoint and reset when a touch starts, then updateMoved on each move; once
 * true, it stays true until reset.
 */
package com.teltavik.account.inner.ui.floaticon;

public class TouchSlopTracker {
	private static float downX;
	private static float downY;
	private static boolean moved;

	public static boolean isMoved() {
		return moved;
	}

	public static boolean updateMoved(float x, float y) {
		if (!moved) {
			float distanceX = Math.abs(x - downX);
			float distanceY = Math.abs(y - downY);
			// Example: with a down point at (0,0), a move to (10,5) does not count, but a move to
			// (11,0) does.
			moved = distanceX > 10 || distanceY > 10;
			if (!moved) {
				return false;
			}
		}

		return true;
	}

	public static void reset() {
		moved = false;
	}

	public static void setDownPoint(float x, float y) {
		downX = x;
		downY = y;
	}
}
