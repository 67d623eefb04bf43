/*
 * Builds the account information screen entirely in code: a header with avatar, badge, name,
 * subtitle and two image buttons, then a list with a phone row, a balance row and tappable item
 * rows. buildView reads the display metrics, picks the portrait or landscape tree with
 * isLandscape, and hides the badge. Each build stores the views a controller needs into fields,
 * and the getters hand them out so callers can fill in text and attach listeners. The getters
 * return null until a build has run, and a later build replaces every stored reference. Pixel
 * sizes pass through scaleToScreen, and the drawable and size helpers are shared by both trees.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.teltavik.account.inner.tools.ext.DensityUtils;

/**
 * The only state is the view references below. The two build methods differ only in arrangement,
 * so a new view must be added to both and stored in the same field, or the getters will behave
 * differently by orientation.
 */
public class UserInfoPanel extends BaseLayout {
   /**
    * Holds a BorderedAvatarView in both builds; typed as ImageView so callers need only image
    * methods to swap the picture.
    */
   private ImageView avatarView;
   private TextView nameView;
   /**
    * Starts disabled and is made INVISIBLE by buildView, so it keeps its slot at the avatar's
    * corner but shows nothing until a caller changes it.
    */
   private ImageView vipBadge;
   private TextView subtitleView;
   private ImageButton editInfoButton;
   /**
    * The item fields from here down hold whatever createLabelItem or createItemWithOptions
    * returns, which is why they are typed as plain View.
    */
   private View rechargeButton;
   private View transactionRecordView;
   private View changePasswordView;
   private View switchAccountButton;
   private View payConfirmView;
   private View payLimitView;
   /**
    * Value views that start with no text; a caller writes the phone number and balance into them
    * after building.
    */
   private TextView phoneText;
   private CenteredLabel bindPhoneButton;
   private TextView balanceText;
   private View helpView;


   /**
    * Like every getter here, returns the view from the most recent build, or null if neither build
    * method has run yet.
    */
   public TextView getBalanceText() {
      return this.balanceText;
   }

   public TextView getNameView() {
      return this.nameView;
   }

   public ImageButton getEditInfoButton() {
      return this.editInfoButton;
   }

   public View getRechargeButton() {
      return this.rechargeButton;
   }

   public View getTransactionRecordView() {
      return this.transactionRecordView;
   }

   public View getChangePasswordView() {
      return this.changePasswordView;
   }

   public View getSwitchAccountButton() {
      return this.switchAccountButton;
   }

   public View getHelpView() {
      return this.helpView;
   }

   public TextView getPhoneText() {
      return this.phoneText;
   }

   public CenteredLabel getBindPhoneButton() {
      return this.bindPhoneButton;
   }

   public View getPayConfirmView() {
      return this.payConfirmView;
   }

   public View getPayLimitView() {
      return this.payLimitView;
   }

   /**
    * Left and right inset of every row in the lower list, shared by both orientations so the rows
    * line up with each other.
    */
   public int getEdgeMargin() {
      return this.scaleToScreen(40);
   }

   /**
    * Normal and pressed use the same image, so pressing the badge shows no change; only the third,
    * disabled image differs, and the badge is disabled right after each build creates it.
    */
   public Drawable getVipIconDrawable(Context context) {
      Drawable normalIcon = this.loadDrawable(context, "accountsdk_2_icon_vip_enable.png");
      Drawable pressedIcon = this.loadDrawable(context, "accountsdk_2_icon_vip_enable.png");
      Drawable disabledIcon = this.loadDrawable(context, "accountsdk_2_icon_vip_disable.png");
      return DrawableStates.createPressedEnabledDrawable(normalIcon, pressedIcon, disabledIcon);
   }

   /**
    * Depends on a prior build, because payConfirmView stays null until buildPortraitLayout or
    * buildLandscapeLayout assigns it.
    */
   public void setPayConfirmText(String text) {
      this.setItemText(this.payConfirmView, text);
   }

   /**
    * Only two states are supplied, so no disabled image is given, unlike the badge drawable.
    */
   public Drawable getEditInfoDrawable(Context context) {
      Drawable normalIcon = this.loadDrawable(context, "accountsdk_2_btn_modify_uinfo.png");
      Drawable pressedIcon = this.loadDrawable(context, "accountsdk_2_btn_modify_uinfo_press.png");
      return DrawableStates.createPressedDrawable(normalIcon, pressedIcon);
   }

   /**
    * Both builds use this size for the badge, not the avatar. For example, if scaleToScreen(30)
    * gave 30, width = 30 * 40 / 29 = 1200 / 29 = 41 after integer division truncates.
    */
   public Size getAvatarSize() {
      int height = this.scaleToScreen(30);
      // keeps the badge's 40:29 aspect ratio
      int width = height * 40 / 29;
      return new Size(width, height);
   }

