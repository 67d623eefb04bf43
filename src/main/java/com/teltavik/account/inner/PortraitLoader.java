package com.teltavik.account.inner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the logged-in user's avatar into the session and tells the screens that wait for it.
 */
public class PortraitLoader {

    public interface PortraitCallback {
        /** code 0 when the avatar of url is now in the session. */
        void onPortraitLoaded(String url, int code);
    }

    private static final List<PortraitCallback> listeners = new ArrayList<PortraitCallback>();

    /** Drops a listener whose screen has closed. */
    public static void removeListener(PortraitCallback callback) {
        synchronized (listeners) {
            listeners.remove(callback);
        }
    }

    /**
     * Adds a listener and, when the session lacks the avatar of the logged-in user, loads it on a
     * thread of its own; the listeners hear of it on the main thread.
     */
    public static void addListener(final AccountContext context, PortraitCallback callback) {
        synchronized (listeners) {
            if (!listeners.contains(callback)) {
                listeners.add(callback);
            }
        }
        UserInfo user = context.session().getUserInfo();
        final String url = user == null ? null : user.getPortraitUrl();
        if (url == null || url.length() == 0 || url.equals(context.session().getPortraitUrl())) {
            return;
        }
        new Thread() {
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                }
                final int code = bitmap == null ? -1 : 0;
                if (bitmap != null) {
                    context.session().setPortraitBitmap(url, bitmap);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        List<PortraitCallback> copy;
                        synchronized (listeners) {
                            copy = new ArrayList<PortraitCallback>(listeners);
                        }
                        for (PortraitCallback listener : copy) {
                            listener.onPortraitLoaded(url, code);
                        }
                    }
                });
            }
        }.start();
    }
}
