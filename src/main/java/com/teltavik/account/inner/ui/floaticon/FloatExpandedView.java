/*
 * Builds the expanded state of a floating icon as two mirrored rows, one for each screen side,
 * each holding a 56 dp icon button and a panel of three text buttons for account, recharge and
 * record. Both rows start hidden, and setGravity shows exactly one of them: the right row for
 * Gravity.RIGHT and the left row otherwise. Click and touch listeners are passed on to the child
 * buttons. The shared click listener is expected to hand the clicked child back to handleClick,
 * which logs an event and opens the matching page. Buttons with the same role on the left and
 * right share an id, so code keyed by id sees the same role on either side.
 */
package com.teltavik.account.inner.ui.floaticon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teltavik.account.inner.AccountLog;
import com.teltavik.account.inner.tools.ext.DensityUtils;
import com.teltavik.account.inner.tools.ext.DeviceInfo;
import com.teltavik.account.inner.ui.DrawableStates;
import com.teltavik.account.inner.ui.PageFactory;
import com.teltavik.account.inner.ui.RechargePage;
import com.teltavik.account.inner.log.LogUtil;

/** 浮标展开界面.  
 *  
 */  
public class FloatExpandedView extends RelativeLayout{

	/**
	 * Stored at the end of init, after both rows are built; handleClick uses it to create and
	 * start page intents.
	 */
	private Context context;

	/**
	 * Row shown when the view docks on the left: the icon comes first, then the panel with the
	 * account, recharge and record buttons from left to right.
	 */
	private LinearLayout leftGroup;
	private FloatIconButton leftIconButton;
	private FloatTextButton leftAccountButton;
	private FloatTextButton leftRechargeButton;
	private FloatTextButton leftRecordButton;

	/**
	 * Mirror of the left row: the panel holds record, recharge and account, and the icon comes
	 * last, so in each row the icon ends up at that row's side.
	 */
	private LinearLayout rightGroup;
	private FloatIconButton rightIconButton;
	private FloatTextButton rightAccountButton;
	private FloatTextButton rightRechargeButton;
	private FloatTextButton rightRecordButton;

