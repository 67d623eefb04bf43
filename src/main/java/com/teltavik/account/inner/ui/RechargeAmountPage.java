/*
 * Builds the amount-selection page of the recharge screen in code: a white vertical column holding
 * a two-label header, a grid of amount tiles, a rate note and a confirm button. Margins and
 * spacing switch between landscape and portrait values. createContentView fills the fields behind
 * getGridView, getConfirmButton, setAmountTitle and hideStepTitle, so these only have an effect
 * after it has run. Grid tiles are not added here: the dialog's adapter calls createGridItem for
 * each cell and then drives the tile through RechargeItemView. Both the tile and its texts take
 * their focused or unfocused look from getItemBackground and getTextColor.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * createContentView calls initDisplayMetrics before any sizing, but createGridItem and
 * getGridSpacing do not call it themselves, so they rely on it having run already.
 */
public class RechargeAmountPage extends BaseLayout {
    /**
     * Views kept from createContentView so the dialog can wire the grid and button and adjust the
     * header; each stays null until that method runs.
     */
    private Button confirmButton;
    private GridView amountField;
    private TextView amountTitle;
    private TextView stepTitle;

    /**
     * Shared inset for the header, grid, note and button so their edges line up; 40 design units
     * are passed through scaleToScreen.
     */
    public int getSideMargin() {
        return scaleToScreen(40);
    }

    /**
     * The focused colour is the same value used for the step label and the rate note, and the
     * unfocused one matches the amount title.
     */
    public int getTextColor(boolean focused) {
        return focused ? -16415508 : -12895429;
    }

    public Drawable getItemBackground(Context context, boolean focused) {
        return focused ? this.loadNinePatch(context, "accountsdk_2_inputbox_focus") : this.loadNinePatch(context, "accountsdk_2_inputbox");
    }

    /**
     * Views are added to root in display order: header, grid, note, button.
     */
    public View createContentView(Context context) {
        this.initDisplayMetrics(context);
        LinearLayout root = new LinearLayout(context);
        // Root fills the width and wraps its height, inset by the small spacing on both sides and
        // by the normal spacing on top.
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootParams.leftMargin = this.getSmallSpacing();
        rootParams.rightMargin = this.getSmallSpacing();
        rootParams.topMargin = this.getSpacing();
        root.setBackgroundColor(-1);
        root.setLayoutParams(rootParams);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerParams.leftMargin = headerParams.rightMargin = this.getSideMargin();
        // Landscape uses a 20-unit top gap instead of 40; the grid, note and button below switch
        // their gaps in the same way.
        if (this.isLandscape()) {
            headerParams.topMargin = this.scaleToScreen(20);
        } else {
            headerParams.topMargin = this.scaleToScreen(40);
        }

        header.setLayoutParams(headerParams);
        header.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(header);
        TextView label = new TextView(context);
        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        label.setLayoutParams(labelParams);
        label.setTextColor(-16415508);
        this.styleNote(label);
        label.setText("第二步：");
        header.addView(label);
        // Kept so hideStepTitle can remove this prefix label.
        this.stepTitle = label;
        // The label variable is reused for the second header label; stepTitle still holds the
        // first one.
        label = new TextView(context);
        labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        label.setLayoutParams(labelParams);
        label.setTextColor(-12895429);
        this.styleNote(label);
        label.setText("选择金额");
        // Kept so setAmountTitle can replace this prompt text.
        this.amountTitle = label;
        header.addView(label);
        Size spacing = this.getGridSpacing();
        // ExpandedGridView makes the grid as tall as all its rows, so the whole page scrolls as
        // one piece instead of the grid scrolling inside it.
        GridView grid = new ExpandedGridView(context);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(-1, -2);
        gridParams.leftMargin = gridParams.rightMargin = this.getSideMargin();
        if (this.isLandscape()) {
            gridParams.topMargin = this.scaleToScreen(20);
        } else {
            gridParams.topMargin = this.scaleToScreen(40);
        }

        grid.setLayoutParams(gridParams);
        // With 6 items this gives 2 rows of 4 in landscape (the last row half full) and 3 rows of
        // 2 in portrait.
        grid.setNumColumns(this.getColumnCount());
        grid.setHorizontalSpacing(spacing.width);
        grid.setVerticalSpacing(spacing.height);
        grid.setHorizontalScrollBarEnabled(false);
        grid.setVerticalScrollBarEnabled(false);
        root.addView(grid);
        this.amountField = grid;
        label = new TextView(context);
        labelParams = new LinearLayout.LayoutParams(-1, -2);
        labelParams.leftMargin = labelParams.rightMargin = this.getSideMargin();
        if (this.isLandscape()) {
            labelParams.topMargin = this.scaleToScreen(20);
        } else {
            labelParams.topMargin = this.scaleToScreen(54);
        }

        label.setLayoutParams(labelParams);
        // The rate note may wrap over several lines, left-aligned under the grid.
        this.styleSmallText(label);
        label.setTextColor(-16415508);
        label.setSingleLine(false);
        label.setGravity(Gravity.LEFT);
        label.setText("*充值比例：1元人民币=1沃币");
        root.addView(label);
        Button button = new Button(context);
        // gridParams is reused here as the button's params, with a fixed height from
        // getButtonHeight.
        gridParams = new LinearLayout.LayoutParams(-1, this.getButtonHeight());
        gridParams.leftMargin = gridParams.rightMargin = this.getSideMargin();
        if (this.isLandscape()) {
            gridParams.topMargin = this.scaleToScreen(24);
            gridParams.bottomMargin = this.scaleToScreen(14);
        } else {
            gridParams.topMargin = this.scaleToScreen(47);
            gridParams.bottomMargin = this.scaleToScreen(48);
        }

        button.setLayoutParams(gridParams);
        button.setBackgroundDrawable(getGreenButtonDrawable(context));
        this.styleButton(button);
        button.setTextColor(this.getButtonTextColor());
        button.setText("\u786e\u8ba4\u5145\u503c");
        root.addView(button);
        this.confirmButton = button;
        return root;
    }

