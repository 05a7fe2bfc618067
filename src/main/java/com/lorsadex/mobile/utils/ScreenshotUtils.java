/*
 * Turns views into bitmaps and stores bitmaps as PNG images in the shared image collection through
 * MediaStore. shootView and savePic(Bitmap) each make a filename from the current time in seconds,
 * then call savePic(bitmap, path, fileName). That method inserts a MediaStore entry under
 * Pictures/<app name>, writes the PNG into it and broadcasts a media scan. All storage access goes
 * through the activity held by ChituSDK.
 */
package com.lorsadex.mobile.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.lorsadex.game.sdk.ChituSDK;
import com.lorsadex.mobile.info.AppInfo;

import java.io.IOException;
import java.io.OutputStream;

public class ScreenshotUtils {
    // 获取当前屏幕截图，不包含状态栏
    private static Bitmap takeScreenShot(Activity activity) {
        // Copies the decor view's drawing cache and cuts the status bar off the top.
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();

        // 获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        LogUtil.i(statusBarHeight);
        // 获取屏幕长和高
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 去掉状态栏
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width,
                height - statusBarHeight);
        view.destroyDrawingCache();
        return b;
    }

    public static boolean savePic(Bitmap bitmap, String path, String fileName) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // 保存到系统相册
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + AppInfo.getInstance().getAppName());
        Uri insert = null;
        try{
            // If the insert returns null, nothing is written and the method falls through to
            // return false.
            insert = ChituSDK.getInstance().getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if(insert != null) {
                // The stream is closed by try-with-resources before the scan broadcast goes out. A
                // failed compress is turned into an IOException so that the catch block runs.
                try (OutputStream outputStream = ChituSDK.getInstance().getContext().getContentResolver().openOutputStream(insert)) {
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                        throw new IOException("Failed to save bitmap.");
                    }
                }
                // 发送广播更新相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(insert);
                ChituSDK.getInstance().getContext().sendBroadcast(intent);
                return true;
            }
        }catch (IOException e){
            if(insert != null) {
                // Removes the entry that was inserted but not fully written, so no empty image
                // stays in the collection.
                ChituSDK.getInstance().getContext().getContentResolver().delete(insert, null, null);
            }
            e.printStackTrace();
        }
        return false;
    }

    /****
     * 将view转成一个Bitmap
     *
     * @param view 要被转的View
     * @return 一个Bitmap对象
     */
    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED specs let the view measure itself at its own preferred size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();

        // The returned bitmap is the view's own drawing cache, not a copy.
        return cacheBitmap;
    }

    /**
     * 保存图片的储存位置
     * @return 外存卡根目录，没有外存卡时为缓存目录
     */
    public static String getRealPath(Context context) {
        /* 获得SDCard 根目录 , 当没有外存卡时 , 使用内存路径 */
        String mAppRootPath;
        // Uses the external storage root when the media is mounted, and the app cache directory
        // otherwise.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            mAppRootPath=Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        else
            mAppRootPath=context.getCacheDir().getPath();
        return mAppRootPath;
    }

    /**
     * 保存截屏图片
     *
     * @return 是否成功
     */
    public static boolean shootView(View view) {
        try {
            // Without a ChituSDK context, returns false before any capture is attempted.
            if (ChituSDK.getInstance().getContext() == null) {
                return false;
            }

            String path = getRealPath(ChituSDK.getInstance().getContext()) + "/" + AppInfo.getInstance().getAppName() + "/";
            // The name uses whole seconds, so 12345678 ms gives "12345.png".
            String fileName = System.currentTimeMillis() / 1000 + ".png";
            Bitmap bitmap = convertViewToBitmap(view);
            return savePic(bitmap, path, fileName);
        } catch (Exception e) {
            // Any exception from capture or saving gives false instead of propagating.
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 保存截屏图片
     *
     * @return 是否成功
     */
    public static boolean savePic(Bitmap bitmap) {
        String path = getRealPath(ChituSDK.getInstance().getContext()) + "/" + AppInfo.getInstance().getAppName() + "/";
        // Uses the same seconds-based naming as shootView.
        String fileName = System.currentTimeMillis() / 1000 + ".png";
        return savePic(bitmap, path, fileName);
    }

}
