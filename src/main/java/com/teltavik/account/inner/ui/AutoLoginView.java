/*
 * Builds a login form entirely in code and hands its widgets to callers. buildContentView
 * assembles a white vertical column: an account row with a length filter and an arrow tile, a
 * password row, an options row with an auto-login check box, its label and an underlined link,
 * then a submit button. It stores each widget in a field that the getters return, so they return
 * null until it has run. buildListItem and buildListContainer make the rows and the ListView of a
 * separate list, where each row carries a text, a delete button and a bottom divider.
 */
package com.teltavik.account.inner.ui;

import android.content.res.ColorStateList;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AutoLoginView extends BaseLayout {
   /**
    * These fields stay null until buildContentView fills them; the getters below only hand out
    * these references and never build anything.
    */
   private EditText accountInput;
   private EditText passwordInput;
   private TextView linkView;
   private Button submitButton;
   private View arrowView;
   /**
    * While this is null, isAutoLoginChecked reports true and setAutoLoginChecked does nothing.
    */
   private ToggleImageView autoLoginCheck;
   private TextView autoLoginLabel;
   /**
    * Builds one list row: a full-size clickable text, a 40-unit delete button at the right edge
    * and a divider along the bottom, all sized through scaleToScreen. Unlike buildContentView it
    * does not call initDisplayMetrics, so its sizes come from whatever scaling state the base
    * layout holds at the time. The row keeps references to its text and delete button, which the
    * ContentItemView setters then act on.
    */
   public ContentItemView buildListItem(Context context) {
      ContentItemView itemView = this.new ContentItemView(context);
      // -1 is MATCH_PARENT, so the row spans the list's width and is exactly one input row tall.
      AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(-1, this.getInputHeight());
      itemView.setLayoutParams(itemParams);
      RelativeLayout contentLayout = new RelativeLayout(context);
      RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
      contentLayout.setLayoutParams(contentLayoutParams);
      TextView contentText = new TextView(context);
      RelativeLayout.LayoutParams contentTextParams = new RelativeLayout.LayoutParams(-1, -1);
      // Rules 9 and 15 are ALIGN_PARENT_LEFT and CENTER_VERTICAL; gravity 19 combines left and
      // center-vertical, so the text starts after the left padding and is vertically centered.
      contentTextParams.addRule(9);
      contentTextParams.addRule(15);
      contentText.setLayoutParams(contentTextParams);
      contentText.setGravity(19);
      this.setTextSizeSp(contentText, 15.0F);
      contentText.setTextColor(-12895429);
      // The text is added before the delete button; later children of a RelativeLayout are drawn
      // on top, so the button stays visible over the full-width text.
      itemView.addView(contentText);
      itemView.setContentView(contentText);
      contentText.setClickable(true);
      this.setLeftPadding(contentText);
      ColorDrawable normalDrawable = new ColorDrawable(-1);
      ColorDrawable pressedDrawable = new ColorDrawable(-4737097);
      Drawable contentBackground = DrawableStates.createPressedDrawable(normalDrawable, pressedDrawable);
      contentText.setBackgroundDrawable(contentBackground);
      ImageButton deleteButton = new ImageButton(context);
      RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(this.scaleToScreen(40), this.scaleToScreen(40));
      // Rule 11 is ALIGN_PARENT_RIGHT; with the scaled 20 right margin the button sits inset from
      // the right edge, vertically centered by rule 15.
      deleteParams.addRule(11);
      deleteParams.addRule(15);
      deleteParams.rightMargin = this.scaleToScreen(20);
      deleteButton.setLayoutParams(deleteParams);
      Drawable deleteNormal = this.loadDrawable(context, "accountsdk_2_btn_delete.png");
      Drawable deletePressed = this.loadDrawable(context, "accountsdk_2_btn_delete_pressed.png");
      Drawable deleteBackground = DrawableStates.createPressedDrawable(deleteNormal, deletePressed);
      deleteButton.setBackgroundDrawable(deleteBackground);
      itemView.addView(deleteButton);
      itemView.setDeleteButton(deleteButton);
      ImageView divider = new ImageView(context);
      RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(-1, this.getDividerHeight());
      // Rule 12 (ALIGN_PARENT_BOTTOM) keeps the divider on the row's bottom edge;
      // buildListContainer sets the ListView's own divider height to 0, so this line is what
      // separates rows.
      dividerParams.addRule(12);
      dividerParams.addRule(9);
      divider.setLayoutParams(dividerParams);
      Drawable dividerBackground = this.getDefaultBackground(context);
      divider.setBackgroundDrawable(dividerBackground);
      itemView.addView(divider);
      return itemView;
   }

   /**
    * Does nothing before buildContentView, since the check box is created there.
    */
   public void setAutoLoginChecked(boolean checked) {
      if(this.autoLoginCheck != null) {
         this.autoLoginCheck.setChecked(checked);
      }
   }
   /**
    * Replaces only the left padding, with 40 scaled units, and keeps the other three sides as the
    * view already has them.
    */
   private void setLeftPadding(TextView view) {
      int paddingRight = view.getPaddingRight();
      int paddingTop = view.getPaddingTop();
      int paddingBottom = view.getPaddingBottom();
      int paddingLeft = this.scaleToScreen(40);
      view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
   }
   /**
    * Defaults to true when the check box has not been built, matching the checked state
    * buildContentView gives it.
    */
   public boolean isAutoLoginChecked() {
      boolean checked = this.autoLoginCheck == null ? true : this.autoLoginCheck.isChecked();
      return checked;
   }

   /**
    * Builds a clickable tile holding a thin vertical separator on its left, inset by 15 scaled
    * units at top and bottom, and a 24-unit down arrow centered by rule 13 (CENTER_IN_PARENT). The
    * caller supplies the layout params, so the tile's size and placement come from where it is
    * attached.
    */
   public View buildArrowIcon(Context context, ViewGroup.LayoutParams layoutParams) {
      RelativeLayout arrowLayout = new RelativeLayout(context);
      arrowLayout.setLayoutParams(layoutParams);
      ImageView separator = new ImageView(context);
      // The divider thickness is used as the width here, turning the horizontal divider size into
      // a vertical line that matches the parent's height.
      RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(this.getDividerHeight(), -1);
      int topMargin = this.scaleToScreen(15);
      separatorParams.topMargin = topMargin;
      int bottomMargin = this.scaleToScreen(15);
      separatorParams.bottomMargin = bottomMargin;
      separatorParams.addRule(9);
      separatorParams.addRule(15);
      separator.setLayoutParams(separatorParams);
      Drawable separatorBackground = this.getDefaultBackground(context);
      separator.setBackgroundDrawable(separatorBackground);
      arrowLayout.addView(separator);
      int arrowSize = this.scaleToScreen(24);
      RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(arrowSize, arrowSize);
      arrowParams.addRule(13);
      ImageView arrow = new ImageView(context);
      arrow.setLayoutParams(arrowParams);
      Drawable arrowDrawable = this.loadDrawable(context, "accountsdk_2_arrow_down.png");
      arrow.setBackgroundDrawable(arrowDrawable);
      arrowLayout.addView(arrow);
      // Only the container is made clickable; the image views take no clicks, so a listener set on
      // the returned view catches taps anywhere in the tile.
      arrowLayout.setClickable(true);
      return arrowLayout;
   }

   /**
    * Calls initDisplayMetrics first so every later scaleToScreen and spacing call works from the
    * current display. Each row takes its side margins from getSideMargin and its own scaled top
    * margin.
    */
   public View buildContentView(Context context) {
      this.initDisplayMetrics(context);
      LinearLayout root = new LinearLayout(context);
      // -2 is WRAP_CONTENT, so the white column grows with its rows; orientation 1 makes it
      // vertical.
      LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(-1, -2);
      int rootLeftMargin = this.getSmallSpacing();
      rootParams.leftMargin = rootLeftMargin;
      int rootRightMargin = this.getSmallSpacing();
      rootParams.rightMargin = rootRightMargin;
      int rootTopMargin = this.getSpacing();
      rootParams.topMargin = rootTopMargin;
      root.setBackgroundColor(-1);
      root.setLayoutParams(rootParams);
      root.setOrientation(1);
      InputRowLayout accountRow = this.createInputRow(context, "", "");
      LinearLayout.LayoutParams accountRowParams = new LinearLayout.LayoutParams(-1, -2);
      int accountSideMargin = this.getSideMargin();
      accountRowParams.leftMargin = accountSideMargin;
      accountRowParams.rightMargin = accountSideMargin;
      int accountTopMargin = this.scaleToScreen(38);
      accountRowParams.topMargin = accountTopMargin;
      accountRow.setLayoutParams(accountRowParams);
      root.addView(accountRow);
      EditText accountEdit = accountRow.getEditView();
      // Caps the account text at the length DeviceInfo.getAccountMaxLength returns; input beyond
      // that many characters is cut off by the filter.
      InputFilter[] accountFilters = new InputFilter[]{new InputFilter.LengthFilter(com.teltavik.account.inner.tools.ext.DeviceInfo.getAccountMaxLength(context))};
      accountEdit.setFilters(accountFilters);
      this.accountInput = accountEdit;
      // The arrow tile is a square one input-row high on each side, pinned to the right of the
      // account row by rule 11.
      RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(this.getInputHeight(), this.getInputHeight());
      arrowParams.addRule(11);
      arrowParams.addRule(6);
      View arrow = this.buildArrowIcon(context, arrowParams);
      accountRow.addView(arrow);
      this.arrowView = arrow;
      InputRowLayout passwordRow = this.createInputRow(context, "", "");
      LinearLayout.LayoutParams passwordRowParams = new LinearLayout.LayoutParams(-1, -2);
      int passwordLeftMargin = this.getSideMargin();
      passwordRowParams.leftMargin = passwordLeftMargin;
      int passwordRightMargin = this.getSideMargin();
      passwordRowParams.rightMargin = passwordRightMargin;
      int passwordTopMargin = this.scaleToScreen(28);
      passwordRowParams.topMargin = passwordTopMargin;
      passwordRow.setLayoutParams(passwordRowParams);
      root.addView(passwordRow);
      EditText passwordEdit = passwordRow.getEditView();
      // text | textPassword
      passwordEdit.setInputType(129);
      this.passwordInput = passwordEdit;
      RelativeLayout optionsRow = new RelativeLayout(context);
      LinearLayout.LayoutParams optionsRowParams = new LinearLayout.LayoutParams(-1, -2);
      int optionsLeftMargin = this.getSideMargin();
      optionsRowParams.leftMargin = optionsLeftMargin;
      int optionsRightMargin = this.getSideMargin();
      optionsRowParams.rightMargin = optionsRightMargin;
      int optionsTopMargin = this.scaleToScreen(40);
      optionsRowParams.topMargin = optionsTopMargin;
      optionsRow.setLayoutParams(optionsRowParams);
      root.addView(optionsRow);
      TextView label = new TextView(context);
      Size labelIconSize = this.getMediumIconSize();
      RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(-2, -2);
      labelParams.addRule(15);
      labelParams.addRule(9);
      // The label's left margin is the check box width plus 5 dp, so its text starts just past the
      // box, which is also aligned to the parent's left; for a 40 px box and 5 dp converting to 10
      // px, the label starts 50 px in.
      int labelLeftMargin = labelIconSize.width;
      int labelGap = com.teltavik.account.inner.tools.ext.DensityUtils.dpToPx(5.0F);
      labelLeftMargin = labelLeftMargin + labelGap;
      labelParams.leftMargin = labelLeftMargin;
      label.setLayoutParams(labelParams);
      // Id 2 is what the check box's ALIGN_BOTTOM rule below refers to.
      label.setId(2);
      this.styleSmallText(label);
      label.setText("下次自动登录");
      label.setTextColor(-12895429);
      optionsRow.addView(label);
      this.autoLoginLabel = label;
      ToggleImageView checkBox = new ToggleImageView(context);
      Size checkBoxSize = this.getMediumIconSize();
      RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(checkBoxSize.width, checkBoxSize.height);
      checkBoxParams.addRule(9);
      // Verb 8 is ALIGN_BOTTOM with anchor id 2, lining the box's bottom up with the label's
      // bottom.
      checkBoxParams.addRule(8, 2);
      checkBoxParams.addRule(14);
      checkBox.setLayoutParams(checkBoxParams);
      checkBox.setId(1);
      // Starts checked; isAutoLoginChecked likewise treats a missing box as checked.
      checkBox.setChecked(true);
      this.setCheckBoxDrawables(context, checkBox);
      optionsRow.addView(checkBox);
      this.autoLoginCheck = checkBox;
      // Must come after autoLoginCheck is assigned; the label reuses the box's click listener so
      // tapping the text is handled the same way as tapping the box.
      this.autoLoginLabel.setOnClickListener(this.autoLoginCheck.getOnClickListener());
      TextView link = new TextView(context);
      RelativeLayout.LayoutParams linkParams = new RelativeLayout.LayoutParams(-2, -2);
      // The link sits at the right edge of the options row (rule 11), vertically centered (rule
      // 15).
      linkParams.addRule(11);
      linkParams.addRule(15);
      int linkLeftMargin = com.teltavik.account.inner.tools.ext.DensityUtils.dpToPx(5.0F);
      linkParams.leftMargin = linkLeftMargin;
      link.setLayoutParams(linkParams);
      this.styleSubtitle(link);
      String linkText = "";
      link.setText(linkText);
      Drawable linkBackground = this.getTransparentDrawable();
      link.setBackgroundDrawable(linkBackground);
      ColorStateList linkColor = this.getLinkTextColor();
      link.setTextColor(linkColor);
      // underline
      link.setPaintFlags(8);
      optionsRow.addView(link);
      this.linkView = link;
      Button button = new Button(context);
      // Full-width button of getButtonHeight, with scaled 40 margins both above and below,
      // separating it from the options row and the column's bottom edge.
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, this.getButtonHeight());
      int buttonLeftMargin = this.getSideMargin();
      buttonParams.leftMargin = buttonLeftMargin;
      int buttonRightMargin = this.getSideMargin();
      buttonParams.rightMargin = buttonRightMargin;
      int buttonTopMargin = this.scaleToScreen(40);
      buttonParams.topMargin = buttonTopMargin;
      int buttonBottomMargin = this.scaleToScreen(40);
      buttonParams.bottomMargin = buttonBottomMargin;
      button.setLayoutParams(buttonParams);
      Drawable buttonBackground = this.getGreenButtonDrawable(context);
      button.setBackgroundDrawable(buttonBackground);
      this.styleButton(button);
      ColorStateList buttonTextColor = this.getButtonTextColor();
      button.setTextColor(buttonTextColor);
      String buttonText = "";
      button.setText(buttonText);
      root.addView(button);
      this.submitButton = button;
      return root;
   }

   public EditText getAccountInput() {
      return this.accountInput;
   }

   public EditText getPasswordInput() {
      return this.passwordInput;
   }

   /**
    * Wraps a ListView in a RelativeLayout and keeps it in the public listView field. The 2 px
    * margins are raw pixels, not scaled; divider height 0 leaves row separation to the dividers
    * buildListItem draws.
    */
   public ListContainerLayout buildListContainer(Context context) {
      ListContainerLayout container = new ListContainerLayout(context);
      ListView listView = new ListView(context);
      RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(-1, -2);
      listParams.setMargins(2, 2, 2, 2);
      listView.setLayoutParams(listParams);
      container.addView(listView);
      container.listView = listView;
      listView.setDividerHeight(0);
      return container;
   }
   public View getArrowView() {
      return this.arrowView;
   }
   public TextView getLinkView() {
      return this.linkView;
   }
   public Button getSubmitButton() {
      return this.submitButton;
   }
   /**
    * 48 scaled units, shared by the account, password, options and button rows so their left and
    * right edges line up.
    */
   public int getSideMargin() {
      int sideMargin = this.scaleToScreen(48);
      return sideMargin;
   }

   /**
    * A list row that remembers its text view, delete button and list position; each setter checks
    * for null, so calls made before the parts are attached do nothing.
    */
   public class ContentItemView extends RelativeLayout {
      public TextView contentView;
      public ImageButton deleteButton;
      /**
       * -1 means no position has been assigned yet.
       */
      public int position = -1;
      public ContentItemView(Context context) {
         super(context);
      }

      public int getPosition() {
         return this.position;
      }

      public void setContent(CharSequence content) {
         if(this.contentView != null) {
            this.contentView.setText(content);
         }
      }

      public void setContentView(TextView view) {
         this.contentView = view;
      }

      public void setDeleteButton(ImageButton button) {
         this.deleteButton = button;
      }

      public void setOnContentClickedListener(View.OnClickListener listener) {
         if(this.contentView != null) {
            this.contentView.setOnClickListener(listener);
         }
      }

      public void setOnDeleteButtonClickedListener(View.OnClickListener listener) {
         if(this.deleteButton != null) {
            this.deleteButton.setOnClickListener(listener);
         }
      }

      /**
       * Also stores the position as an Integer tag on the delete button, where a click listener
       * that receives that button can read back which row it belongs to.
       */
      public void setPosition(int position) {
         this.position = position;
         if(this.deleteButton != null) {
            this.deleteButton.setTag(Integer.valueOf(position));
         }
      }
   }

   /**
    * Holder exposing the ListView that buildListContainer creates and adds.
    */
   public class ListContainerLayout extends RelativeLayout {
      public ListView listView;

      public ListContainerLayout(Context context) {
         super(context);
      }
   }
}