   public Drawable getSwitchAccountDrawable(Context context) {
      Drawable normalIcon = this.loadDrawable(context, "accountsdk_2_btn_switch_account.png");
      Drawable pressedIcon = this.loadDrawable(context, "accountsdk_2_btn_switch_account_press.png");
      return DrawableStates.createPressedDrawable(normalIcon, pressedIcon);
   }

   /**
    * Returns a square used for both the edit and the switch buttons; landscape asks for 70 units
    * and portrait for 65 before scaling, so the buttons grow slightly when the header is a side
    * column.
    */
   public Size getVipButtonSize() {
      int size = this.isLandscape()?this.scaleToScreen(70):this.scaleToScreen(65);
      return new Size(size, size);
   }

   /**
    * Gap between the left edge of a row and its label, also passed to each item builder so all row
    * labels share one indent.
    */
   public int getLabelMargin() {
      return this.scaleToScreen(14);
   }

   public ImageView getAvatarView() {
      return this.avatarView;
   }

   public ImageView getVipBadge() {
      return this.vipBadge;
   }

   public TextView getSubtitleView() {
      return this.subtitleView;
   }

   /**
    * Entry point for callers that do not care about orientation. initDisplayMetrics must run
    * first, because isLandscape and every scaleToScreen call in the chosen build depend on the
    * metrics it reads.
    */
   public View buildView(Context context) {
      this.initDisplayMetrics(context);
      View view = this.isLandscape()?this.buildLandscapeLayout(context):this.buildPortraitLayout(context);
      // INVISIBLE rather than GONE keeps the badge's measured space, so showing it later does not
      // shift the avatar square.
      this.vipBadge.setVisibility(View.INVISIBLE);
      return view;
   }

