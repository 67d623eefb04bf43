package com.teltavik.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.SecureRandom;

/**
 * The image code of phone-fare pay mode 2: four random digits drawn on a bitmap, with noise lines.
 */
public class VerificationCode {

    private static VerificationCode instance;
    private static final SecureRandom random = new SecureRandom();

    private final int width;
    private final int height;
    private final int fontSize;
    private String code = "";

    private VerificationCode(int width, int height, int fontSize) {
        this.width = width;
        this.height = height;
        this.fontSize = fontSize;
    }

    /** A generator of the given size; it is the one {@link #getInstance()} returns from now on. */
    public static VerificationCode create(int width, int height, int fontSize) {
        instance = new VerificationCode(width, height, fontSize);
        return instance;
    }

    public static VerificationCode getInstance() {
        return instance;
    }

    /** Draws a new code. */
    public Bitmap createBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(random.nextInt(10));
        }
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        paint.setColor(Color.BLACK);
        for (int i = 0; i < code.length(); i++) {
            canvas.drawText(code.substring(i, i + 1), width * (i + 0.5f) / 5f, (height + fontSize) / 2f, paint);
        }
        paint.setColor(Color.GRAY);
        for (int i = 0; i < 3; i++) {
            canvas.drawLine(random.nextInt(Math.max(width, 1)), random.nextInt(Math.max(height, 1)),
                random.nextInt(Math.max(width, 1)), random.nextInt(Math.max(height, 1)), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
