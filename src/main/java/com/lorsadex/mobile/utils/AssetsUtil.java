/*
 * Loads one bitmap from the app's assets and closes the stream after decoding.
 */
package com.lorsadex.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {
    /** The decoded asset, or null when there is none of that name. */
    public static Bitmap getBitmap(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            // decodeStream can also return null when the data is not an image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