   /**
    * Produces a vertical tree: header on top, then the phone, balance and item rows stacked below
    * it, all inside layout1.
    */
   public View buildPortraitLayout(Context context) {
      // Repeated so this method also works when called directly instead of through buildView.
      this.initDisplayMetrics(context);
      LinearLayout rootLayout = new LinearLayout(context);
      // -1 is MATCH_PARENT and -2 is WRAP_CONTENT; the root fills its parent and is painted white
      // (-1 as a colour), so space below the wrap-height list is white too.
      LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(-1, -1);
      rootLayout.setBackgroundColor(-1);
      rootLayout.setLayoutParams(rootLp);
      rootLayout.setOrientation(1);
      LinearLayout layout1 = new LinearLayout(context);
      LinearLayout.LayoutParams layout1Lp = new LinearLayout.LayoutParams(-1, -2);
      layout1.setLayoutParams(layout1Lp);
      layout1.setBackgroundColor(-1);
      layout1.setOrientation(1);
      rootLayout.addView(layout1);
      RelativeLayout headerLayout = new RelativeLayout(context);
      LinearLayout.LayoutParams headerLp = new LinearLayout.LayoutParams(-1, -2);
      headerLayout.setLayoutParams(headerLp);
      headerLayout.setBackgroundDrawable(this.loadDrawable(context, "accountsdk_2_bg_uinfo.jpg"));
      // Bottom padding keeps the lowest header child from touching the bottom edge of the
      // background image.
      headerLayout.setPadding(0, 0, 0, this.scaleToScreen(30));
      layout1.addView(headerLayout);
      RelativeLayout borderLayout = new RelativeLayout(context);
      // A fixed square frame for the avatar, pinned to the header's top (rule 10) and centred
      // horizontally (rule 14).
      RelativeLayout.LayoutParams borderLp = new RelativeLayout.LayoutParams(this.scaleToScreen(165), this.scaleToScreen(165));
      borderLp.topMargin = this.scaleToScreen(36);
      borderLp.addRule(10);
      borderLp.addRule(14);
      borderLayout.setLayoutParams(borderLp);
      // Id 1 lets the name view sit below this frame; ids only need to be unique among children of
      // the same RelativeLayout.
      borderLayout.setId(1);
      headerLayout.addView(borderLayout);
      BorderedAvatarView avatar = new BorderedAvatarView(context);
      RelativeLayout.LayoutParams avatarLp = new RelativeLayout.LayoutParams(-1, -1);
      // Rule 13 centres the avatar in the frame, and MATCH_PARENT makes it fill the whole square.
      avatarLp.addRule(13);
      avatar.setLayoutParams(avatarLp);
      avatar.setImageDrawable(this.loadDrawable(context, "accountsdk_2_portrait_default.png"));
      avatar.setBorderThickness(DensityUtils.dpToPx(1.0F));
      avatar.setBorderColors(-527639, -2764344);
      borderLayout.addView(avatar);
      this.avatarView = avatar;

      ImageView vipIcon = new ImageView(context);
      // Added after the avatar, so it draws on top of it; rules 12 and 11 pin it to the frame's
      // bottom-right corner.
      Size vipSize = this.getAvatarSize();
      RelativeLayout.LayoutParams vipLp = new RelativeLayout.LayoutParams(vipSize.width, vipSize.height);
      vipLp.addRule(12);
      vipLp.addRule(11);
      vipIcon.setLayoutParams(vipLp);
      vipIcon.setImageDrawable(this.getVipIconDrawable(context));
      borderLayout.addView(vipIcon);
      this.vipBadge = vipIcon;
      this.vipBadge.setEnabled(false);

      TextView nameText = new TextView(context);
      RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(-2, -2);
      // Rule 3 with anchor 1 puts the name below the avatar frame; rule 14 centres it.
      nameLp.addRule(3, 1);
      nameLp.addRule(14);
      nameLp.topMargin = this.scaleToScreen(30);
      nameText.setLayoutParams(nameLp);
      this.setTextSizeSp(nameText, 16.0F);
      nameText.setTextColor(-1);
      // Id 3 is the anchor the subtitle is placed below.
      nameText.setId(3);
      headerLayout.addView(nameText);
      this.nameView = nameText;

      TextView subTitle = new TextView(context);
      // This subtitle gets no id in portrait, because nothing here is positioned relative to it.
      RelativeLayout.LayoutParams subLp = new RelativeLayout.LayoutParams(-2, -2);
      subLp.addRule(3, 3);
      subLp.addRule(14);
      subLp.topMargin = this.scaleToScreen(20);
      subTitle.setLayoutParams(subLp);
      this.setTextSizeSp(subTitle, 13.0F);
      subTitle.setTextColor(-1);
      headerLayout.addView(subTitle);
      this.subtitleView = subTitle;

      ImageButton editButton = new ImageButton(context);
      // Pinned to the header's top-right corner (rules 10 and 11), beside the centred avatar
      // rather than below it.
      Size editSize = this.getVipButtonSize();
      RelativeLayout.LayoutParams editLp = new RelativeLayout.LayoutParams(editSize.width, editSize.height);
      editLp.addRule(10);
      editLp.addRule(11);
      editLp.topMargin = this.scaleToScreen(30);
      editLp.rightMargin = this.scaleToScreen(18);
      editButton.setLayoutParams(editLp);
      editButton.setBackgroundDrawable(this.getEditInfoDrawable(context));
      // Id 2 anchors the switch button placed just after.
      editButton.setId(2);
      headerLayout.addView(editButton);
      this.editInfoButton = editButton;

      ImageButton switchButton = new ImageButton(context);
      Size switchSize = this.getVipButtonSize();
      RelativeLayout.LayoutParams switchLp = new RelativeLayout.LayoutParams(switchSize.width, switchSize.height);
      // Rule 3 puts the switch button below the edit button and rule 7 aligns their right edges,
      // so the two form a right-hand column.
      switchLp.addRule(3, 2);
      switchLp.addRule(7, 2);
      switchLp.topMargin = this.scaleToScreen(40);
      switchButton.setLayoutParams(switchLp);
      switchButton.setBackgroundDrawable(this.getSwitchAccountDrawable(context));
      headerLayout.addView(switchButton);
      this.switchAccountButton = switchButton;

      RelativeLayout phoneLayout = new RelativeLayout(context);
      // Fixed row height of 110 units, inset on both sides by getEdgeMargin.
      LinearLayout.LayoutParams phoneLayoutLp = new LinearLayout.LayoutParams(-1, this.scaleToScreen(110));
      phoneLayoutLp.leftMargin = this.getEdgeMargin();
      phoneLayoutLp.rightMargin = this.getEdgeMargin();
      phoneLayout.setLayoutParams(phoneLayoutLp);
      layout1.addView(phoneLayout);

      ImageView phoneDivider = new ImageView(context);
      // A divider of getDividerHeight pinned to the row's top, separating this row from the
      // header.
      RelativeLayout.LayoutParams phoneDividerLp = new RelativeLayout.LayoutParams(-1, this.getDividerHeight());
      phoneDividerLp.addRule(10);
      phoneDivider.setLayoutParams(phoneDividerLp);
      phoneDivider.setBackgroundDrawable(this.getDefaultBackground(context));
      phoneLayout.addView(phoneDivider);

      TextView phoneLabel = new TextView(context);
      RelativeLayout.LayoutParams phoneLabelLp = new RelativeLayout.LayoutParams(-2, -2);
      // Rules 9 and 15 put the label at the row's left edge, vertically centred; its id 1 is the
      // anchor for the value view.
      phoneLabelLp.addRule(9);
      phoneLabelLp.addRule(15);
      phoneLabelLp.leftMargin = this.getLabelMargin();
      phoneLabel.setLayoutParams(phoneLabelLp);
      phoneLabel.setId(1);
      this.styleLabel(phoneLabel);
      phoneLabel.setTextColor(-12895429);
      // The label text is a fixed string; only the value view beside it is meant to change.
      phoneLabel.setText("\u7ed1\u5b9a\u624b\u673a\uff1a");
      phoneLayout.addView(phoneLabel);

      TextView phoneValue = new TextView(context);
      RelativeLayout.LayoutParams phoneValueLp = new RelativeLayout.LayoutParams(-2, -2);
      // Rule 1 with anchor 1 places the value right of the label; ids 1 and 2 are reused here
      // without clashing with the header, because this row is a separate RelativeLayout.
      phoneValueLp.addRule(1, 1);
      phoneValueLp.addRule(15);
      phoneValue.setLayoutParams(phoneValueLp);
      phoneValue.setId(2);
      this.styleNote(phoneValue);
      phoneValue.setTextColor(-16415508);
      phoneLayout.addView(phoneValue);
      this.phoneText = phoneValue;

      CenteredLabel bindButton = new CenteredLabel(context);
      // Rules 11 and 15 put the button at the row's right edge, vertically centred; its width
      // wraps the text, which carries a space on each side as padding.
      RelativeLayout.LayoutParams bindLp = new RelativeLayout.LayoutParams(-2, this.scaleToScreen(74));
      bindLp.addRule(11);
      bindLp.addRule(15);
      bindButton.setLayoutParams(bindLp);
      bindButton.setLabelSize(2, 15.0F);
      bindButton.setTextColor(this.getButtonTextColor());
      bindButton.setBackgroundDrawable(this.getGreenButtonDrawable(context));
      bindButton.setText(" \u7acb\u5373\u7ed1\u5b9a ");
      phoneLayout.addView(bindButton);
      this.bindPhoneButton = bindButton;

      RelativeLayout balanceLayout = new RelativeLayout(context);
      // Same structure as the phone row: divider, label with id 1, value with id 2, green button
      // on the right.
      LinearLayout.LayoutParams balanceLayoutLp = new LinearLayout.LayoutParams(-1, this.scaleToScreen(110));
      balanceLayoutLp.leftMargin = this.getEdgeMargin();
      balanceLayoutLp.rightMargin = this.getEdgeMargin();
      balanceLayout.setLayoutParams(balanceLayoutLp);
      layout1.addView(balanceLayout);

      ImageView balanceDivider = new ImageView(context);
      RelativeLayout.LayoutParams balanceDividerLp = new RelativeLayout.LayoutParams(-1, this.getDividerHeight());
      balanceDividerLp.addRule(10);
      balanceDivider.setLayoutParams(balanceDividerLp);
      balanceDivider.setBackgroundDrawable(this.getDefaultBackground(context));
      balanceLayout.addView(balanceDivider);

      TextView balanceLabel = new TextView(context);
      RelativeLayout.LayoutParams balanceLabelLp = new RelativeLayout.LayoutParams(-2, -2);
      balanceLabelLp.addRule(9);
      balanceLabelLp.addRule(15);
      balanceLabelLp.leftMargin = this.getLabelMargin();
      balanceLabel.setLayoutParams(balanceLabelLp);
      balanceLabel.setId(1);
      this.styleLabel(balanceLabel);
      balanceLabel.setTextColor(-12895429);
      balanceLabel.setText("\u8d26\u6237\u4f59\u989d\uff1a");
      balanceLayout.addView(balanceLabel);

      // Stored as balanceText so a caller can write the current balance after the build.
      TextView balanceValue = new TextView(context);
      RelativeLayout.LayoutParams balanceValueLp = new RelativeLayout.LayoutParams(-2, -2);
      balanceValueLp.addRule(1, 1);
      balanceValueLp.addRule(15);
      balanceValue.setLayoutParams(balanceValueLp);
      balanceValue.setId(2);
      this.styleNote(balanceValue);
      balanceValue.setTextColor(-16415508);
      balanceLayout.addView(balanceValue);
      this.balanceText = balanceValue;

      // The local variable shadows the field of the same name, which is why the assignment below
      // needs this.
      CenteredLabel rechargeButton = new CenteredLabel(context);
      RelativeLayout.LayoutParams rechargeLp = new RelativeLayout.LayoutParams(-2, this.scaleToScreen(74));
      rechargeLp.addRule(11);
      rechargeLp.addRule(15);
      rechargeButton.setLayoutParams(rechargeLp);
      rechargeButton.setLabelSize(2, 15.0F);
      rechargeButton.setTextColor(this.getButtonTextColor());
      rechargeButton.setBackgroundDrawable(this.getGreenButtonDrawable(context));
      rechargeButton.setText(" \u7acb\u5373\u5145\u503c ");
      balanceLayout.addView(rechargeButton);
      this.rechargeButton = rechargeButton;

      // Each item row is produced by createLabelItem with a fixed label string, then given the
      // same 110-unit height and side insets as the rows above.
      View payConfirmItem = this.createLabelItem(context, "\u8bdd\u8d39\u652f\u4ed8\u786e\u8ba4\u65b9\u5f0f\u8bbe\u7f6e", this.getLabelMargin());
      LinearLayout.LayoutParams payConfirmLp = new LinearLayout.LayoutParams(-2, this.scaleToScreen(110));
      payConfirmLp.leftMargin = this.getEdgeMargin();
      payConfirmLp.rightMargin = this.getEdgeMargin();
      payConfirmItem.setLayoutParams(payConfirmLp);
      layout1.addView(payConfirmItem);
      this.payConfirmView = payConfirmItem;

      // Built exactly like the previous item; only the label string and the field it is stored in
      // differ.
      View payLimitItem = this.createLabelItem(context, "\u8bdd\u8d39\u652f\u4ed8\u9650\u989d\u8bbe\u7f6e", this.getLabelMargin());
      LinearLayout.LayoutParams payLimitLp = new LinearLayout.LayoutParams(-2, this.scaleToScreen(110));
      payLimitLp.leftMargin = this.getEdgeMargin();
      payLimitLp.rightMargin = this.getEdgeMargin();
      payLimitItem.setLayoutParams(payLimitLp);
      layout1.addView(payLimitItem);
      this.payLimitView = payLimitItem;

      // Same item pattern again; a caller attaches the click handling through
      // getChangePasswordView.
      View changePassItem = this.createLabelItem(context, "\u4fee\u6539\u5bc6\u7801", this.getLabelMargin());
      LinearLayout.LayoutParams changePassLp = new LinearLayout.LayoutParams(-2, this.scaleToScreen(110));
      changePassLp.leftMargin = this.getEdgeMargin();
      changePassLp.rightMargin = this.getEdgeMargin();
      changePassItem.setLayoutParams(changePassLp);
      layout1.addView(changePassItem);
      this.changePasswordView = changePassItem;

      // Same item pattern; stored for getTransactionRecordView.
      View transactionItem = this.createLabelItem(context, "\u4ea4\u6613\u8bb0\u5f55", this.getLabelMargin());
      LinearLayout.LayoutParams transactionLp = new LinearLayout.LayoutParams(-2, this.scaleToScreen(110));
      transactionLp.leftMargin = this.getEdgeMargin();
      transactionLp.rightMargin = this.getEdgeMargin();
      transactionItem.setLayoutParams(transactionLp);
      layout1.addView(transactionItem);
      this.transactionRecordView = transactionItem;

      // Unlike the other items, built through createItemWithOptions with both boolean flags set to
      // true; everything else about the row matches them.
      View helpItem = this.createItemWithOptions(context, true, true, "\u5728\u7ebf\u5e2e\u52a9", this.getLabelMargin());
      LinearLayout.LayoutParams helpLp = new LinearLayout.LayoutParams(-2, this.scaleToScreen(110));
      helpLp.leftMargin = this.getEdgeMargin();
      helpLp.rightMargin = this.getEdgeMargin();
      helpItem.setLayoutParams(helpLp);
      layout1.addView(helpItem);
      this.helpView = helpItem;

      // Returns the outer root, not layout1, so the caller receives the full-size white container.
      return rootLayout;
   }

