/*
 * Builds the help screen entirely in code: a horizontal root holds a fixed-width ListView on the
 * left and a white FrameLayout on the right. The frame stacks a web panel and a feedback panel,
 * and both start hidden. Sizes go through scaleToScreen and other BaseLayout helpers, and
 * createView runs initDisplayMetrics before buildLayout. The row and panel classes are inner
 * classes, which lets them use the outer layout's scaling and colors. The getters return null
 * until createView has run; callers then toggle panel visibility and fill list rows made by
 * createItemView.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HelpLayout extends com.teltavik.account.inner.ui.BaseLayout {

    private ListView listView;
    private FrameLayout contentFrame;
    private WebPanel webPanel;
    private FeedbackPanel feedbackPanel;

    public HelpLayout() {
    }

    /**
     * One list row: a centered title and a pointer image pinned to the right. Both are public
     * fields so the adapter can set text and state.
     */
    public class HelpItemView extends RelativeLayout {

        public TextView titleView;
        public View pointerView;

        public HelpItemView(Context context) {
            super(context);
            buildUi(context);
        }

        private void buildUi(Context context) {

            // Uses AbsListView.LayoutParams because the row is placed as a child of a ListView.
            setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            // Padding is vertical only, so the title stays centered across the full row width.
            setPadding(0, scaleToScreen(25), 0, scaleToScreen(25));

            TextView t = new TextView(context);
            RelativeLayout.LayoutParams block = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            block.addRule(RelativeLayout.CENTER_IN_PARENT);
            t.setLayoutParams(block);
            setTextSizeSp(t, 16);
            t.setTextColor(0xffb7b7b7);

            addView(t);
            titleView = t;

            ImageView p = new ImageView(context);
            RelativeLayout.LayoutParams pb = new RelativeLayout.LayoutParams(
                scaleToScreen(16), scaleToScreen(25));
            pb.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            pb.addRule(RelativeLayout.CENTER_VERTICAL);
            p.setLayoutParams(pb);

            Drawable pd = loadDrawable(context, "accountsdk_2_pointbar.png");
            p.setImageDrawable(pd);

            addView(p);
            pointerView = p;
        }

        /**
         * A selected row gets the highlight color and a visible pointer. An unselected row gets
         * the normal color, and its pointer is set to GONE so it takes no space.
         */
        public void setFocused(boolean focused) {
            if (focused) {
                setBackgroundColor(getHighlightColor());
                pointerView.setVisibility(View.VISIBLE);
            } else {
                setBackgroundColor(getNormalColor());
                pointerView.setVisibility(View.GONE);
            }
        }

        /**
         * Does nothing if the title view is null.
         */
        public void setName(String name) {
            if (titleView != null) {
                titleView.setText(name);
            }
        }
    }

    /**
     * A WebView fills the panel. A loading panel is added after it, so it draws on top, centered
     * and initially hidden.
     */
    public class WebPanel extends RelativeLayout {

        public WebView webView;
        public LoadingPanel loadingView;

        public WebPanel(Context context) {
            super(context);
            buildUi(context);
        }

        private void buildUi(Context context) {
            webView = new WebView(context);
            RelativeLayout.LayoutParams block = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            block.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            block.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            webView.setLayoutParams(block);
            addView(webView);

            loadingView = new LoadingPanel(context);
            RelativeLayout.LayoutParams block2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            block2.addRule(RelativeLayout.CENTER_IN_PARENT);

            loadingView.setLayoutParams(block2);
            loadingView.setMessage("\u52a0\u8f7d\u4e2d");
            addView(loadingView);

            loadingView.setVisibility(View.GONE);
        }
    }

    public class FeedbackPanel extends RelativeLayout {

        public EditText input;
        public Button submitButton;

        public FeedbackPanel(Context context) {
            super(context);
            buildUi(context);
        }

        /**
         * Pads the input and button with 40 scaled units at the sides and 20 at the top and
         * bottom.
         */
        private void buildUi(Context context) {
            int leftMargin = scaleToScreen(40);
            int vm = scaleToScreen(20);
            setPadding(leftMargin, vm, leftMargin, vm);

            input = new EditText(context);
            // Full width, with a height that depends on orientation: 260 scaled units in
            // landscape, 600 otherwise.
            RelativeLayout.LayoutParams block = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, isLandscape() ? scaleToScreen(260) : scaleToScreen(600));
            block.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            block.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            input.setLayoutParams(block);
            input.setSingleLine(false);
            input.setHint("\u8bf7\u8f93\u5165\u60a8\u7684\u53cd\u9988\u610f\u89c1(\u9650200\u5b57)\uff0c\u6211\u4eec\u4f1a\u5c3d\u5feb\u7b54\u590d");
            input.setHintTextColor(0xffb7b7b7);
            input.setTextSize(16);
            input.setBackgroundDrawable(loadNinePatch(context, "accountsdk_2_inputbox"));
            // Multi-line text starts at the top of the box instead of its vertical center.
            input.setGravity(Gravity.TOP);
            int padInput = scaleToScreen(15);
            input.setPadding(padInput, padInput, padInput, padInput);
            // id referenced by the send button's BELOW rule
            input.setId(1);
            addView(input);

            // Caps the entered text at 200 characters. setFilters replaces any filters the
            // EditText already had.
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});

            submitButton = new Button(context);
            // 146 scaled units wide at the shared button height, placed under the input,
            // right-aligned, with 20 scaled units of gap above.
            RelativeLayout.LayoutParams block2 = new RelativeLayout.LayoutParams(scaleToScreen(146), getButtonHeight());
            block2.addRule(RelativeLayout.BELOW, 1);
            block2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            block2.topMargin = scaleToScreen(20);
            submitButton.setLayoutParams(block2);
            styleButton(submitButton);
            submitButton.setTextColor(getButtonTextColor());
            Drawable d = getGreenButtonDrawable(context);
            submitButton.setBackgroundDrawable(d);
            submitButton.setText("\u53d1\u9001");
            addView(submitButton);
        }
    }

    /**
     * The root LinearLayout splits the width: the list takes 205 scaled units and the frame takes
     * the rest.
     */
    private View buildLayout(Context context) {
        LinearLayout result = new LinearLayout(context);
        result.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        result.setOrientation(LinearLayout.HORIZONTAL);
        result.setBackgroundColor(getNormalColor());

        ListView l = new ListView(context);
        l.setLayoutParams(new LinearLayout.LayoutParams(scaleToScreen(205), LinearLayout.LayoutParams.MATCH_PARENT));
        l.setBackgroundColor(getNormalColor());
        result.addView(l);
        listView = l;

        FrameLayout f = new FrameLayout(context);
        f.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The frame is white, while the list and the root use the normal color.
        f.setBackgroundColor(0xffffffff);
        result.addView(f);
        contentFrame = f;

        WebPanel w = new WebPanel(context);
        w.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentFrame.addView(w);
        webPanel = w;
        // Both panels start GONE, and the page makes one of them visible through its section
        // selection.
        webPanel.setVisibility(View.GONE);

        FeedbackPanel fb = new FeedbackPanel(context);
        fb.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        contentFrame.addView(fb);
        feedbackPanel = fb;
        feedbackPanel.setVisibility(View.GONE);

        return result;
    }

    /**
     * Must run before the getters; until then the list and the panels are null.
     */
    public View createView(Context context) {
        initDisplayMetrics(context);
        return buildLayout(context);
    }

    public ListView getListView() {
        return listView;
    }

    public HelpItemView createItemView(Context context) {
        return new HelpItemView(context);
    }

    /**
     * Opaque light gray, used for the selected row and, by the pages, for the list selector.
     */
    public int getHighlightColor() {
        return 0xfff3f3f3;
    }

    /**
     * A slightly darker opaque gray, used for unselected rows, the list and the root background.
     */
    public int getNormalColor() {
        return 0xffe8e8e8;
    }

    public FeedbackPanel getFeedbackPanel() {
        return feedbackPanel;
    }

    public WebPanel getWebPanel() {
        return webPanel;
    }
}