    /**
     * Does nothing if createContentView has not run yet.
     */
    public void setAmountTitle(CharSequence title) {
        if (this.amountTitle != null) {
            this.amountTitle.setText(title);
        }

    }

    /**
     * GridView children need AbsListView.LayoutParams; each tile gets full cell width and a fixed
     * height of 80 scaled units.
     */
    public RechargeAmountPage.RechargeItemView createGridItem(Context context) {
        RechargeAmountPage.RechargeItemView itemView = this.createItemView(context);
        AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(-1, scaleToScreen(80));
        itemView.setLayoutParams(itemParams);
        return itemView;
    }

    /**
     * Landscape: 30 horizontal and 34 vertical units; portrait: 36 and 32, each passed through
     * scaleToScreen.
     */
    public Size getGridSpacing() {
        int horizontal = this.isLandscape() ? scaleToScreen(30) : scaleToScreen(36);
        int vertical = this.isLandscape() ? scaleToScreen(34) : scaleToScreen(32);
        return new Size(horizontal, vertical);
    }

    public int getColumnCount() {
        return this.isLandscape() ? 4 : 2;
    }

    /**
     * A tile holds two alternative layouts: one centred fee text, and a rich layer with fee on the
     * left and reward on the right. All three texts start unfocused, and each view is handed to
     * the tile through a setter so the tile can switch between the layouts later.
     */
    public RechargeAmountPage.RechargeItemView createItemView(Context context) {
        RechargeAmountPage.RechargeItemView itemView = new RechargeAmountPage.RechargeItemView(context);
        itemView.setBackgroundDrawable(this.getItemBackground(context, false));
        TextView singleFee = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        singleFee.setLayoutParams(params);
        this.styleFeeText(singleFee);
        singleFee.setTextColor(this.getTextColor(false));
        itemView.addView(singleFee);
        itemView.setTvSingleFee(singleFee);
        // The rich layer fills the tile, inset 20 units on each side so its side-aligned texts
        // keep clear of the border.
        RelativeLayout richLayer = new RelativeLayout(context);
        params = new RelativeLayout.LayoutParams(-1, -1);
        params.leftMargin = this.scaleToScreen(20);
        params.rightMargin = this.scaleToScreen(20);
        richLayer.setLayoutParams(params);
        itemView.addView(richLayer);
        itemView.setRichLayer(richLayer);
        TextView richFee = new TextView(context);
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        richFee.setLayoutParams(params);
        richFee.setTextColor(this.getTextColor(false));
        this.styleFeeText(richFee);
        richLayer.addView(richFee);
        itemView.setTvRichFee(richFee);
        TextView richReward = new TextView(context);
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        richReward.setLayoutParams(params);
        richReward.setTextColor(this.getTextColor(false));
        this.styleRewardText(richReward);
        richLayer.addView(richReward);
        itemView.setTvRichReward(richReward);
        return itemView;
    }