	public FloatExpandedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		// Only the XML-inflation constructor assigns this fixed id; the plain constructor leaves
		// the view without one.
		setId(12545);
	}

	public FloatExpandedView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		buildLeftGroup(context);
		buildRightGroup(context);
		// Neither row is visible until setGravity picks a side.
		leftGroup.setVisibility(View.GONE);
		rightGroup.setVisibility(View.GONE);
		this.context = context;
	}

	/**
	 * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
	 * context such as the application context. SINGLE_TOP is added with it so that an instance
	 * already on top is reused instead of stacked.
	 */
	private void launchIntent(Context context, Intent intent) {
		if (context instanceof Activity) {
			context.startActivity(intent);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		}
	}
	
	// 构造左边视图
	private void buildLeftGroup(Context context) {
		leftGroup = new LinearLayout(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		leftGroup.setLayoutParams(layoutParams);
		leftGroup.setOrientation(LinearLayout.HORIZONTAL);
		leftGroup.setGravity(Gravity.CENTER_VERTICAL);
		applyNoBackground(context, leftGroup);
		addView(leftGroup);
		{
			leftIconButton = new FloatIconButton(context);
			// Fixed 56 dp square. The text buttons below are 40 by 56 dp, so a full row spans 56 +
			// 3×40 + 2×10 dp of margins = 196 dp.
			LayoutParams params = new LayoutParams(DensityUtils.dpToPx(56), DensityUtils.dpToPx(56));
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			leftIconButton.setLayoutParams(params);
			// Ids 13105 to 13108 mark the icon, account, recharge and record buttons; the right
			// row reuses the same four ids.
			leftIconButton.setId(13105);
			styleIconButton(context, leftIconButton);
			leftGroup.addView(leftIconButton);
		}
		LinearLayout leftPanelGroup = new LinearLayout(context);
		{

			LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			leftPanelGroup.setLayoutParams(panelParams);
			leftPanelGroup.setGravity(Gravity.CENTER_VERTICAL);
			leftPanelGroup.setOrientation(LinearLayout.HORIZONTAL);
			// The nine-patch background goes on the panel only, so the icon button keeps its own
			// expanded background.
			applyLeftBackground(context, leftPanelGroup);
			leftGroup.addView(leftPanelGroup);
		}
		{
			leftAccountButton = new FloatTextButton(context);
			LinearLayout.LayoutParams accountButtonParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(40), DensityUtils.dpToPx(56));
			// A left margin on the first button and a right margin on the last pad the buttons 10
			// dp inside each end of the panel background.
			accountButtonParams.leftMargin = DensityUtils.dpToPx(10);
			leftAccountButton.setLayoutParams(accountButtonParams);
			leftAccountButton.setId(13106);
			leftPanelGroup.addView(leftAccountButton);

		}
		{
			leftRechargeButton = new FloatTextButton(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(40), DensityUtils.dpToPx(56));
			leftRechargeButton.setLayoutParams(params);
			leftRechargeButton.setId(13107);
			leftPanelGroup.addView(leftRechargeButton);
		}
		{
			leftRecordButton = new FloatTextButton(context);
			LinearLayout.LayoutParams accountButtonParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(40), DensityUtils.dpToPx(56));
			accountButtonParams.rightMargin = DensityUtils.dpToPx(10);
			leftRecordButton.setLayoutParams(accountButtonParams);
			leftRecordButton.setId(13108);
			leftPanelGroup.addView(leftRecordButton);
		}
		// Text and drawables are applied once all buttons exist; the icon is styled again here
		// with the same drawables, which only reassigns them.
		styleIconButton(context, leftIconButton);
		styleAccountButton(context, leftAccountButton);
		styleRechargeButton(context, leftRechargeButton);
		styleRecordButton(context, leftRecordButton);
	}

	private void styleIconButton(Context context, FloatIconButton iconButton) {
		iconButton.setExpandedBackground(context);
		iconButton.setIconBackgroundDrawable(DeviceInfo.getDrawable(context, "accountsdk_2_float_logo.png"));
	}
	
	private void applyNoBackground(Context context, View view) {
	}

	private void applyLeftBackground(Context context, View view) {
		view.setBackgroundDrawable(DeviceInfo.getDrawable(context, "accountsdk_2_float_bg_expand_lr.9.png"));
	}

	private void applyRightBackground(Context context, View view) {
		view.setBackgroundDrawable(DeviceInfo.getDrawable(context, "accountsdk_2_float_bg_expand_rl.9.png"));
	}

	/**
	 * The pressed-state drawable swaps the button image while it is held; each style method pairs
	 * a normal and a pressed image with a short label.
	 */
	private void styleAccountButton(Context context, FloatTextButton floatTextButton) {
		floatTextButton.setBackgroundDrawable(DrawableStates.createPressedDrawable(
				DeviceInfo.getDrawable(context, "accountsdk_2_float_btn_account.png"),
				DeviceInfo.getDrawable(context, "accountsdk_2_float_btn_account_pressed.png")));
		floatTextButton.setText("我");
	}

	private void styleRechargeButton(Context context, FloatTextButton floatTextButton) {
		floatTextButton.setBackgroundDrawable(DrawableStates.createPressedDrawable(
				DeviceInfo.getDrawable(context, "accountsdk_2_float_btn_recharge.png"),
				DeviceInfo.getDrawable(context, "accountsdk_2_float_btn_recharge_pressed.png")));
		floatTextButton.setText("充值");
	}

	private void styleRecordButton(Context context, FloatTextButton floatTextButton) {
		floatTextButton.setBackgroundDrawable(DrawableStates.createPressedDrawable(
				DeviceInfo.getDrawable(context, "accountsdk_2_float_btn_point.png"),
				DeviceInfo.getDrawable(context, "accountsdk_2_float_btn_point_pressed.png")));
		floatTextButton.setText("记录");
	}

	// 构造右边视图
	private void buildRightGroup(Context context) {
		rightGroup = new LinearLayout(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Aligned to the parent's left and top like the left row, so both rows occupy the same
		// spot; only one is visible at a time, so they never show together.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rightGroup.setLayoutParams(layoutParams);
		rightGroup.setOrientation(LinearLayout.HORIZONTAL);
		rightGroup.setGravity(Gravity.CENTER_VERTICAL);
		applyNoBackground(context, rightGroup);
		addView(rightGroup);
		LinearLayout rightPanelGroup = new LinearLayout(context);
		{
			LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			rightPanelGroup.setLayoutParams(panelParams);
			rightPanelGroup.setOrientation(LinearLayout.HORIZONTAL);
			rightPanelGroup.setGravity(Gravity.CENTER_VERTICAL);
			applyRightBackground(context, rightPanelGroup);
			rightGroup.addView(rightPanelGroup);
		}
		{
			rightRecordButton = new FloatTextButton(context);
			LinearLayout.LayoutParams accountButtonParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(40), DensityUtils.dpToPx(56));
			accountButtonParams.leftMargin = DensityUtils.dpToPx(10);
			rightRecordButton.setLayoutParams(accountButtonParams);
			rightRecordButton.setId(13108);
			rightPanelGroup.addView(rightRecordButton);
		}
		{
			rightRechargeButton = new FloatTextButton(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(40), DensityUtils.dpToPx(56));
			rightRechargeButton.setLayoutParams(params);
			rightRechargeButton.setId(13107);
			rightPanelGroup.addView(rightRechargeButton);
		}
		{
			rightAccountButton = new FloatTextButton(context);
			LinearLayout.LayoutParams accountButtonParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(40), DensityUtils.dpToPx(56));
			accountButtonParams.rightMargin = DensityUtils.dpToPx(10);
			rightAccountButton.setLayoutParams(accountButtonParams);
			rightAccountButton.setId(13106);
			rightPanelGroup.addView(rightAccountButton);
		}
		{
			rightIconButton = new FloatIconButton(context);
			// Added after the panel, so the icon ends the row on the right.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(56), DensityUtils.dpToPx(56));
			rightIconButton.setLayoutParams(params);
			rightIconButton.setId(13105);
			styleIconButton(context, rightIconButton);
			rightGroup.addView(rightIconButton);
		}
		styleIconButton(context, rightIconButton);
		styleAccountButton(context, rightAccountButton);
		styleRechargeButton(context, rightRechargeButton);
		styleRecordButton(context, rightRecordButton);
	}

	/**
	 * Returns true only for the two icon buttons, and does nothing else for them, so the caller
	 * handles those clicks. Each text button logs its event id (731, 776 or 777), opens its page
	 * and then falls through to return false. A view that is none of the eight buttons also yields
	 * false.
	 */
	public boolean handleClick(View clickedView) {
		if (leftIconButton == clickedView) {
			return true;
		} else if (rightIconButton == clickedView) {
			return true;
		} else if (leftAccountButton == clickedView || rightAccountButton == clickedView) {
			AccountLog.logEvent(getContext(), 731, 0);
			// Page 8 opens with CLEAR_TOP. If that page is already in the task, the activities
			// above it are finished and it comes to the front instead of being stacked again.
			Intent intent = PageFactory.createActivityIntent(context, 8);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launchIntent(context, intent);
		} else if (leftRechargeButton == clickedView || rightRechargeButton == clickedView) {
			AccountLog.logEvent(getContext(), 776, 0);
			// Recharge starts through RechargePage instead of launchIntent, so the flags that
			// launchIntent adds do not apply here.
			RechargePage.launchPay(getContext(), true);
		} else if (leftRecordButton == clickedView || rightRecordButton == clickedView) {
			AccountLog.logEvent(getContext(), 777, 0);
			Intent intent = PageFactory.createActivityIntent(context, 11);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launchIntent(context, intent);
		}
		return false;
	}

	/**
	 * Does not call the superclass, so RelativeLayout's own gravity is never changed; the value
	 * only selects a row. Only Gravity.RIGHT shows the right row. LEFT, START, 0, or a combined
	 * value such as RIGHT|TOP all show the left row.
	 */
	@Override
	public void setGravity(int gravity) {
		if (gravity == Gravity.RIGHT) {
			LogUtil.logWarning(String.format("++++++++++++++++++RL+++++++++++++++++++++++"));
			leftGroup.setVisibility(View.GONE);
			rightGroup.setVisibility(View.VISIBLE);
		} else {
			leftGroup.setVisibility(View.VISIBLE);
			rightGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * Each child is tagged with this view before the listener is attached, so the listener can
	 * read getTag() to find the owning expanded view and call its handleClick. Because super is
	 * not called, the container itself gets no click listener.
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		leftIconButton.setTag(this);
		leftAccountButton.setTag(this);
		leftRechargeButton.setTag(this);
		leftRecordButton.setTag(this);

		rightIconButton.setTag(this);
		rightAccountButton.setTag(this);
		rightRechargeButton.setTag(this);
		rightRecordButton.setTag(this);

		leftIconButton.setOnClickListener(l);
		leftAccountButton.setOnClickListener(l);
		leftRechargeButton.setOnClickListener(l);
		leftRecordButton.setOnClickListener(l);

		rightIconButton.setOnClickListener(l);
		rightAccountButton.setOnClickListener(l);
		rightRechargeButton.setOnClickListener(l);
		rightRecordButton.setOnClickListener(l);
	}

	/**
	 * Only the two icon buttons receive this listener, so touch events reach it from the icons
	 * alone; the text buttons get clicks only.
	 */
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		leftIconButton.setOnTouchListener(l);
		rightIconButton.setOnTouchListener(l);
	}
}
