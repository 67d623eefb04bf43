/*
 * Builds a payment-confirmation settings page with four parts: a tip text that stays hidden until
 * showTip fills it, a header row with an icon and a caption, a confirm button pinned to the
 * bottom, and a list of payment method rows filling the space between them. PaymentMethodAdapter
 * builds the rows as PaymentMethodItemView instances and binds them from the items list and the
 * shared selectedIndex. A row click or setSelectedIndex changes selectedIndex and calls
 * notifyDataSetChanged, so every visible row is rebound and its radio state redrawn. createView
 * must run before addItems or setSelectedIndex, since it creates the adapter those methods notify.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.account.inner.tools.ext.ColorStateListFactory;

import java.util.ArrayList;
import java.util.Collection;

public class PaymentMethodPage extends BaseLayout {

    private Button confirmButton;
    /**
     * Index into items of the checked row. The starting value -1 matches no row, so nothing shows
     * as selected until a click or setSelectedIndex changes it.
     */
    private int selectedIndex = -1;

    public int getSelectedIndex() {
		return selectedIndex;
	}   

    private TextView tipText;
    
    /**
     * Backing data for the adapter; rows are only appended here, through addItems, and never
     * removed.
     */
    private ArrayList<PaymentMethodItem> items = new ArrayList<PaymentMethodItem>();
    private PaymentMethodAdapter adapter;
    /**
     * Receives row clicks as selections; this class only ever invokes its onItemSelected method.
     */
    private AdapterView.OnItemSelectedListener selectionListener;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> adapterView, final View anchorView, final int index, final long id) {
            // Positions outside 0..items.size()-1 are ignored and leave the selection unchanged.
            if (index >= 0 && index < PaymentMethodPage.this.items.size()) {
                PaymentMethodPage.this.selectedIndex = index;
                // Rebinding every row clears the radio on the previously selected row and sets it
                // on this one; this also happens when the same row is clicked again.
                PaymentMethodPage.this.adapter.notifyDataSetChanged();
                if (PaymentMethodPage.this.selectionListener != null) {
                    // The listener gets null for the parent and view and 0 for the id, so it can
                    // rely only on the index.
                    PaymentMethodPage.this.selectionListener.onItemSelected(null, null, index, 0L);
                }
            }
        }
    };

    /**
     * One list row: a radio icon at the left, a label to its right and an optional action button
     * at the right edge, all vertically centred.
     */
    public class PaymentMethodItemView extends RelativeLayout
    {
        private TextView label;
        private ImageView radioIcon;
        private CenteredLabel actionButton;

        public PaymentMethodItemView(final Context context) {
            super(context);
            this.initViews(context);
        }

        private void initViews(final Context context) {
            int n;
            // The row is 75 scaled units tall in landscape and 100 in portrait; the action button
            // below is made shorter than the row by a matching landscape/portrait offset.
            if (PaymentMethodPage.this.isLandscape()) {
                n = PaymentMethodPage.this.scaleToScreen(75);
            }
            else {
                n = PaymentMethodPage.this.scaleToScreen(100);
            }
            // -1 is MATCH_PARENT, so the row spans the list width at the fixed height n.
            this.setLayoutParams(new AbsListView.LayoutParams(-1, n));
            this.setBackgroundColor(-1);
            final ImageView imageView = new ImageView(context);
            final RelativeLayout.LayoutParams lp = BaseLayout.createRelativeParams(PaymentMethodPage.this.scaleToScreen(26), PaymentMethodPage.this.scaleToScreen(26));
            lp.addRule(9);
            lp.addRule(15);
            lp.leftMargin = PaymentMethodPage.this.scaleToScreen(50);
            imageView.setLayoutParams(lp);
            // The background is a selected-state drawable built from the two images, so
            // setSelected on the icon switches it between the unchecked and checked radio.
            imageView.setBackgroundDrawable(DrawableStates.createSelectedDrawable(PaymentMethodPage.this.loadDrawable(context, "accountsdk_2_radio.png"), PaymentMethodPage.this.loadDrawable(context, "accountsdk_2_radio_checked.png")));
            // Id 1 is the anchor for the label's RIGHT_OF rule below; it only needs to be unique
            // within this row.
            imageView.setId(1);
            this.addView(imageView);
            this.radioIcon = imageView;
            final TextView textView = new TextView(context);
            final RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(-1, -2);
            lp2.leftMargin = PaymentMethodPage.this.scaleToScreen(50);
            // Rule 1 is RIGHT_OF, anchored to the icon's id 1, and rule 15 is CENTER_VERTICAL, so
            // the label starts 50 scaled units after the icon.
            lp2.addRule(1, 1);
            lp2.addRule(15);
            textView.setLayoutParams(lp2);
            // The text colour is a selected-state list, so the label colour changes together with
            // the radio when the row is selected.
            textView.setTextColor(ColorStateListFactory.createSelectedColors(-16777216, -36317));
            textView.setText("");
            PaymentMethodPage.this.setTextSizeSp(textView);
            this.addView(textView);
            this.label = textView;
            final CenteredLabel actionButton = new CenteredLabel(context);
            int n2;
            if (PaymentMethodPage.this.isLandscape()) {
                n2 = PaymentMethodPage.this.scaleToScreen(30);
            }
            else {
                n2 = PaymentMethodPage.this.scaleToScreen(40);
            }
            // The height is the row height minus the offset: in portrait scaleToScreen(100) -
            // scaleToScreen(40), about 60 scaled units, which leaves a gap above and below once
            // the button is vertically centred.
            final RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(-2, n - n2);
            lp3.rightMargin = PaymentMethodPage.this.scaleToScreen(40);
            // Rule 11 is ALIGN_PARENT_RIGHT, which pins the button to the right edge with a
            // 40-unit margin.
            lp3.addRule(11);
            lp3.addRule(15);
            actionButton.setLayoutParams(lp3);
            actionButton.setTextColor(PaymentMethodPage.this.getButtonTextColor());
            actionButton.setBackgroundDrawable(PaymentMethodPage.this.getBlueButtonDrawable(context));
            this.addView(actionButton);
            this.actionButton = actionButton;
            // Rows start without an action button; bindItem shows it only for items whose
            // hasAction is set.
            this.hideAction();
        }

        /**
         * Hides and disables the button and drops its click listener, so a hidden button cannot
         * fire the handler of an earlier item.
         */
        public void hideAction() {
            this.actionButton.setVisibility(View.GONE);
            this.actionButton.setEnabled(false);
            this.actionButton.setOnClickListener(null);
        }

        /**
         * Passes selection to the icon and the label, whose state lists switch the image and the
         * colour.
         */
        public void setSelected(final boolean b) {
            this.radioIcon.setSelected(b);
            this.label.setSelected(b);
        }

        public void setText(final CharSequence text) {
            if (this.label != null) {
                this.label.setText(text);
            }
        }

        public void showAction(final String s, final View.OnClickListener onClickListener) {
            this.actionButton.setVisibility(View.VISIBLE);
            this.actionButton.setEnabled(true);
            // Pads the caption with two spaces on each side, so "Pay" becomes "  Pay  " and the
            // wrap-content button grows wider.
            this.actionButton.setText("  " + s + "  ");
            this.actionButton.setOnClickListener(onClickListener);
        }
    }
    
    /**
     * Adapter over the outer page's items list; it keeps no copy of its own, so the count and
     * contents always come from the page.
     */
    public class PaymentMethodAdapter extends BaseAdapter
    {
        private Context context;

        public PaymentMethodAdapter(final Context context) {
            this.context = context;
        }

        /**
         * Binds all row state from scratch: the selection by comparing the position with
         * selectedIndex, then the title and the action. The else branches matter because a
         * recycled view still carries the previous row's selection and button.
         */
        private void bindItem(final int count, final PaymentMethodItemView paymentMethodItemView) {
            if (count == PaymentMethodPage.this.selectedIndex) {
                paymentMethodItemView.setSelected(true);
            }
            else {
                paymentMethodItemView.setSelected(false);
            }
            final PaymentMethodItem paymentMethodItem = PaymentMethodPage.this.items.get(count);
            paymentMethodItemView.setText(paymentMethodItem.title);
            if (paymentMethodItem.hasAction) {
                paymentMethodItemView.showAction(paymentMethodItem.actionText, paymentMethodItem.actionListener);
            }
            else {
                paymentMethodItemView.hideAction();
            }
        }

        public int getCount() {
            return PaymentMethodPage.this.items.size();
        }

        public Object getItem(final int n) {
            return null;
        }

        public long getItemId(final int n) {
            return 0L;
        }

        public View getView(final int n, final View view, final ViewGroup viewGroup) {
            PaymentMethodItemView bindItem;
            // Reuses the recycled view only when it is a PaymentMethodItemView; otherwise it
            // builds a new row with the adapter's context.
            if (view != null && view instanceof PaymentMethodItemView) {
                bindItem = (PaymentMethodItemView)view;
            }
            else {
                bindItem = new PaymentMethodItemView(this.context);
            }
            this.bindItem(n, bindItem);
            return bindItem;
        }
    }
    
    /**
     * Plain data for one row; the adapter reads the public fields on each bind, so a changed field
     * shows after the next notifyDataSetChanged.
     */
    public static class PaymentMethodItem {
        public boolean hasAction;
        public String title;
        public View.OnClickListener actionListener;
        public String actionText;

        /**
         * Creates a row without an action: hasAction is false, the action text is empty and there
         * is no listener.
         */
        public PaymentMethodItem(final String s) {
            this(s, false, "", null);
        }

        public PaymentMethodItem(final String title, final boolean hasAction, final String actionText, final View.OnClickListener actionListener) {
            this.hasAction = hasAction;
            this.title = title;
            this.actionText = actionText;
            this.actionListener = actionListener;
        }
    }

    /**
     * Lays the page out in a RelativeLayout that uses ids 1, 2 and 3 as anchors. The list sits
     * BELOW the header and ABOVE the confirm button, so it takes the remaining height. This method
     * also creates the adapter and sets the click listener.
     */
    public View createView(final Context context) {
        // Display metrics are initialised before any scaleToScreen or isLandscape call in this
        // method.
        this.initDisplayMetrics(context);
        final RelativeLayout relativeLayout = new RelativeLayout(context);
        final LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(-1, -1);
        final LinearLayout.LayoutParams linearLayout2 = linearLp;
        final int n = this.getSmallSpacing();
        linearLayout2.rightMargin = n;
        linearLp.leftMargin = n;
        linearLp.topMargin = (this.isLandscape() ? this.scaleToScreen(10) : this.getSpacing());
        relativeLayout.setLayoutParams(linearLp);
        final TextView textView = new TextView(context);
        // In portrait the tip has a fixed height of 300 scaled units; in landscape it wraps its
        // content. Rules 10 and 14 are ALIGN_PARENT_TOP and CENTER_HORIZONTAL.
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, this.isLandscape() ? -2 : this.scaleToScreen(300));
        lp.addRule(10);
        lp.addRule(14);
        textView.setLayoutParams(lp);
        textView.setId(1);
        textView.setPadding(this.scaleToScreen(25), this.isLandscape() ? this.scaleToScreen(0) : this.scaleToScreen(40), this.scaleToScreen(25), 0);
        this.styleNote(textView);
        int n2;
        if (this.isLandscape()) {
            n2 = 17;
        }
        else {
            // Gravity 17 is CENTER and 51 is TOP|LEFT, so in portrait the text starts at the
            // top-left of the fixed-height box.
            n2 = 51;
        }
        textView.setGravity(n2);
        textView.setTextColor(-12895429);
        textView.setBackgroundColor(-1);
        relativeLayout.addView(textView);
        // Stays hidden until showTip sets its text.
        textView.setVisibility(View.GONE);
        this.tipText = textView;
        final LinearLayout linearLayout = new LinearLayout(context);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 3 is BELOW, anchored to the tip text's id 1.
        layoutParams.addRule(3, 1);
        linearLayout.setLayoutParams(layoutParams);
        final int scaleToScreen = this.scaleToScreen(25);
        int n3;
        if (this.isLandscape()) {
            n3 = this.scaleToScreen(15);
        }
        else {
            n3 = this.scaleToScreen(30);
        }
        int scaleToScreen2;
        if (this.isLandscape()) {
            scaleToScreen2 = this.scaleToScreen(15);
        }
        else {
            scaleToScreen2 = this.scaleToScreen(30);
        }
        linearLayout.setPadding(scaleToScreen, n3, this.scaleToScreen(25), scaleToScreen2);
        linearLayout.setId(2);
        relativeLayout.addView(linearLayout);
        linearLayout.setOrientation(0);
        // Orientation 0 is HORIZONTAL and gravity 19 is CENTER_VERTICAL|LEFT, so the icon and the
        // caption line up along their middles.
        linearLayout.setGravity(19);
        final ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(BaseLayout.createLinearParams(this.scaleToScreen(27), this.scaleToScreen(34)));
        imageView.setBackgroundDrawable(this.loadDrawable(context, "accountsdk_2_icon_pay.png"));
        linearLayout.addView(imageView);
        final TextView textView2 = new TextView(context);
        final LinearLayout.LayoutParams linearLp2 = new LinearLayout.LayoutParams(-2, -2);
        linearLp2.leftMargin = this.scaleToScreen(12);
        textView2.setLayoutParams(linearLp2);
        this.styleNote(textView2);
        textView2.setText("话费支付确认方式设置");
        linearLayout.addView(textView2);
        final Button confirmButton = new Button(context);
        final RelativeLayout.LayoutParams lp2 = BaseLayout.createRelativeParams(-1, this.getButtonHeight());
        // Rule 12 is ALIGN_PARENT_BOTTOM; the bottom margin is 30 scaled units in landscape and 86
        // in portrait.
        lp2.addRule(12);
        int n4;
        if (this.isLandscape()) {
            n4 = this.scaleToScreen(30);
        }
        else {
            n4 = this.scaleToScreen(86);
        }
        lp2.bottomMargin = n4;
        final RelativeLayout.LayoutParams layoutParams2 = lp2;
        final int scaleToScreen3 = this.scaleToScreen(25);
        layoutParams2.rightMargin = scaleToScreen3;
        lp2.leftMargin = scaleToScreen3;
        confirmButton.setLayoutParams(lp2);
        confirmButton.setId(3);
        this.styleButton(confirmButton);
        confirmButton.setTextColor(this.getButtonTextColor());
        confirmButton.setBackgroundDrawable(this.getGreenButtonDrawable(context));
        confirmButton.setText("确定");
        relativeLayout.addView(confirmButton);
        this.confirmButton = confirmButton;
        final ListView listView = new ListView(context);
        final RelativeLayout.LayoutParams lp3 = BaseLayout.createRelativeParams(-1, -1);
        // Rules 3 and 2 place the list BELOW the header (id 2) and ABOVE the confirm button (id
        // 3); rule 9 aligns it to the parent's left edge.
        lp3.addRule(3, 2);
        lp3.addRule(2, 3);
        lp3.addRule(9);
        listView.setLayoutParams(lp3);
        listView.setDivider(new ColorDrawable(-1118482));
        // The divider height is given in pixels and is not scaled like the other sizes.
        listView.setDividerHeight(2);
        relativeLayout.addView(listView);
        this.adapter = new PaymentMethodAdapter(context);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(this.itemClickListener);
        return relativeLayout;
    }

    public void setOnItemSelectedListener(final AdapterView.OnItemSelectedListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Does nothing before createView has run, since tipText is still null then.
     */
    public void showTip(final String str) {
        if (this.tipText != null) {
            // The span runs from the end of the greeting prefix to the end of the name; with a
            // 3-character prefix and a 3-character name it covers characters 3 to 6.
            final int length = "亲爱的".length();
            final String s = "亲爱的" + str;
            final int length2 = s.length();
            final StringBuilder sb = new StringBuilder(String.valueOf(s));
            final String s2 = ": ";
            // In landscape the message follows ": " on the same line; in portrait a line break and
            // four spaces of indent come first, to go with its top-left gravity.
            final StringBuilder sb2 = new StringBuilder(String.valueOf((this.isLandscape() ? sb + s2 : sb + s2 + "\n    ")));
            String s3 = sb2 + "为了保障您的支付安全，请设置话费支付确认方式后再进行支付。";
            // Highlight the name that follows the greeting.
            final SpannableString spannableString = new SpannableString(s3);
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at either edge of the
            // span is not coloured.
            spannableString.setSpan(new ForegroundColorSpan(-16415508), length, length2, 33);
            this.tipText.setText(spannableString);
            this.tipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends rather than replaces, so passing the same collection twice shows every row twice.
     * createView must run first, since it creates the adapter.
     */
    public void addItems(final Collection<PaymentMethodItem> collection) {
        this.items.addAll(collection);
        this.adapter.notifyDataSetChanged();
    }

    public Button getConfirmButton() {
        return this.confirmButton;
    }

    public void setSelectedIndex(final int selectedIndex) {
        // An index at or past the end is ignored, and so is the current index, which avoids a
        // needless rebind. Negative values pass the check, so setSelectedIndex(-1) clears the
        // selection. Unlike a click, this never calls selectionListener.
        if (selectedIndex < this.items.size() && selectedIndex != this.selectedIndex) {
            this.selectedIndex = selectedIndex;
            this.adapter.notifyDataSetChanged();
        }
    }
    
    public PaymentMethodAdapter getAdapter() {
		return adapter;
	}

}
