/*
 * Builds the profile editing screen in code as a white RelativeLayout holding a bordered avatar, a
 * CenteredLabel button for changing the avatar, a labelled single-line nickname field, a
 * full-width submit button and an empty trailing container. createView picks the landscape or the
 * portrait arrangement. Both stack their children with RelativeLayout BELOW rules keyed on fixed
 * view ids, so those ids are the links between rows. Each build stores the avatar, change button,
 * nickname field and submit button in fields that the getters hand to the page, so a create call
 * must run before any getter is used. Sizes come from scaleToScreen and the spacing helpers, which
 * rely on initDisplayMetrics having run first.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.account.inner.tools.ext.DensityUtils;

/**
 * Suppresses the deprecation warnings from the setBackgroundDrawable calls used on the buttons and
 * the input.
 */
@SuppressWarnings("deprecation")
public class ProfileEditLayout extends BaseLayout {

    /**
     * The four view fields are overwritten by each create call, so after a rebuild they point only
     * at the newest views.
     */
    private EditText nicknameEdit;
    private ImageView avatarView;
    private CenteredLabel changeAvatarButton;
    private Button submitButton;

    /**
     * Display metrics are read first because isLandscape and the scale helpers depend on them.
     * Landscape returns the secondary layout and any other orientation returns the primary one.
     */
    public View createView(Context context) {
        initDisplayMetrics(context);
        if (isLandscape()) {
            return createSecondaryLayout(context);
        }
        return createPrimaryLayout(context);
    }

    /**
     * Square avatar whose side is scaled from 165 design units. Both layouts use it for the
     * avatar's width and height.
     */
    public Size avatarSize() {
        int avatarSize = scaleToScreen(165);
        return new Size(avatarSize, avatarSize);
    }

    /**
     * Horizontal margin shared by the nickname row and the submit button so that their left and
     * right edges line up.
     */
    public int sideMargin() {
        return scaleToScreen(48);
    }


    /**
     * Portrait arrangement. Every child is centred horizontally and chained top to bottom: avatar
     * (id 1), change button (2), nickname row (3), submit (4) and trailing container (5).
     */
    public View createPrimaryLayout(Context context) {
        initDisplayMetrics(context);
        RelativeLayout container = new RelativeLayout(context);
        // The container carries LinearLayout params, with the small spacing on both sides and the
        // regular spacing on top.
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        containerParams.leftMargin = getSmallSpacing();
        containerParams.rightMargin = getSmallSpacing();
        containerParams.topMargin = getSpacing();
        container.setBackgroundColor(Color.WHITE);
        container.setLayoutParams(containerParams);

        //Avatar
        BorderedAvatarView avatarView = new BorderedAvatarView(context);
        Size avatarSize = avatarSize();
        RelativeLayout.LayoutParams avatarViewParams = new RelativeLayout.LayoutParams(avatarSize.width, avatarSize.height);
        avatarViewParams.topMargin = scaleToScreen(54);
        avatarViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        avatarViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        avatarView.setLayoutParams(avatarViewParams);
        // Default image shown until the page's initViews sets the session's cached portrait or the
        // user picks a new one.
        avatarView.setImageDrawable(loadDrawable(context, "accountsdk_2_portrait_default.png"));
        // Border width is 1 dp converted to pixels, unlike the other sizes, which go through
        // scaleToScreen.
        avatarView.setBorderThickness(DensityUtils.dpToPx(1f));
        avatarView.setBorderColors(-527639, -2764344);
        // Id 1 is what the change button anchors to with BELOW, so renumbering it breaks the
        // vertical chain.
        avatarView.setId(1);
        container.addView(avatarView);
        this.avatarView = avatarView;

        //Button
        CenteredLabel button = new CenteredLabel(context);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, scaleToScreen(58));
        buttonParams.topMargin = scaleToScreen(20);
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Places the button 20 scaled units under the avatar.
        buttonParams.addRule(RelativeLayout.BELOW, 1);
        button.setLayoutParams(buttonParams);
        button.setId(2);
        button.setLabelSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        button.setTextColor(getButtonTextColor());
        button.setBackgroundDrawable(getBlueButtonDrawable(context));
        // The spaces around the text widen the wrap-content label inside its blue background.
        button.setText(" 修改头像 ");
        container.addView(button);
        changeAvatarButton = button;

