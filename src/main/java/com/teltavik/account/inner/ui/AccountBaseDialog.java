/*
 * Base for account dialogs: on create, the subclass's content view is wrapped in a padded
 * container from a DialogViewFactory, the window gets the factory's background, and its width
 * becomes the subclass's content width plus both side paddings. The factory is built and given
 * display metrics in the constructor, and subclasses reach it through getViewFactory. cancel and
 * dismiss also raise a flag that isDismissed reports; nothing lowers it again.
 */
package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import woshop.app.Dialog;

public abstract class AccountBaseDialog extends Dialog
{
    protected Context context;

    private boolean dismissed = false;

    private DialogViewFactory viewFactory;

    public AccountBaseDialog(Context context)
    {
        super(context);

        this.context = context;
        viewFactory = new DialogViewFactory();
        viewFactory.initDisplayMetrics(context);
    }

    private void setupWindow()
    {
        // Requested first, before any content is set on the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        viewFactory.initDisplayMetrics(context);

        // 创建子类的界面
        View contentView = createContentView(context);

        ViewGroup contentContainer = viewFactory.createContainer(context);
        contentContainer.addView(contentView);

        Drawable bg = viewFactory.getBackground(context);

        getWindow().setBackgroundDrawable(bg);
        super.setContentView(contentContainer);

        // The container pads both sides by getPaddingHorizontal, so the window adds it twice: a
        // content width of 600 with padding 30 gives a window width of 660.
        lp.width = getContentWidth() + 2 * viewFactory.getPaddingHorizontal();

        getWindow().setAttributes(lp);
    }

    protected abstract int getContentWidth();

    /**
     * 生成Dialog内容界面（除边框）
     */
    protected abstract View createContentView(Context context);

    public boolean isDismissed()
    {
        return dismissed;
    }

    public DialogViewFactory getViewFactory()
    {
        return viewFactory;
    }

    @Override
    public void cancel()
    {
        super.cancel();
        dismissed = true;
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        dismissed = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setupWindow();
    }
}