   /**
    * Produces a horizontal tree: the header becomes a fixed-width column on the left, and the rows
    * fill the remaining width in a vertical column on the right.
    */
   public View buildLandscapeLayout(Context context) {
      this.initDisplayMetrics(context);
      LinearLayout rootLayout = new LinearLayout(context);
      LinearLayout.LayoutParams rootLp = new LinearLayout.LayoutParams(-1, -1);
      rootLayout.setLayoutParams(rootLp);
      // 0 is HORIZONTAL, so the header and layout2 sit side by side.
      rootLayout.setOrientation(0);
      RelativeLayout headerLayout = new RelativeLayout(context);
      // The header is 386 units wide and as tall as the root, with its own landscape background
      // image.
      LinearLayout.LayoutParams headerLp = new LinearLayout.LayoutParams(this.scaleToScreen(386), -1);
      headerLayout.setLayoutParams(headerLp);
      headerLayout.setBackgroundDrawable(this.loadDrawable(context, "accountsdk_2_bg_uinfo_landscape.jpg"));
      rootLayout.addView(headerLayout);

      // The avatar frame, avatar and badge are set up exactly as in portrait, so both orientations
      // share the same avatar geometry.
      RelativeLayout borderLayout = new RelativeLayout(context);
      RelativeLayout.LayoutParams borderLp = new RelativeLayout.LayoutParams(this.scaleToScreen(165), this.scaleToScreen(165));
      borderLp.topMargin = this.scaleToScreen(36);
      borderLp.addRule(10);
      borderLp.addRule(14);
      borderLayout.setLayoutParams(borderLp);
      borderLayout.setId(1);
      headerLayout.addView(borderLayout);

      BorderedAvatarView avatar = new BorderedAvatarView(context);
      RelativeLayout.LayoutParams avatarLp = new RelativeLayout.LayoutParams(-1, -1);
      avatarLp.addRule(13);
      avatar.setLayoutParams(avatarLp);
      avatar.setImageDrawable(this.loadDrawable(context, "accountsdk_2_portrait_default.png"));
      avatar.setBorderThickness(DensityUtils.dpToPx(1.0F));
      avatar.setBorderColors(-527639, -2764344);
      borderLayout.addView(avatar);
      this.avatarView = avatar;

      ImageView vipIcon = new ImageView(context);
      Size vipSize = this.getAvatarSize();
      RelativeLayout.LayoutParams vipLp = new RelativeLayout.LayoutParams(vipSize.width, vipSize.height);
      vipLp.addRule(12);
      vipLp.addRule(11);
      vipIcon.setLayoutParams(vipLp);
      vipIcon.setImageDrawable(this.getVipIconDrawable(context));
      borderLayout.addView(vipIcon);
      this.vipBadge = vipIcon;
      // Disabled as in portrait, so the badge keeps the same state in both trees.
      this.vipBadge.setEnabled(false);

      TextView nameText = new TextView(context);
      RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(-2, -2);
      nameLp.addRule(3, 1);
      nameLp.addRule(14);
      // A smaller top margin than portrait (20 instead of 30 units), since the column leaves less
      // vertical room.
      nameLp.topMargin = this.scaleToScreen(20);
      nameText.setLayoutParams(nameLp);
      this.setTextSizeSp(nameText, 16.0F);
      nameText.setTextColor(-1);
      // Unlike portrait, the name takes id 2 and the subtitle id 3, because here both buttons are
      // positioned below the subtitle.
      nameText.setId(2);
      headerLayout.addView(nameText);
      this.nameView = nameText;

      TextView subTitle = new TextView(context);
      RelativeLayout.LayoutParams subLp = new RelativeLayout.LayoutParams(-2, -2);
      subLp.addRule(3, 2);
      subLp.addRule(14);
      subLp.topMargin = this.scaleToScreen(15);
      subTitle.setLayoutParams(subLp);
      this.setTextSizeSp(subTitle, 13.0F);
      subTitle.setTextColor(-1);
      subTitle.setId(3);
      headerLayout.addView(subTitle);
      this.subtitleView = subTitle;

      ImageButton editButton = new ImageButton(context);
      Size editSize = this.getVipButtonSize();
      RelativeLayout.LayoutParams editLp = new RelativeLayout.LayoutParams(editSize.width, editSize.height);
      // Rule 3 with anchor 3 puts the edit button below the subtitle; rule 9 and a 100-unit left
      // margin push it in from the left edge.
      editLp.addRule(3, 3);
      editLp.addRule(9);
      // The 50-unit top margin leaves a gap between the subtitle and the button pair.
      editLp.topMargin = this.scaleToScreen(50);
      editLp.leftMargin = this.scaleToScreen(100);
      editButton.setLayoutParams(editLp);
      editButton.setBackgroundDrawable(this.getEditInfoDrawable(context));
      headerLayout.addView(editButton);
      this.editInfoButton = editButton;

      ImageButton switchButton = new ImageButton(context);
      Size switchSize = this.getVipButtonSize();
      RelativeLayout.LayoutParams switchLp = new RelativeLayout.LayoutParams(switchSize.width, switchSize.height);
      // Mirrors the edit button: below the subtitle, but pinned right with a 100-unit right
      // margin, so the two buttons sit side by side under the text.
      switchLp.addRule(3, 3);
      switchLp.addRule(11);
      switchLp.topMargin = this.scaleToScreen(50);
      switchLp.rightMargin = this.scaleToScreen(100);
      switchButton.setLayoutParams(switchLp);
      switchButton.setBackgroundDrawable(this.getSwitchAccountDrawable(context));
      headerLayout.addView(switchButton);
      this.switchAccountButton = switchButton;

      LinearLayout layout2 = new LinearLayout(context);
      // MATCH_PARENT width here fills whatever the fixed-width header leaves in the horizontal
      // root.
      LinearLayout.LayoutParams layout2Lp = new LinearLayout.LayoutParams(-1, -1);
      layout2.setLayoutParams(layout2Lp);
      // Only this column is painted white; the root gets no background in landscape, unlike
      // portrait.
      layout2.setBackgroundColor(-1);
      layout2.setOrientation(1);
      rootLayout.addView(layout2);

      // Unlike the portrait build, no divider is added above this row; it is the first row of its
      // column.
      RelativeLayout phoneLayout = new RelativeLayout(context);
      LinearLayout.LayoutParams phoneLayoutLp = new LinearLayout.LayoutParams(-1, this.scaleToScreen(110));
      phoneLayoutLp.leftMargin = this.getEdgeMargin();
      phoneLayoutLp.rightMargin = this.getEdgeMargin();
      phoneLayout.setLayoutParams(phoneLayoutLp);
      layout2.addView(phoneLayout);

      TextView phoneLabel = new TextView(context);
      RelativeLayout.LayoutParams phoneLabelLp = new RelativeLayout.LayoutParams(-2, -2);
      phoneLabelLp.addRule(9);
      phoneLabelLp.addRule(15);
      phoneLabelLp.leftMargin = this.getLabelMargin();
      phoneLabel.setLayoutParams(phoneLabelLp);
      phoneLabel.setId(1);
      this.styleLabel(phoneLabel);
      phoneLabel.setTextColor(-12895429);
      phoneLabel.setText("\u7ed1\u5b9a\u624b\u673a\uff1a");
      phoneLayout.addView(phoneLabel);

      TextView phoneValue = new TextView(context);
      RelativeLayout.LayoutParams phoneValueLp = new RelativeLayout.LayoutParams(-2, -2);
      // The value view again anchors to the label's id 1 in its own RelativeLayout, as in
      // portrait.
      phoneValueLp.addRule(1, 1);
      phoneValueLp.addRule(15);
      phoneValue.setLayoutParams(phoneValueLp);
      phoneValue.setId(2);
      this.styleNote(phoneValue);
      phoneValue.setTextColor(-16415508);
      phoneLayout.addView(phoneValue);
      this.phoneText = phoneValue;

      CenteredLabel bindButton = new CenteredLabel(context);
      RelativeLayout.LayoutParams bindLp = new RelativeLayout.LayoutParams(-2, this.scaleToScreen(74));
      bindLp.addRule(11);
      bindLp.addRule(15);
      bindButton.setLayoutParams(bindLp);
      bindButton.setLabelSize(2, 15.0F);
      bindButton.setTextColor(this.getButtonTextColor());
      bindButton.setBackgroundDrawable(this.getGreenButtonDrawable(context));
      bindButton.setText(" \u7acb\u5373\u7ed1\u5b9a ");
      phoneLayout.addView(bindButton);
      this.bindPhoneButton = bindButton;

      RelativeLayout balanceLayout = new RelativeLayout(context);
      LinearLayout.LayoutParams balanceLayoutLp = new LinearLayout.LayoutParams(-1, this.scaleToScreen(110));
      balanceLayoutLp.leftMargin = this.getEdgeMargin();
      balanceLayoutLp.rightMargin = this.getEdgeMargin();
      balanceLayout.setLayoutParams(balanceLayoutLp);
      layout2.addView(balanceLayout);

      // The balance row keeps its top divider, separating it from the phone row above.
      ImageView balanceDivider = new ImageView(context);
      RelativeLayout.LayoutParams balanceDividerLp = new RelativeLayout.LayoutParams(-1, this.getDividerHeight());
      balanceDividerLp.addRule(10);
      balanceDivider.setLayoutParams(balanceDividerLp);
      balanceDivider.setBackgroundDrawable(this.getDefaultBackground(context));
      balanceLayout.addView(balanceDivider);

      TextView balanceLabel = new TextView(context);
      RelativeLayout.LayoutParams balanceLabelLp = new RelativeLayout.LayoutParams(-2, -2);
      balanceLabelLp.addRule(9);
      balanceLabelLp.addRule(15);
      balanceLabelLp.leftMargin = this.getLabelMargin();
      balanceLabel.setLayoutParams(balanceLabelLp);
      balanceLabel.setId(1);
      this.styleLabel(balanceLabel);
      balanceLabel.setTextColor(-12895429);
      balanceLabel.setText("\u8d26\u6237\u4f59\u989d\uff1a");
      balanceLayout.addView(balanceLabel);

      TextView balanceValue = new TextView(context);
      RelativeLayout.LayoutParams balanceValueLp = new RelativeLayout.LayoutParams(-2, -2);
      balanceValueLp.addRule(1, 1);
      balanceValueLp.addRule(15);
      balanceValue.setLayoutParams(balanceValueLp);
      balanceValue.setId(2);
      this.styleNote(balanceValue);
      balanceValue.setTextColor(-16415508);
      balanceLayout.addView(balanceValue);
      this.balanceText = balanceValue;

      // Shares its styling with the bind button, so both green buttons match.
      CenteredLabel rechargeButton = new CenteredLabel(context);
      RelativeLayout.LayoutParams rechargeLp = new RelativeLayout.LayoutParams(-2, this.scaleToScreen(74));
      rechargeLp.addRule(11);
      rechargeLp.addRule(15);
      rechargeButton.setLayoutParams(rechargeLp);
      rechargeButton.setLabelSize(2, 15.0F);
      rechargeButton.setTextColor(this.getButtonTextColor());
      rechargeButton.setBackgroundDrawable(this.getGreenButtonDrawable(context));
      rechargeButton.setText(" \u7acb\u5373\u5145\u503c ");
      balanceLayout.addView(rechargeButton);
      this.rechargeButton = rechargeButton;

      // The item rows are identical to portrait except that they go into layout2 instead of
      // layout1.
      View payConfirmItem = this.createLabelItem(context, "\u8bdd\u8d39\u652f\u4ed8\u786e\u8ba4\u65b9\u5f0f\u8bbe\u7f6e", this.getLabelMargin());
      LinearLayout.LayoutParams payConfirmLp = new LinearLayout.LayoutParams(-2, this.scaleToScreen(110));
      payConfirmLp.leftMargin = this.getEdgeMargin();
      payConfirmLp.rightMargin = this.getEdgeMargin();
      payConfirmItem.setLayoutParams(payConfirmLp);
      layout2.addView(payConfirmItem);
      this.payConfirmView = payConfirmItem;

      View payLimitItem = this.createLabelItem(context, "\u8bdd\u8d39\u652f\u4ed8\u9650\u989d\u8bbe\u7f6e", this.getLabelMargin());
      LinearLayout.LayoutParams payLimitLp = new LinearLayout.LayoutParams(-2, this.scaleToScreen(110));
      payLimitLp.leftMargin = this.getEdgeMargin();
      payLimitLp.rightMargin = this.getEdgeMargin();
      payLimitItem.setLayoutParams(payLimitLp);
      layout2.addView(payLimitItem);
      this.payLimitView = payLimitItem;

      View changePassItem = this.createLabelItem(context, "\u4fee\u6539\u5bc6\u7801", this.getLabelMargin());
      LinearLayout.LayoutParams changePassLp = new LinearLayout.LayoutParams(-2, this.scaleToScreen(110));
      changePassLp.leftMargin = this.getEdgeMargin();
      changePassLp.rightMargin = this.getEdgeMargin();
      changePassItem.setLayoutParams(changePassLp);
      layout2.addView(changePassItem);
      this.changePasswordView = changePassItem;

      View transactionItem = this.createLabelItem(context, "\u4ea4\u6613\u8bb0\u5f55", this.getLabelMargin());
      LinearLayout.LayoutParams transactionLp = new LinearLayout.LayoutParams(-2, this.scaleToScreen(110));
      transactionLp.leftMargin = this.getEdgeMargin();
      transactionLp.rightMargin = this.getEdgeMargin();
      transactionItem.setLayoutParams(transactionLp);
      layout2.addView(transactionItem);
      this.transactionRecordView = transactionItem;

      // Again built with createItemWithOptions and both flags true, matching the portrait help
      // row.
      View helpItem = this.createItemWithOptions(context, true, true, "\u5728\u7ebf\u5e2e\u52a9", this.getLabelMargin());
      LinearLayout.LayoutParams helpLp = new LinearLayout.LayoutParams(-2, this.scaleToScreen(110));
      helpLp.leftMargin = this.getEdgeMargin();
      helpLp.rightMargin = this.getEdgeMargin();
      helpItem.setLayoutParams(helpLp);
      layout2.addView(helpItem);
      this.helpView = helpItem;

      // Returns the horizontal root; buildView then hides the badge in this tree the same way as
      // in portrait.
      return rootLayout;
   }
}
