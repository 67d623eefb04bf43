/*
 * Shows a draggable floating icon and an expanded panel as two system-alert overlay windows, and
 * records how long the host app spends in the foreground or background. onCreate records the
 * starting app state, builds the windows, publishes the instance, and then starts a Timer. Every
 * 500 ms the Timer reports elapsed time and posts 0, 1 or -10000 to the handler, which hides the
 * overlays, shows them or tears them down. Touch and click listeners move both windows together,
 * dock them to the left or right edge, and pass display-mode changes to the shared
 * FloatStateController, which also reads this service's window fields. Each interaction re-arms a
 * 5-second runnable that dims the icon.
 */
package com.teltavik.account.inner.ui.floaticon;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.teltavik.account.inner.AccountContext;
import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.log.LogUtil;
import com.teltavik.account.inner.tools.ext.DensityUtils;
import com.teltavik.account.inner.tools.ext.DeviceInfo;
import com.teltavik.account.inner.ui.DefaultLocalService;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FloatIconService extends DefaultLocalService {
	private static FloatIconService instance;
	private static FloatStateController controller;

	WindowManager windowManager;
	LinearLayout iconLayout;
	LinearLayout expandedLayout;
	WindowManager.LayoutParams iconParams;
	WindowManager.LayoutParams expandedParams;
	FloatIconButton iconButton;
	FloatExpandedView expandedView;

	Timer timer;
	private AppState appState;
	private long lastReportTime;

	public FloatIconService(Service service, int id) {
		super(service, id);
	}

	enum AppState {
		FOREGROUND, BACKGROUND
	}

	/**
	 * Reads the windowManager field rather than its argument, so the field must be assigned first.
	 * Both windows get identical starting params: left/top gravity, x 0, y at half the display
	 * height (960 on a 1920-px display), wrapped size, and not focusable so key input stays with
	 * the app beneath.
	 */
	private WindowManager.LayoutParams createIconParams(WindowManager window) {
		WindowManager.LayoutParams param = new WindowManager.LayoutParams();
		int layoutFlag;
		layoutFlag = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		param.type = layoutFlag;
		param.format = PixelFormat.RGBA_8888;
		param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		param.gravity = Gravity.LEFT | Gravity.TOP;
		param.x = 0;
		param.y = windowManager.getDefaultDisplay().getHeight() / 2;
		param.width = WindowManager.LayoutParams.WRAP_CONTENT;
		param.height = WindowManager.LayoutParams.WRAP_CONTENT;
		return param;
	}

	/**
	 * Reports the time spent in the foreground or in the background.
	 */
	private void updateForeground(boolean currentInFore) {
		// A string literal is interned, so this is the same lock object that initState and
		// reportPageUsage use, and the three methods never interleave their updates of appState
		// and lastReportTime.
		synchronized ("floaticonservicetslock") {
			AccountContext ctx = AccountContext.getInstance();
			if (ctx != null) {
				String devId = ctx.getDeviceId();
				AppState currentAppInfo = currentInFore ? AppState.FOREGROUND
						: AppState.BACKGROUND;
				// A zero clock is started now, so the first interval measured is 0 ms.
				if (lastReportTime == 0)
					lastReportTime = System.currentTimeMillis();
				long currentReportTime = System.currentTimeMillis();

				long elapsedTime = currentReportTime - lastReportTime;
				AppState lastAppInfo = appState;
				appState = currentAppInfo;
				// Time is charged to the previous state, and a null previous state counts as
				// foreground. Example: the app goes to the background 12.5 s after the last
				// report, so 12500 ms is added to foreground time and the clock restarts. With no
				// change, a report is made at the first 500 ms tick past 30 s.
				boolean shouldReport = (lastAppInfo != appState)
						|| (elapsedTime > 30L * 1000);
				if (shouldReport) {
					if (lastAppInfo == AppState.BACKGROUND)
						AccountLog.addBackgroundTime(getService(), devId,
								elapsedTime);
					else
						AccountLog.addForegroundTime(getService(), devId,
								elapsedTime);
					lastReportTime = currentReportTime;
				}
			} // ctx is not null
		}
	}

	/**
	 * Null until onCreate reaches registerInstance; FloatStateController checks for this before
	 * touching the windows.
	 */
	public static FloatIconService getInstance() {
		return instance;
	}

	private synchronized void registerInstance() {
		instance = this;
	}

	private void initViews() {
		DensityUtils.init(getService());
		// The controller is static, so each service that runs initViews replaces the one the
		// others see.
		controller = new FloatStateController(getService());

		windowManager = (WindowManager) getService().getSystemService(
				Context.WINDOW_SERVICE);
		LogUtil.logInfo("mWindowManager--->" + windowManager);
		iconParams = createIconParams(windowManager);
		// Separate params objects let the icon and the panel windows be positioned independently.
		expandedParams = createIconParams(windowManager);

		final int iconSize = DensityUtils.dpToPx(56);
		iconLayout = new LinearLayout(getService());
		iconLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		iconLayout.setBackgroundColor(Color.TRANSPARENT);
		iconButton = new FloatIconButton(getService());
		iconButton.setLayoutParams(new LinearLayout.LayoutParams(iconSize,
				iconSize));
		iconButton.setNormalBackground(getService());
		iconLayout.addView(iconButton);
		windowManager.addView(iconLayout, iconParams);

		expandedLayout = new LinearLayout(getService());
		expandedLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		expandedLayout.setBackgroundColor(Color.TRANSPARENT);
		// The panel is 8 dp taller than the 56 dp icon.
		final int maxHeight = iconSize + DensityUtils.dpToPx(8);
		expandedView = new FloatExpandedView(getService());
		expandedView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, maxHeight));
		expandedView.setVisibility(View.GONE);
		expandedLayout.addView(expandedView);
		windowManager.addView(expandedLayout, expandedParams);

		addScreenListenerView();

		final View.OnClickListener clicked = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancels the pending dim so that the scheduleHide below restarts the full 5 s.
				handler.removeCallbacks(hideRunnable);

				// A tap on the icon toggles the mode. A click from a view tagged with expandedView
				// goes to handleClick: true toggles, false falls back to Default.
				if (v == iconButton)
					controller.toggle();
				else if (v.getTag() == expandedView && expandedView != null) {
					if (expandedView.handleClick(v)) {
						LogUtil.logWarning("[clickListener] ------------------------onclick.2.1");
						controller.toggle();
					} else {
						controller
								.switchTo(FloatStateController.DisplayMode.Default);
					}
				}
				scheduleHide();

				// Re-docks both windows to the edge using their current measured widths; for
				// example, a 1080-px display and a 147-px icon give x 933.
				if (controller.getGravity() == Gravity.RIGHT) {
					expandedParams.x = windowManager.getDefaultDisplay()
							.getWidth() - expandedView.getWidth();
					iconParams.x = windowManager.getDefaultDisplay().getWidth()
							- iconButton.getWidth();
				} else {
					iconParams.x = expandedParams.x = 0;
				}
				if (iconLayout != null)
					windowManager.updateViewLayout(iconLayout, iconParams);
				if (expandedLayout != null)
					windowManager.updateViewLayout(expandedLayout,
							expandedParams);
			}
		}; // end of onClickListener

		View.OnTouchListener touched = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float touchX = event.getRawX();
				float touchY = event.getRawY();
				boolean handled = false;
				if (v == iconButton) {
					switch (event.getAction()) {
					// The offsets record where inside the icon the finger landed, so the icon does
					// not jump under it. Adding the top inset makes touchY minus touchOffsetY
					// convert the raw screen y into the window's y.
					case MotionEvent.ACTION_DOWN:
						TouchSlopTracker.setDownPoint(touchX, touchY);
						handler.removeCallbacks(hideRunnable);
						touchOffsetX = (int) event.getX();
						touchOffsetY = (int) event.getY() + getTopInset();
						touchState = TouchState.PRESSED;
						break;
					case MotionEvent.ACTION_UP:
						// The click is invoked by hand because this listener returns true and so
						// consumes the event before the view's own click handling.
						if (!TouchSlopTracker.isMoved()) {
							if (clicked != null)
								clicked.onClick(v);
						} else {
							// A drop past the horizontal midpoint docks to the right edge (on a
							// 1080-px display, rawX 600 is past 540). Otherwise it docks left at x
							// 0. Either way, y follows the finger.
							if ((int) event.getRawX() > (windowManager
									.getDefaultDisplay().getWidth() / 2)) {
								controller.setGravity(Gravity.RIGHT);
								int screenW = windowManager
										.getDefaultDisplay().getWidth();
								iconParams.x = screenW
										- iconButton.getWidth();
								expandedParams.x = screenW
										- expandedView.getWidth();
							} else {
								iconParams.x = 0;
								controller.setGravity(Gravity.LEFT);
								expandedParams.x = iconParams.x;
							}

							iconParams.y = (int) (touchY - touchOffsetY);
							expandedParams.y = iconParams.y;
							windowManager.updateViewLayout(iconLayout,
									iconParams);
							windowManager.updateViewLayout(expandedLayout,
									expandedParams);
						}
						scheduleHide();
						touchOffsetX = 0;
						touchOffsetY = 0;
						touchState = TouchState.RELEASED;
						TouchSlopTracker.reset();
						break;
					case MotionEvent.ACTION_MOVE:
						if (v == iconButton) {
							// The params follow the finger on every move, but the windows are only
							// updated once movement passes the slop, and restoreDefault brings a
							// dimmed icon back to full opacity.
							iconParams.x = (int) (touchX - touchOffsetX);
							iconParams.y = (int) (touchY - touchOffsetY);
							if (TouchSlopTracker.updateMoved(touchX, touchY)) {
								controller.restoreDefault();
								// update the position of the window
								windowManager.updateViewLayout(iconLayout,
										iconParams);
								expandedParams.x = iconParams.x;
								expandedParams.y = iconParams.y;
								windowManager.updateViewLayout(expandedLayout,
										expandedParams);
							}
						}
						break;
					case MotionEvent.ACTION_CANCEL:
						touchState = TouchState.RELEASED;
						break;
					} // end switch
					// Every event on the icon is consumed, which is why ACTION_UP has to drive the
					// click itself.
					handled = true;
				} // end if (v == iconButton)
				return handled;
			}
		};

		iconButton.setIconBackgroundDrawable(DeviceInfo
				.getDrawable(getService(), "accountsdk_2_float_logo.png"));
		iconButton.setOnTouchListener(touched);
		iconButton.setOnClickListener(clicked);
		expandedView.setOnClickListener(clicked);

		controller.setIconButton(iconButton);
		controller.setExpandedView(expandedView);
		// Starts in Default with both windows hidden; they appear only when the timer posts 1.
		controller.switchTo(FloatStateController.DisplayMode.Default);
		iconLayout.setVisibility(View.GONE);
		expandedLayout.setVisibility(View.GONE);

		scheduleHide();
	}

	private int screenOffset;

	private View screenListenerView;

	/**
	 * Adds a 1px wide, full height overlay whose height shows how much of the
	 * display is taken by system bars.
	 */
	private void addScreenListenerView() {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		int layoutFlag;
		layoutFlag = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
		params.type = layoutFlag;
		params.gravity = Gravity.RIGHT | Gravity.TOP;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.width = 1;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		params.format = PixelFormat.TRANSPARENT;

		final View view = new View(getService());
		windowManager.addView(view, params);
		screenListenerView = view;

		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The difference between the display height and the full-height view's height is
				// what getTopInset compares against the system bar sizes.
				screenOffset = windowManager.getDefaultDisplay().getHeight()
						- view.getHeight();
			}
		});
	}

	/**
	 * Looks up the platform dimension by name and returns 0 when it is not found.
	 */
	private int getStatusBarHeight() {
		int result = 0;
		int resourceId = getService().getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getService().getResources().getDimensionPixelSize(
					resourceId);
		}
		return result;
	}

	public static int getExpandedOffset() {
		// A negative offset that FloatStateController adds to the icon's y, placing the panel 4 dp
		// higher.
		int ret = -DensityUtils.dpToPx(4);
		return ret;
	}

	// -10000 stops the service, 0 hides the icon, anything else shows it
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// onDestroy nulls iconLayout, so messages still queued from the timer after
				// teardown are ignored.
				if (iconLayout != null) {
					if (msg.what == -10000) {
						LogUtil.logInfo("HIT!");
						release();
						getService().stopSelf();
					} else {
						if (msg.what == 0) {
							iconLayout.setVisibility(View.GONE);
							expandedLayout.setVisibility(View.GONE);
						} else {
							iconLayout.setVisibility(View.VISIBLE);
							expandedLayout.setVisibility(View.VISIBLE);
							// Runs after the windows are made visible, so a right-docked icon is
							// re-pinned if the width has changed.
							adjustForScreenWidth();
						}
					}
					super.handleMessage(msg);
				}
			} catch (Exception e) {
				LogUtil.logWarning(e);
			}
		}
	};

	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			if (controller != null) {
				controller.switchTo(FloatStateController.DisplayMode.Hide);
				windowManager.updateViewLayout(iconLayout, iconParams);
				windowManager.updateViewLayout(expandedLayout, expandedParams);
			}
		}
	};

	private void scheduleHide() {
		// Posts with a 5 s delay; the listeners remove any pending copy before re-arming it.
		handler.postDelayed(hideRunnable, 5 * 1000);
	}

	/**
	 * Read by the timer thread on each tick. setVisible also posts at once, so the change shows
	 * before the next tick.
	 */
	boolean visible = true;
	private float touchOffsetX;
	private float touchOffsetY;

	public void setVisible(boolean visible) {
		this.visible = visible;
		if (visible) {
			handler.sendEmptyMessage(1);
		} else {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Tears down the windows first, then stops the hosting Service if there is one.
	 */
	public void shutdown() {
		try {
			release();
			Service svr = getService();
			if (svr != null)
				svr.stopSelf();
		} catch (Exception e) {
			LogUtil.logWarning(e);
		}
	}

	public void release() {
		try {
			// onDestroy nulls each window it removes, so a later call skips removals already done.
			onDestroy();
		} catch (Exception e) {
			LogUtil.logWarning(e);
		}
	}

	enum TouchState {
		RELEASED, PRESSED
	}

	/**
	 * Starts at 0, so the first visible tick while docked right always re-pins the windows.
	 */
	private int lastScreenWidth = 0;

	private void adjustForScreenWidth() {
		// Skipped while the icon is pressed so a drag is not overridden. lastScreenWidth only
		// advances in the right-docked branch.
		if (windowManager != null && touchState == TouchState.RELEASED) {
			int currentWidth = windowManager.getDefaultDisplay().getWidth();
			if (currentWidth != lastScreenWidth) {
				// keep a right-docked icon at the right edge when the width
				// changes
				if (controller.getGravity() == Gravity.RIGHT) {
					lastScreenWidth = currentWidth;
					iconParams.x = currentWidth - iconButton.getWidth();
					windowManager.updateViewLayout(iconLayout, iconParams);
					expandedParams.x = currentWidth - expandedView.getWidth();
					windowManager
							.updateViewLayout(expandedLayout, expandedParams);
				}
			}
		}
	}

	/**
	 * Returns the status bar height when screenOffset equals it, or when it equals the status plus
	 * navigation bar heights; otherwise 0. Example: status 63, nav 126: an offset of 63 or 189
	 * gives 63, and an offset of 0 gives 0.
	 */
	public int getTopInset() {
		int result = 0;
		int statush = getStatusBarHeight();
		if (statush > 0) {
			int bh = getStatusBarHeight();
			if (screenOffset == bh) {
				result = screenOffset;
			} else if (screenOffset > statush) {
				int sum = statush + getNavigationBarHeight();
				if (screenOffset == sum) {
					result = statush;
				}
			}
		}
		return result;
	}

	/**
	 * Same lookup as getStatusBarHeight, for the navigation bar dimension; 0 when it is not found.
	 */
	public int getNavigationBarHeight() {
		int result = 0;
		int resourceId = getService().getResources().getIdentifier(
				"navigation_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getService().getResources().getDimensionPixelSize(
					resourceId);
		}
		return result;
	}

	/**
	 * Written by the touch listener and read by adjustForScreenWidth, so the width re-pinning
	 * waits until a drag ends.
	 */
	private TouchState touchState = TouchState.RELEASED;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.logDebug(String.format("tid(%d/%d)", Process.myPid(),
				Process.myTid()));
		// The timing state is set before any timer tick can call updateForeground.
		initState();
		initViews();

		// Published only after the views exist, so the controller's getInstance lookups find built
		// windows.
		registerInstance();

		timer = new Timer();
		// Runs on the Timer's own thread, so all view changes go through the handler. A missing
		// AccountContext stops the service. Being logged out, having the icon disabled, being in
		// the background or having setVisible(false) each hide the overlays; otherwise they are
		// shown. The first run is after 500 ms, then every 500 ms.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				AccountContext ctx = AccountContext.getInstance();
				if (ctx == null) {
					handler.sendEmptyMessage(-10000);
				} else {
					final boolean inFore = isAppInForeground();
					updateForeground(inFore);
					if (!ctx.isLoggedIn()) {
						handler.sendEmptyMessage(0);
					} else if (!ctx.isFloaticonEnabled()) {
						handler.sendEmptyMessage(0);
					} else if (!inFore) {
						handler.sendEmptyMessage(0);
					} else if (visible) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
					// Counts only ticks that found an AccountContext.
					tickCount++;
				}
			}
		}, 500, 500);
	}

	private void initState() {
		synchronized ("floaticonservicetslock") {
			boolean foreground = isAppInForeground();
			if (foreground) {
				appState = AppState.FOREGROUND;
			} else {
				appState = AppState.BACKGROUND;
			}
			// Starts the clock at creation, so the first report measures from here rather than
			// from 0.
			lastReportTime = System.currentTimeMillis();
		}
	}

	/**
	 * Charges the time since the last report to the current state under the given page string
	 * instead of the device id. It restarts the shared clock, so updateForeground's next interval
	 * begins here. Nothing is charged while the clock is 0.
	 */
	public void reportPageUsage(String page) {
		synchronized ("floaticonservicetslock") {
			if (lastReportTime != 0) {
				long currentReportTime = System.currentTimeMillis();
				long elapsedTime = currentReportTime - lastReportTime;
				if (appState == AppState.BACKGROUND)
					AccountLog.addBackgroundTime(getService(), page,
							elapsedTime);
				else
					AccountLog.addForegroundTime(getService(), page,
							elapsedTime);
				lastReportTime = currentReportTime;
			}
		}
	}

	public static int tickCount = 0;

	@Override
	public void onDestroy() {
		// Removes all three overlay windows, cancels the pending dim and the timer, and logs
		// rather than propagates any failure.
		try {
			if (iconLayout != null) {
				iconLayout.setVisibility(View.GONE);
				windowManager.removeView(iconLayout);
				iconLayout = null;
			}
			if (expandedLayout != null) {
				expandedLayout.setVisibility(View.GONE);
				windowManager.removeView(expandedLayout);
				expandedLayout = null;
			}
			if (screenListenerView != null) {
				windowManager.removeView(screenListenerView);
				screenListenerView = null;
			}
			handler.removeCallbacks(hideRunnable);
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			super.onDestroy();
		} catch (Exception e) {
			LogUtil.logError(e);
		}
	}

	/**
	 * True only when a running process named after the host app's package has foreground
	 * importance; false with no AccountContext or no process list.
	 */
	protected boolean isAppInForeground() {
		if (AccountContext.getInstance() == null)
			return false;
		Context cur = AccountContext.getInstance().getAppContext();
		ActivityManager am = (ActivityManager) getService()
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		String curPkgName = cur.getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcess = am.getRunningAppProcesses();
		if (appProcess == null)
			return false;
		for (RunningAppProcessInfo appInfo : appProcess) {
			if (appInfo.processName.equals(curPkgName)
					&& appInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
