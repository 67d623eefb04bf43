/*
 * Builds the one-tap login layout in code and keeps references to the views callers need. The
 * layout is a vertical white column holding the one-tap button, then a row with the agreement
 * checkbox, agreement link and manual-register link, then a full-width password-login row with a
 * top divider and a right arrow. createView must be called first, since every getter returns a
 * field it assigns. Unchecking the agreement checkbox disables the button, both password-login
 * views and the manual-register link through setViewsEnabled. Checking it enables them again.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.account.inner.tools.ext.DensityUtils;

public class LoginViewBuilder extends BaseLayout
{
  private Button loginButton;
  private TextView agreementView;
  private ToggleImageView checkBox;
  private TextView manualRegisterView;
  private View passwordLoginRow;
  private TextView passwordLoginView;
  /**
   * The agreement link is left out of setViewsEnabled, so it stays clickable while the checkbox is
   * cleared.
   */
  private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener()
  {
    @Override
    public void onCheckedChanged(CompoundButton paramAnonymousCompoundButton, boolean paramAnonymousBoolean)
    {
      LoginViewBuilder.this.setViewsEnabled(paramAnonymousBoolean);
    }
  };

  public TextView getManualRegisterView() {
    return manualRegisterView;
  }

  public TextView getAgreementView() {
    return agreementView;
  }

  public int getHorizontalMargin() {
    return scaleToScreen(14);
  }

  public View createView(Context paramContext)
  {
    // Runs before any of the scaleToScreen-based size helpers used below.
    initDisplayMetrics(paramContext);
    LinearLayout localLinearLayout1 = new LinearLayout(paramContext);
    // -1 and -2 are LayoutParams.MATCH_PARENT and WRAP_CONTENT, so the column spans the parent
    // width and wraps its content height.
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -2);
    localLayoutParams1.leftMargin = getHorizontalMargin();
    localLayoutParams1.rightMargin = getHorizontalMargin();
    localLayoutParams1.topMargin = getTopMargin();
    // -1 is the ARGB value 0xFFFFFFFF, opaque white. Orientation 1 below is LinearLayout.VERTICAL.
    localLinearLayout1.setBackgroundColor(-1);
    localLinearLayout1.setLayoutParams(localLayoutParams1);
    localLinearLayout1.setOrientation(1);

    Button localButton1 = new Button(paramContext);
    BaseLayout.Size localSize = getLoginButtonSize();
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(localSize.width, localSize.height);
    localLayoutParams.topMargin = scaleToScreen(76);
    localLayoutParams.leftMargin = getSideMargin();
    localLayoutParams.rightMargin = getSideMargin();
    localButton1.setLayoutParams(localLayoutParams);
    localButton1.setBackgroundDrawable(getGreenButtonDrawable(paramContext));
    localButton1.setClickable(true);
    styleButton(localButton1);
    localButton1.setTextColor(getButtonTextColor());
    localButton1.setText("一键注册/登录");
    localLinearLayout1.addView(localButton1);
    this.loginButton = localButton1;

    RelativeLayout localRelativeLayout1 = new RelativeLayout(paramContext);
    LinearLayout.LayoutParams localLayoutParams11 = new LinearLayout.LayoutParams(-1, -2);
    // The checkbox row sits between the button and the password row, with 60 scaled units above it
    // and 80 below.
    localLayoutParams11.topMargin = scaleToScreen(60);
    localLayoutParams11.bottomMargin = scaleToScreen(80);
    localLayoutParams11.leftMargin = getSideMargin();
    localLayoutParams11.rightMargin = getSideMargin();
    localRelativeLayout1.setLayoutParams(localLayoutParams11);
    localLinearLayout1.addView(localRelativeLayout1);

    TextView localButton2 = new TextView(paramContext);
    BaseLayout.Size localSize1 = getMediumIconSize();
    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-2, -2);
    // Rules 15 and 9 are CENTER_VERTICAL and ALIGN_PARENT_LEFT. The left margin skips past the
    // checkbox: with a 32 px icon and 5 dp converting to 10 px, the label starts at 42 px.
    localLayoutParams3.addRule(15);
    localLayoutParams3.addRule(9);
    localLayoutParams3.leftMargin = (localSize1.width + DensityUtils.dpToPx(5.0F));
    localButton2.setLayoutParams(localLayoutParams3);
    // Id 2 is the anchor for the checkbox's ALIGN_BOTTOM rule below. Ids 1 and 2 only need to be
    // distinct inside this RelativeLayout.
    localButton2.setId(2);
    styleLabel(localButton2);
    localButton2.setText("我同意服务协议");
    localButton2.setTextColor(getLinkTextColor());
    // underlined link text
    localButton2.setPaintFlags(8);
    localRelativeLayout1.addView(localButton2);
    agreementView = localButton2;

    ToggleImageView localTextView2 = new ToggleImageView(paramContext);
    BaseLayout.Size localSize3 = getMediumIconSize();
    RelativeLayout.LayoutParams localLayoutParams5 = new RelativeLayout.LayoutParams(localSize3.width, localSize3.height);
    localLayoutParams5.addRule(9);
    // Rule 8 with anchor 2 is ALIGN_BOTTOM against the agreement label, so the checkbox's bottom
    // edge lines up with the label's. Rules 9 and 14 are ALIGN_PARENT_LEFT and CENTER_HORIZONTAL.
    localLayoutParams5.addRule(8, 2);
    localLayoutParams5.addRule(14);
    localTextView2.setLayoutParams(localLayoutParams5);
    localTextView2.setId(1);
    // Starts checked, and the listener is attached only afterwards, so this initial state does not
    // call setViewsEnabled and the views keep their default enabled state.
    localTextView2.setChecked(true);
    setCheckBoxDrawables(paramContext, localTextView2);
    localRelativeLayout1.addView(localTextView2);
    this.checkBox = localTextView2;
    this.checkBox.setOnCheckedChangeListener(checkedChangeListener);

    TextView localTextView3 = new TextView(paramContext);
    RelativeLayout.LayoutParams localLayoutParams6 = new RelativeLayout.LayoutParams(-2, -2);
    // Rules 11 and 15 pin the manual-register link to the right edge, centred vertically.
    localLayoutParams6.addRule(11);
    localLayoutParams6.addRule(15);
    localLayoutParams6.leftMargin = DensityUtils.dpToPx(5.0F);
    localTextView3.setLayoutParams(localLayoutParams6);
    styleSubtitle(localTextView3);
    localTextView3.setText("手动注册");
    localTextView3.setTextColor(getLinkTextColor());
    localTextView3.setPaintFlags(8);
    localRelativeLayout1.addView(localTextView3);
    manualRegisterView = localTextView3;

    RelativeLayout localRelativeLayout2 = new RelativeLayout(paramContext);
    BaseLayout.Size localSize4 = getPasswordRowSize();
    // Only the height comes from getPasswordRowSize. The width is MATCH_PARENT regardless of the
    // Size's width.
    localRelativeLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, localSize4.height));
    localRelativeLayout2.setBackgroundDrawable(getEmptyDrawable());
    localLinearLayout1.addView(localRelativeLayout2);
    this.passwordLoginRow = localRelativeLayout2;

    ImageView localView = new ImageView(paramContext);
    RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(-1, getDividerHeight());
    // Rule 10 is ALIGN_PARENT_TOP, which draws the divider along the row's top edge.
    localLayoutParams7.addRule(10);
    localView.setLayoutParams(localLayoutParams7);
    localView.setBackgroundDrawable(getDefaultBackground(paramContext));
    localRelativeLayout2.addView(localView);

    TextView localTextView5 = new TextView(paramContext);
    RelativeLayout.LayoutParams localLayoutParams9 = new RelativeLayout.LayoutParams(-1, -2);
    localLayoutParams9.leftMargin = getSideMargin();
    localLayoutParams9.addRule(15);
    localLayoutParams9.addRule(9);
    localTextView5.setLayoutParams(localLayoutParams9);
    localTextView5.setTextColor(getLabelTextColor());
    setTextSizeSp(localTextView5);
    localTextView5.setText("使用账号密码登录");
    localRelativeLayout2.addView(localTextView5);
    passwordLoginView = localTextView5;

    ImageView localImageView = new ImageView(paramContext);
    BaseLayout.Size localSize5 = getSmallIconSize();
    RelativeLayout.LayoutParams localLayoutParams10 = new RelativeLayout.LayoutParams(localSize5.width, localSize5.height);
    localLayoutParams10.rightMargin = getSideMargin();
    localLayoutParams10.addRule(11);
    localLayoutParams10.addRule(15);
    localImageView.setLayoutParams(localLayoutParams10);
    localImageView.setBackgroundDrawable(getArrowRightDrawable(paramContext));
    localRelativeLayout2.addView(localImageView);
    return localLinearLayout1;
  }

  @Override
