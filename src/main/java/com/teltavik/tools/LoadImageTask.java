package com.teltavik.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from a URL into a view: as an ImageView's image when asImage is set, otherwise
 * as the view's background. Nothing changes when the image cannot be loaded.
 */
public class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

    private final View target;
    private final boolean asImage;

    public LoadImageTask(View target, boolean asImage) {
        this.target = target;
        this.asImage = asImage;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (asImage && target instanceof ImageView) {
            ((ImageView) target).setImageBitmap(bitmap);
        } else {
            target.setBackgroundDrawable(new BitmapDrawable(target.getResources(), bitmap));
        }
    }
}