    public GridView getGridView() {
        return this.amountField;
    }

    public Button getConfirmButton() {
        return this.confirmButton;
    }

    /**
     * GONE also removes the label's space, so the amount title moves to the start of the header.
     */
    public void hideStepTitle() {
        if (this.stepTitle != null) {
            this.stepTitle.setVisibility(View.GONE);
        }

    }

    /**
     * Sizes are in sp, so they follow the user's font-scale setting; fee text is 13sp and reward
     * text 12sp.
     */
    public void styleFeeText(TextView view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
    }

    public void styleRewardText(TextView view) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
    }

    /**
     * Tile view whose four child references are set by createItemView; showSingleFee and
     * applyTheme use them directly, so a tile must be built through createItemView before use.
     */
    public class RechargeItemView extends RelativeLayout {
        private View richLayer;
        private TextView tvRichFee;
        private TextView tvRichReward;
        private TextView tvSingleFee;

        public RechargeItemView(Context context) {
            super(context);
        }

        // Shows "<fee>元", followed by " 送<reward>元" in red when there is a bonus.
        private void setFeeText(int fee, int reward) {
            // Example: if formatAmount gives "100" for the fee and "5" for the reward, the text is
            // "100元 送" (length 6) at rewardStart, so rewardStart = 6, then rewardEnd = 7 after
            // "5", and only that one character is coloured.
            String text = "" + UiUtils.formatAmount(fee);
            text = text + "元";
            int rewardStart = -1;
            int rewardEnd = -1;
            // With a reward of zero or less the text ends after the fee, both indices stay -1, and
            // no span is set.
            if (reward > 0) {
                text = text + " 送";
                rewardStart = text.length();
                text = text + UiUtils.formatAmount(reward);
                rewardEnd = text.length();
                text = text + "元";
            }

            SpannableString spannable = new SpannableString(text);
            if (reward > 0) {
                // EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted right
                // before or after the reward digits.
                spannable.setSpan(new ForegroundColorSpan(-65536), rewardStart, rewardEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            this.tvSingleFee.setText(spannable);
        }

        /**
         * Always switches to the single-text layout: the rich layer is hidden, and its texts are
         * not filled here.
         */
        public void showSingleFee(int fee, int reward) {
            this.setFeeText(fee, reward);
            this.tvSingleFee.setVisibility(View.VISIBLE);
            this.richLayer.setVisibility(View.GONE);
        }

        /**
         * Sets background and all three text colours every time, because the adapter reuses tiles
         * and an old focused look would otherwise stay on a recycled tile.
         */
        public void applyTheme(Context context, boolean focused) {
            this.setBackgroundDrawable(RechargeAmountPage.this.getItemBackground(context, focused));
            this.tvSingleFee.setTextColor(RechargeAmountPage.this.getTextColor(focused));
            this.tvRichFee.setTextColor(RechargeAmountPage.this.getTextColor(focused));
            this.tvRichReward.setTextColor(RechargeAmountPage.this.getTextColor(focused));
        }

        public View getRichLayer() {
            return this.richLayer;
        }

        public TextView getTvRichFee() {
            return this.tvRichFee;
        }

        public TextView getTvRichReward() {
            return this.tvRichReward;
        }

        public TextView getTvSingleFee() {
            return this.tvSingleFee;
        }

        public void setRichLayer(View richLayer) {
            this.richLayer = richLayer;
        }

        public void setTvRichFee(TextView tvRichFee) {
            this.tvRichFee = tvRichFee;
        }

        public void setTvRichReward(TextView tvRichReward) {
            this.tvRichReward = tvRichReward;
        }

        public void setTvSingleFee(TextView tvSingleFee) {
            this.tvSingleFee = tvSingleFee;
        }
    }

    public class ExpandedGridView extends GridView {
        public ExpandedGridView(Context context) {
            super(context);
        }

        // Measures with an unbounded height so every row is shown without inner scrolling.
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // 0x1fffffff is Integer.MAX_VALUE >> 2, the largest size a MeasureSpec can hold; with
            // AT_MOST the grid is measured to the full height of its rows.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(0x1fffffff, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