public void setCheckBoxDrawables(Context paramContext, ToggleImageView paramToggleImageView) {
    // The unset image is passed first and the set image second.
    paramToggleImageView.setBackgrounds(loadDrawable(paramContext, "accountsdk_2_checkbox_unset.png"),
      loadDrawable(paramContext, "accountsdk_2_checkbox_set.png"));
  }

  /**
   * Each null check lets this run before createView has built the views; missing views are
   * skipped.
   */
  public void setViewsEnabled(boolean paramBoolean) {
    if (loginButton != null) {
      loginButton.setEnabled(paramBoolean);
    }
    if (passwordLoginRow != null) {
      passwordLoginRow.setEnabled(paramBoolean);
    }
    if (passwordLoginView != null) {
      passwordLoginView.setEnabled(paramBoolean);
    }

    if (manualRegisterView != null)
      manualRegisterView.setEnabled(paramBoolean);
  }

  public int getTopMargin()
  {
    return scaleToScreen(20);
  }

  public BaseLayout.Size getLoginButtonSize() {
    // Width -1 becomes MATCH_PARENT when createView passes it to LinearLayout.LayoutParams. The
    // height is 95 scaled units.
    return new LoginViewBuilder.Size(-1, scaleToScreen(95));
  }

  public int getSideMargin() {
    // 50 scaled units here versus 35 in RegisterViewBuilder. It insets the button, checkbox row,
    // password label and arrow.
    return scaleToScreen(50);
  }

  @Override
public void styleLabel(TextView paramTextView)
  {
    styleSmallText(paramTextView);
  }

  public BaseLayout.Size getPasswordRowSize() {
    // Only the height, 120 scaled units, is used by createView.
    return new LoginViewBuilder.Size(-1, scaleToScreen(120));
  }

  public Button getLoginButton()
  {
    return loginButton;
  }

  public View getPasswordRow() {
    return passwordLoginRow;
  }

  @Override
public Drawable getArrowRightDrawable(Context paramContext) {
    return loadDrawable(paramContext, "accountsdk_2_arrow_right.png");
  }

  @Override
public BaseLayout.Size getMediumIconSize() {
    // A square 32-unit size shared by the checkbox and the agreement label's left offset.
    int i = scaleToScreen(32);
    return new LoginViewBuilder.Size(i, i);
  }

  @Override
public BaseLayout.Size getSmallIconSize() {
    int i = scaleToScreen(20);
    return new LoginViewBuilder.Size(i, i);
  }
}
