/*
 * Builds an account screen's views in code: a header with an avatar, a title and an amount, then a
 * list whose rows and footer are also made here. createContentView must run first, because it
 * fills the avatarView, titleView, amountView and listView fields that the getters return.
 * createItemView makes one list row, and applySelectedStyle or applyNormalStyle then restyle it.
 * createFooterView makes a footer with three stacked messages, and LoadMoreFooter switches which
 * one shows. All sizes pass through scaleToScreen, so the numbers here are in an unscaled unit.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AccountPageView extends BaseLayout {
    private TextView amountView;
    private ImageView avatarView;
    private ListView listView;
    private TextView titleView;

    /**
     * Portrait form of the info row, a horizontal, vertically centred row (orientation 0, gravity
     * 16) of two wrap-content texts. The title sits 38 scaled units from the row's start, and the
     * amount sits 60 units after the title. Both texts are stored in the fields, so the getters
     * return whichever row was built last.
     */
    private View createRow(Context context, ViewGroup.LayoutParams params) {
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(params);
        ll.setOrientation(0);
        ll.setGravity(16);
        TextView view = new TextView(context);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(-2, -2);
        tvParams.leftMargin = scaleToScreen(38);
        view.setLayoutParams(tvParams);
        applyTitleStyle(view);
        view.setTextColor(-16415508);
        ll.addView(view);
        this.titleView = view;
        view = new TextView(context);
        tvParams = new LinearLayout.LayoutParams(-2, -2);
        tvParams.leftMargin = scaleToScreen(60);
        view.setLayoutParams(tvParams);
        applyTitleStyle(view);
        view.setTextColor(-16415508);
        ll.addView(view);
        this.amountView = view;
        return ll;
    }

    /**
     * Chooses the row form by orientation. In landscape, each of the two texts takes half the
     * row's width. In portrait, each text is only as wide as its content.
     */
    private View createInfoRow(Context context, ViewGroup.LayoutParams params) {
        if (isLandscape()) {
            return createWeightedRow(context, params);
        }
        return createRow(context, params);
    }

    /**
     * Landscape form of the info row. Both texts use width -1 with weight 1, so they split the
     * leftover width evenly. Like createRow, it reassigns titleView and amountView.
     */
    private View createWeightedRow(Context context, ViewGroup.LayoutParams params) {
        LinearLayout ll = new LinearLayout(context);
        ll.setLayoutParams(params);
        ll.setOrientation(0);
        ll.setGravity(16);
        TextView view = new TextView(context);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(-1, -2);
        tvParams.weight = 1.0f;
        view.setLayoutParams(tvParams);
        applyTitleStyle(view);
        view.setTextColor(-16415508);
        ll.addView(view);
        this.titleView = view;
        view = new TextView(context);
        tvParams = new LinearLayout.LayoutParams(-1, -2);
        tvParams.weight = 1.0f;
        view.setLayoutParams(tvParams);
        applyTitleStyle(view);
        view.setTextColor(-16415508);
        ll.addView(view);
        this.amountView = view;
        return ll;
    }

    /**
     * Vertical separator between row columns: as wide as getDividerHeight and as tall as the
     * parent, inset by getSpacing2 at top and bottom. The params are LinearLayout params, so the
     * caller must add it to a LinearLayout.
     */
    private ImageView createDivider(Context context) {
        ImageView iv = new ImageView(context);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(getDividerHeight(), -1);
        ivParams.topMargin = getSpacing2();
        ivParams.bottomMargin = getSpacing2();
        iv.setLayoutParams(ivParams);
        iv.setBackgroundDrawable(getDefaultBackground(context));
        return iv;
    }

    /**
     * Vertical inset for column separators: 10 unscaled units.
     */
    public int getSpacing2() {
        return scaleToScreen(10);
    }

    /**
     * Builds a vertical stack: a top divider, a header 115 units tall, a second divider, then the
     * list. Each call makes new views and overwrites the four view fields.
     */
    public View createContentView(Context context) {
        LinearLayout ll;
        LinearLayout.LayoutParams params;
        ImageView iv2;
        // Runs before every scaleToScreen and layout call below.
        initDisplayMetrics(context);
        ll = new LinearLayout(context);
        params = new LinearLayout.LayoutParams(-1, -2);
        ll.setBackgroundColor(-1);
        ll.setLayoutParams(params);
        ll.setOrientation(1);
        ImageView iv = new ImageView(context);
        params = new LinearLayout.LayoutParams(-1, getDividerHeight());
        iv.setLayoutParams(params);
        iv.setBackgroundDrawable(getDefaultBackground(context));
        ll.addView(iv);

        params = new LinearLayout.LayoutParams(-1, scaleToScreen(115));
        LinearLayout ll2 = new LinearLayout(context);
        ll2.setLayoutParams(params);
        ll2.setOrientation(0);
        ll2.setGravity(16);
        ll.addView(ll2);

        // 80x80 avatar, 35 units in from the left, with a 1-unit border in two colours. It starts
        // with a bundled default portrait until a caller swaps the image through getAvatarView.
        BorderedAvatarView avatar = new BorderedAvatarView(context);
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(scaleToScreen(80), scaleToScreen(80));
        ivParams.leftMargin = scaleToScreen(35);
        avatar.setLayoutParams(ivParams);
        avatar.setImageDrawable(loadDrawable(context, "accountsdk_2_portrait_default.png"));
        avatar.setBorderThickness(1);
        avatar.setBorderColors(-527639, -2764344);
        ll2.addView(avatar);
        this.avatarView = avatar;

        params = new LinearLayout.LayoutParams(-1, -2);
        params.leftMargin = scaleToScreen(40);
        // The info row fills the rest of the header width after a 40-unit gap from the avatar.
        ll2.addView(createInfoRow(context, params));

        iv2 = new ImageView(context);
        params = new LinearLayout.LayoutParams(-1, getDividerHeight());
        iv2.setLayoutParams(params);
        iv2.setBackgroundDrawable(getDefaultBackground(context));
        ll.addView(iv2);

        ListView listView = new ListView(context);
        listView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        ll.addView(listView);
        this.listView = listView;
        // Zero divider height leaves row separation to each row's own dividerView.
        listView.setDividerHeight(0);

        return ll;
    }

    /**
     * Fills a row with three equal-weight, centred, single-line columns (time, name, value) split
     * by two separators. An arrow at the right and a bottom divider lie on top, since the row is a
     * RelativeLayout. The row gets AbsListView params because a ListView hosts it. Those params
     * must be set before applySelectedStyle or applyNormalStyle, which change their height.
     */
    public void fillItemView(Context context, AccountItemView accountItemView) {
        accountItemView.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
        LinearLayout ll = new LinearLayout(context);
        // RelativeLayout params, because the parent is the RelativeLayout row. The top and bottom
        // margins keep the columns clear of the bottom divider line.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.topMargin = getDividerHeight();
        params.bottomMargin = getDividerHeight();
        ll.setLayoutParams(params);
        ll.setOrientation(0);
        ll.setGravity(16);
        accountItemView.addView(ll);

        TextView tv1 = new TextView(context);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(-1, -1);
        tvParams.weight = 1.0f;
        tv1.setLayoutParams(tvParams);
        tv1.setGravity(17);
        tv1.setSingleLine();
        applyValueStyle(tv1);
        tv1.setTextColor(-9605779);
        // Placeholder text, which setTimeText replaces.
        tv1.setText("2014\u5e7412\u6708");
        ll.addView(tv1);
        accountItemView.timeView = tv1;

        ll.addView(createDivider(context));

        TextView tv2 = new TextView(context);
        tvParams = new LinearLayout.LayoutParams(-1, -1);
        tvParams.weight = 1.0f;
        tv2.setLayoutParams(tvParams);
        tv2.setGravity(17);
        tv2.setSingleLine();
        applyValueStyle(tv2);
        tv2.setTextColor(-9605779);
        tv2.setText("");
        ll.addView(tv2);
        accountItemView.nameView = tv2;
        // The name column is the only one set up to marquee, so long names scroll rather than
        // being cut off.
        enableMarquee(tv2);

        ll.addView(createDivider(context));

        TextView tv3 = new TextView(context);
        tvParams = new LinearLayout.LayoutParams(-1, -1);
        tvParams.weight = 1.0f;
        tv3.setLayoutParams(tvParams);
        tv3.setGravity(17);
        tv3.setSingleLine();
        applyValueStyle(tv3);
        tv3.setTextColor(-9605779);
        // Placeholder text, which setValueText replaces.
        tv3.setText("10000");
        ll.addView(tv3);
        accountItemView.valueView = tv3;

        Size size = getSmallIconSize();

        ImageView iv = new ImageView(context);
        // Small icon, vertically centred and pinned 40 units from the right edge. It overlaps the
        // value column rather than taking space from it.
        params = new RelativeLayout.LayoutParams(size.width, size.height);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = scaleToScreen(40);
        iv.setLayoutParams(params);
        iv.setImageDrawable(getArrowRightDrawable(context));
        accountItemView.addView(iv);
        accountItemView.arrowView = iv;

        ImageView iv2 = new ImageView(context);
        // Full-width line at the row's bottom edge, height getDividerHeight.
        params = new RelativeLayout.LayoutParams(-1, getDividerHeight());
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iv2.setLayoutParams(params);
        iv2.setImageDrawable(getDefaultBackground(context));
        accountItemView.addView(iv2);
        accountItemView.dividerView = iv2;
    }

    /**
     * Selected look: the row grows from 56 to 85 units, gets a tinted background, uses the same
     * text colour as the footer, and shows its arrow. It reads the row's layout params and four
     * view fields, so the row must have gone through fillItemView.
     */
    public void applySelectedStyle(AccountItemView accountItemView) {
        accountItemView.getLayoutParams().height = scaleToScreen(85);
        accountItemView.setBackgroundColor(-460552);
        accountItemView.timeView.setTextColor(-9605779);
        accountItemView.nameView.setTextColor(-9605779);
        accountItemView.valueView.setTextColor(-9605779);
        accountItemView.arrowView.setVisibility(View.VISIBLE);
    }

    public ImageView getAvatarView() {
        return this.avatarView;
    }

    /**
     * Row views must come from here, or have passed through fillItemView, before any style method
     * or text setter is used on them.
     */
    public AccountItemView createItemView(Context context) {
        AccountItemView accountItemView = new AccountItemView(context);
        fillItemView(context, accountItemView);
        return accountItemView;
    }

    /**
     * Undoes applySelectedStyle: 56-unit height, plain background, darker text, and the arrow
     * GONE, so it takes no layout space.
     */
    public void applyNormalStyle(AccountItemView accountItemView) {
        accountItemView.getLayoutParams().height = scaleToScreen(56);
        accountItemView.setBackgroundColor(-1);
        accountItemView.timeView.setTextColor(-12895429);
        accountItemView.nameView.setTextColor(-12895429);
        accountItemView.valueView.setTextColor(-12895429);
        accountItemView.arrowView.setVisibility(View.GONE);
    }

    public TextView getTitleView() {
        return this.titleView;
    }

    /**
     * Footer 85 units tall with three centred texts stacked in one spot. Only the "more" text
     * starts visible. The other two start GONE and wait for showLoading or showEmpty.
     */
    public LoadMoreFooter createFooterView(Context context) {
        LoadMoreFooter loadMoreFooter = new LoadMoreFooter(context);
        loadMoreFooter.setLayoutParams(new AbsListView.LayoutParams(-1, scaleToScreen(85)));
        loadMoreFooter.setBackgroundColor(-460552);
        TextView moreView = new TextView(context);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(-2, -2);
        tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        moreView.setLayoutParams(tvParams);
        moreView.setTextColor(-9605779);
        setTextSizeSp(moreView, 17.0f);
        moreView.setText("\u66f4\u591a");
        loadMoreFooter.addView(moreView);
        loadMoreFooter.moreView = moreView;
        TextView loadingView = new TextView(context);
        tvParams = new RelativeLayout.LayoutParams(-2, -2);
        tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(tvParams);
        loadingView.setTextColor(-9605779);
        setTextSizeSp(loadingView, 17.0f);
        loadingView.setText("\u52a0\u8f7d\u4e2d...");
        loadingView.setVisibility(View.GONE);
        loadMoreFooter.addView(loadingView);
        loadMoreFooter.loadingView = loadingView;
        TextView emptyView = new TextView(context);
        tvParams = new RelativeLayout.LayoutParams(-2, -2);
        tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyView.setLayoutParams(tvParams);
        emptyView.setTextColor(-4737097);
        setTextSizeSp(emptyView, 17.0f);
        emptyView.setText("\u6ca1\u6709\u66f4\u591a\u8bb0\u5f55\u4e86");
        emptyView.setVisibility(View.GONE);
        loadMoreFooter.addView(emptyView);
        loadMoreFooter.emptyView = emptyView;
        return loadMoreFooter;
    }

    public TextView getAmountView() {
        return this.amountView;
    }

    public ListView getListView() {
        return this.listView;
    }

    /**
     * Title texts use 16 sp.
     */
    public void applyTitleStyle(TextView textView) {
        setTextSizeSp(textView, 16.0f);
    }

    /**
     * Column texts use 15 sp, one size below the titles.
     */
    public void applyValueStyle(TextView textView) {
        setTextSizeSp(textView, 15.0f);
    }
    
    /**
     * A list row whose views are null until fillItemView fills them. The text setters assume they
     * are set, while setArrowVisible checks first.
     */
    public class AccountItemView extends RelativeLayout {
        public TextView timeView;
        public TextView nameView;
        public TextView valueView;
        public ImageView arrowView;
        public View dividerView;

        public AccountItemView(Context context) {
            super(context);
        }

        /**
         * Hides with INVISIBLE, which keeps the arrow's space, unlike applyNormalStyle, which uses
         * GONE. Does nothing on a row without an arrow.
         */
        public void setArrowVisible(boolean visible) {
            if (this.arrowView != null) {
                if (visible) {
                    this.arrowView.setVisibility(View.VISIBLE);
                } else {
                    this.arrowView.setVisibility(View.INVISIBLE);
                }
            }
        }

        public void setNameText(CharSequence text) {
            this.nameView.setText(text);
        }

        public void setTimeText(CharSequence text) {
            this.timeView.setText(text);
        }

        public void setValueText(CharSequence text) {
            this.valueView.setText(text);
        }
    }
    
    /**
     * Holds the three overlapping footer messages. Each show method sets all three visibilities,
     * so exactly one message shows whatever the prior state.
     */
    public class LoadMoreFooter extends RelativeLayout {
        public View emptyView;
        public View loadingView;
        public View moreView;

        public LoadMoreFooter(Context context) {
            super(context);
        }

        /**
         * End-of-list state.
         */
        public void showEmpty() {
            this.moreView.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }

        /**
         * Shown while more rows are being fetched.
         */
        public void showLoading() {
            this.moreView.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        }

        /**
         * Idle state that offers more rows.
         */
        public void showMore() {
            this.moreView.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.GONE);
        }
    }
}