        //Edit text
        RelativeLayout nicknameContainer = new RelativeLayout(context);
        // Row height comes from getInputHeight. The label is vertically centred in it and the
        // input fills it, so both share one line.
        RelativeLayout.LayoutParams nicknameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getInputHeight());
        nicknameParams.topMargin = scaleToScreen(48);
        nicknameParams.leftMargin = sideMargin();
        nicknameParams.rightMargin = sideMargin();
        nicknameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        nicknameParams.addRule(RelativeLayout.BELOW, 2);
        nicknameContainer.setLayoutParams(nicknameParams);
        // Id 3 is the anchor that the submit button hangs below.
        nicknameContainer.setId(3);
        container.addView(nicknameContainer);

        //Edit text:Nickname Label
        TextView nicknameLabel = new TextView(context);
        RelativeLayout.LayoutParams nicknameLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nicknameLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        nicknameLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nicknameLabel.setLayoutParams(nicknameLabelParams);
        // Id 31 is local to this row. The input's RIGHT_OF rule uses it so the field starts after
        // the label.
        nicknameLabel.setId(31);
        setTextSizeSp(nicknameLabel, 15);
        nicknameLabel.setTextColor(-12895429);
        nicknameLabel.setText("昵称:");
        nicknameContainer.addView(nicknameLabel);

        //Edit text:Nickname input
        EditText nickname = new EditText(context);
        // MATCH_PARENT in both directions, bounded on the left by RIGHT_OF the label and on the
        // right by the parent, so the field takes the rest of the row.
        RelativeLayout.LayoutParams nicknameInputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        nicknameInputParams.leftMargin = scaleToScreen(35);
        nicknameInputParams.addRule(RelativeLayout.RIGHT_OF, 31);
        nicknameInputParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nickname.setLayoutParams(nicknameInputParams);
        nickname.setBackgroundDrawable(getInputBoxDrawable(context));
        nickname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Keeps the nickname on one line, so Enter does not insert line breaks.
        nickname.setSingleLine();
        nickname.setTextColor(-12895429);
        nickname.setHintTextColor(-4737097);
        // Replaces the left and right padding with 20 scaled units and keeps the vertical padding
        // that the background set.
        applyEditPadding(nickname);
        nicknameContainer.addView(nickname);
        nicknameEdit = nickname;


        //Submit button
        Button submitBtn = new Button(context);
        RelativeLayout.LayoutParams submitBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                getButtonHeight());
        // Sits below the nickname row (id 3) at full width, minus the side margin on each side.
        submitBtnParams.addRule(RelativeLayout.BELOW, 3);
        submitBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        submitBtnParams.leftMargin = sideMargin();
        submitBtnParams.rightMargin = sideMargin();
        submitBtnParams.topMargin = scaleToScreen(54);
        submitBtn.setLayoutParams(submitBtnParams);
        submitBtn.setId(4);
        // styleButton runs before the colour and background lines, so any colour or background it
        // applies is then overwritten.
        styleButton(submitBtn);
        submitBtn.setTextColor(getButtonTextColor());
        submitBtn.setBackgroundDrawable(getGreenButtonDrawable(context));
        submitBtn.setText("完成");
        container.addView(submitBtn);
        submitButton = submitBtn;


        // Empty container with id 5 below the submit button. Nothing is added to it here, so it
        // only reserves 54 scaled units of height at the bottom.
        RelativeLayout adContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams adContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                scaleToScreen(54));
        adContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adContainerParams.addRule(RelativeLayout.BELOW, 4);
        adContainer.setLayoutParams(adContainerParams);
        adContainer.setId(5);
        container.addView(adContainer);


        return container;
    }


    /**
     * Landscape arrangement. The avatar sits higher (35 instead of 54) and the change button
     * leaves the vertical chain to be pinned top right. The nickname row hangs directly under the
     * avatar with tighter 20-unit gaps, and the trailing container is 40 high instead of 54.
     */
    public View createSecondaryLayout(Context context) {
        initDisplayMetrics(context);
        RelativeLayout container = new RelativeLayout(context);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        containerParams.leftMargin = getSmallSpacing();
        containerParams.rightMargin = getSmallSpacing();
        containerParams.topMargin = getSpacing();
        container.setBackgroundColor(Color.WHITE);
        container.setLayoutParams(containerParams);

        //Avatar
        BorderedAvatarView avatarView = new BorderedAvatarView(context);
        Size avatarSize = avatarSize();
        RelativeLayout.LayoutParams avatarViewParams = new RelativeLayout.LayoutParams(avatarSize.width, avatarSize.height);
        avatarViewParams.topMargin = scaleToScreen(35);
        avatarViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        avatarViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        avatarView.setLayoutParams(avatarViewParams);
        avatarView.setImageDrawable(loadDrawable(context, "accountsdk_2_portrait_default.png"));
        avatarView.setBorderThickness(DensityUtils.dpToPx(1f));
        avatarView.setBorderColors(-527639, -2764344);
        avatarView.setId(1);
        container.addView(avatarView);
        this.avatarView = avatarView;

        //Button
        CenteredLabel button = new CenteredLabel(context);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, scaleToScreen(58));
        // Pinned 86 down from the top and 55 in from the right edge rather than placed below the
        // avatar, so it does not push the rows beneath it down.
        buttonParams.rightMargin = scaleToScreen(55);
        buttonParams.topMargin = scaleToScreen(86);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        button.setLayoutParams(buttonParams);
        button.setId(2);
        button.setLabelSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        button.setTextColor(getButtonTextColor());
        button.setBackgroundDrawable(getBlueButtonDrawable(context));
        button.setText(" 修改头像 ");
        container.addView(button);
        changeAvatarButton = button;

        //Edit text
        RelativeLayout nicknameContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams nicknameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, getInputHeight());
        nicknameParams.topMargin = scaleToScreen(20);
        nicknameParams.leftMargin = sideMargin();
        nicknameParams.rightMargin = sideMargin();
        nicknameParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Anchored to the avatar (id 1) rather than the button, because the button is outside the
        // chain in this layout.
        nicknameParams.addRule(RelativeLayout.BELOW, 1);
        nicknameContainer.setLayoutParams(nicknameParams);
        nicknameContainer.setId(3);
        container.addView(nicknameContainer);

        //Edit text:Nickname Label
        TextView nicknameLabel = new TextView(context);
        RelativeLayout.LayoutParams nicknameLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nicknameLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        nicknameLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        nicknameLabel.setLayoutParams(nicknameLabelParams);
        nicknameLabel.setId(31);
        setTextSizeSp(nicknameLabel, 15);
        nicknameLabel.setTextColor(-12895429);
        nicknameLabel.setText("昵称:");
        nicknameContainer.addView(nicknameLabel);

        //Edit text:Nickname input
        EditText nickname = new EditText(context);
        RelativeLayout.LayoutParams nicknameInputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        nicknameInputParams.leftMargin = scaleToScreen(35);
        nicknameInputParams.addRule(RelativeLayout.RIGHT_OF, 31);
        nicknameInputParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        nickname.setLayoutParams(nicknameInputParams);
        nickname.setBackgroundDrawable(getInputBoxDrawable(context));
        nickname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        nickname.setSingleLine();
        nickname.setTextColor(-12895429);
        nickname.setHintTextColor(-4737097);
        applyEditPadding(nickname);
        nicknameContainer.addView(nickname);
        nicknameEdit = nickname;


        //Submit button
        Button submitBtn = new Button(context);
        RelativeLayout.LayoutParams submitBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                getButtonHeight());
        submitBtnParams.addRule(RelativeLayout.BELOW, 3);
        submitBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        submitBtnParams.leftMargin = sideMargin();
        submitBtnParams.rightMargin = sideMargin();
        submitBtnParams.topMargin = scaleToScreen(20);
        submitBtn.setLayoutParams(submitBtnParams);
        submitBtn.setId(4);
        styleButton(submitBtn);
        submitBtn.setTextColor(getButtonTextColor());
        submitBtn.setBackgroundDrawable(getGreenButtonDrawable(context));
        submitBtn.setText("完成");
        container.addView(submitBtn);
        submitButton = submitBtn;


        RelativeLayout adContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams adContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                scaleToScreen(40));
        adContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adContainerParams.addRule(RelativeLayout.BELOW, 4);
        adContainer.setLayoutParams(adContainerParams);
        adContainer.setId(5);
        container.addView(adContainer);


        return container;
    }

    /**
     * Returns the view from the most recent create call, or null if no layout has been built yet.
     */
    public EditText getNicknameEdit() {
        return nicknameEdit;
    }

    /**
     * Only the horizontal padding changes. For example, if scaleToScreen(20) gives 30 px, left and
     * right become 30 while top and bottom keep their current values.
     */
    public void applyEditPadding(EditText editText) {
        int px = scaleToScreen(20);
        editText.setPadding(px, editText.getPaddingTop(), px, editText.getPaddingBottom());
    }

    public ImageView getAvatarView() {
        return avatarView;
    }

    public View getChangeAvatarButton() {
        return changeAvatarButton;
    }

    public Button getSubmitButton() {
        return submitButton;
    }

}
