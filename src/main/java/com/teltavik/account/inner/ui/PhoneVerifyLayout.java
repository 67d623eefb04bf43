/*
 * Builds the vertical form used by PhoneVerifyPage and PhoneVerifyDialog: a tip line, a step
 * caption, a phone row with a send-code label, a six-digit code row and a submit button. buildView
 * creates every widget and keeps it in a field. The getters return those fields, so they are null
 * until buildView has run, and callers read them afterwards to set text and listeners. Sizes go
 * through scaleToScreen, and the top margins of the inner blocks are smaller in landscape.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavik.account.inner.tools.ext.DeviceInfo;

public class PhoneVerifyLayout extends BaseLayout {

    private TextView titleView;
    private EditText phoneInput;
    private EditText codeInput;
    private CenteredLabel sendCodeButton;
    private Button submitButton;


    /**
     * Left and right margin of every inner block: 48 passed through scaleToScreen.
     */
    public int sideMargin() {
        return scaleToScreen(48);
    }

    public View buildView(Context ctx) {
        // Called first, so every scaled size and landscape check below runs after ctx's metrics
        // are loaded.
        initDisplayMetrics(ctx);

        final LinearLayout root = new LinearLayout(ctx);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = getSmallSpacing();
        lp.rightMargin = getSmallSpacing();
        lp.topMargin = getSpacing();
        // Opaque white background behind the whole form.
        root.setBackgroundColor(0xFFFFFFFF);
        root.setLayoutParams(lp);
        root.setOrientation(LinearLayout.VERTICAL);

        {
            TextView title = new TextView(ctx);
            lp = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) (sideMargin());
            lp.rightMargin = (int) (sideMargin());
            lp.topMargin  = (int) (isLandscape() ? scaleToScreen(20) : scaleToScreen(42));
            title.setLayoutParams(lp);
            styleSmallText(title);
            title.setTextColor(0xFF0584EC);
            title.setSingleLine(false);
            title.setGravity(Gravity.LEFT);
            // Default tip text; PhoneVerifyPage and PhoneVerifyDialog replace it through
            // getTitleView with a tip that depends on the reason.
            title.setText("*您还没有修改过账户密码。请先验证手机号，并修改原始密码，修改后的密码将用于账户登录及支付");

            root.addView(title);

            titleView = title;
        }

        {
            // Horizontal row with two labels side by side: the step number in the accent colour,
            // then its caption.
            LinearLayout holder = new LinearLayout(ctx);
            lp = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) (sideMargin());
            lp.rightMargin = (int) (sideMargin());
            lp.topMargin = (int) (isLandscape() ? scaleToScreen(16) : scaleToScreen(28));

            holder.setLayoutParams(lp);
            holder.setOrientation(LinearLayout.HORIZONTAL);
            root.addView(holder);

            {
                TextView view = new TextView(ctx);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                view.setTextColor(0xFF0584EC);
                styleNote(view);
                view.setText("第一步：");
                holder.addView(view);
            }

            {
                TextView view = new TextView(ctx);
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                view.setTextColor(0xFF3B3B3B);
                styleNote(view);
                view.setText("验证手机号");
                holder.addView(view);
            }
        }

        {
            // createInputRow supplies the label and hint. Its edit view becomes the phone input,
            // and the send-code label is added to the same row with RelativeLayout rules,
            // right-aligned and centred vertically.
            InputRowLayout layout = createInputRow(ctx, "手机号:", "请输入手机号");

            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) (sideMargin());
            lp.rightMargin = (int) (sideMargin());
            lp.topMargin = (int) (isLandscape() ? scaleToScreen(16) : scaleToScreen(24));

            layout.setLayoutParams(lp);
            root.addView(layout);
            {
                EditText text = layout.getEditView();
                text.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Digits only, capped at DeviceInfo.getPhoneMaxLength for ctx.
                text.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(DeviceInfo.getPhoneMaxLength(ctx))
                });

                phoneInput = text;

                CenteredLabel button = new CenteredLabel(ctx);
                // Height is 80% of the input height in integer math, multiplied first: 45 px gives
                // 45*8/10 = 36.
                RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, getInputHeight() * 8 / 10);
                clp.rightMargin = getSmallMargin();
                clp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                clp.addRule(RelativeLayout.CENTER_VERTICAL);
                button.setLayoutParams(clp);

                button.setBackgroundDrawable(getBlueButtonDrawable(ctx));
                button.setTextColor(getButtonTextColor());
                setTextSizeSp(button.getTextView(), 15.0F);
                button.getTextView().setSingleLine();
                button.setLabelMargins(5, 5, 5, 5);
                button.setText("获取验证码");

                layout.addView(button);
                sendCodeButton = button;
            }
        }

        {
            InputRowLayout layout = createInputRow(ctx, "验证码:", "请输入验证码");

            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = sideMargin();
            lp.rightMargin = sideMargin();
            lp.topMargin = (int) (isLandscape() ? scaleToScreen(16) : scaleToScreen(24));

            layout.setLayoutParams(lp);
            root.addView(layout);
            {
                EditText text = layout.getEditView();
                text.setInputType(InputType.TYPE_CLASS_NUMBER);
                // Code input accepts digits only, at most 6.
                text.setFilters(new InputFilter[] {
                        new InputFilter.LengthFilter(6)
                });
                codeInput = text;
            }
        }

        {
            Button button = new Button(ctx);

            // Full width minus the side margins, at getButtonHeight; the bottom margin is 55
            // scaled in portrait and 20 in landscape.
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, getButtonHeight());
            lp.leftMargin = sideMargin();
            lp.rightMargin = sideMargin();
            lp.topMargin = (int) (isLandscape() ? scaleToScreen(20) : scaleToScreen(30));
            lp.bottomMargin = (int) (isLandscape() ? scaleToScreen(20) : scaleToScreen(55));
            button.setLayoutParams(lp);

            button.setBackgroundDrawable(getGreenButtonDrawable(ctx));
            styleButton(button);
            button.setTextColor(getButtonTextColor());

            button.setText("验证手机");

            root.addView(button);

            submitButton = button;

        }
        return root;
    }

    /**
     * Each getter returns the widget from the last buildView call; calling buildView again
     * replaces all of them.
     */
    public TextView getTitleView() {
        return titleView;
    }

    public EditText getPhoneInput() {
        return phoneInput;
    }

    public EditText getCodeInput() {
        return codeInput;
    }

    public CenteredLabel getSendCodeButton() {
        return sendCodeButton;
    }

    public Button getSubmitButton() {
        return submitButton;
    }
}
