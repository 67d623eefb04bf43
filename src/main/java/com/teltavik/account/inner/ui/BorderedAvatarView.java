package com.teltavik.account.inner.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * An avatar image framed by a two-tone border: the outer colour around, the inner one inside it.
 */
public class BorderedAvatarView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderThickness;
    private int outerColor;
    private int innerColor;

    public BorderedAvatarView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderThickness(int px) {
        borderThickness = px;
        setPadding(2 * px, 2 * px, 2 * px, 2 * px);
        invalidate();
    }

    public void setBorderColors(int outer, int inner) {
        outerColor = outer;
        innerColor = inner;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderThickness <= 0) {
            return;
        }
        paint.setStrokeWidth(borderThickness);
        float half = borderThickness / 2f;
        paint.setColor(outerColor);
        canvas.drawRect(half, half, getWidth() - half, getHeight() - half, paint);
        paint.setColor(innerColor);
        canvas.drawRect(half + borderThickness, half + borderThickness,
            getWidth() - half - borderThickness, getHeight() - half - borderThickness, paint);
    }
}
