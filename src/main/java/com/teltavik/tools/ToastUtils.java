package com.teltavik.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.teltavik.resource.ResourceUtils;

/**
 * Toasts from any thread: a text, a text key of the pay resources, or either.
 */
public class ToastUtils {

    private static void show(final Context context, final CharSequence text, final int duration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    public static void showText(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    /** The text of a resource key. */
    public static void showResource(Context context, String key) {
        showText(context, ResourceUtils.getInstance().getText(key));
    }

    /** The text of a resource key, or the text itself when it is no key. */
    public static void showToast(Context context, String keyOrText) {
        String text;
        try {
            text = ResourceUtils.getInstance().getText(keyOrText);
        } catch (RuntimeException e) {
            text = null;
        }
        showText(context, text == null || text.length() == 0 ? keyOrText : text);
    }
}
