/*
 * Tests that ScreenshotUtils saves a view or bitmap as a PNG gallery entry through the content
 * resolver. It also checks that nothing is saved without an SDK context, and that the entry is
 * deleted when writing fails. The shadow resolver records inserts and deletions and the
 * application shadow records broadcasts, so each save is checked from what it left behind.
 */
package com.lorsadex.mobile.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.lorsadex.AppTest;
import com.lorsadex.game.sdk.ChituSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public class ScreenshotTest extends AppTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ShadowContentResolver resolver = shadowOf(activity.getContentResolver());

    /** The last gallery entry: its name and folder, its scan broadcast and a PNG in it. */
    private void assertSaved() throws IOException {
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        ContentValues values = inserts.get(inserts.size() - 1).getContentValues();
        String name = values.getAsString(MediaStore.Images.Media.DISPLAY_NAME);
        // The name is the save time in seconds plus .png. The delta of 2 lets a save close to a
        // second boundary still pass.
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(name.replace(".png", "")), 2);
        assertEquals("Pictures/赤兔游戏", values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The scan broadcast's data URI leads back to the written entry, and its first four bytes
        // must be the PNG signature.
        try (InputStream in = activity.getContentResolver().openInputStream(scan.getData())) {
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        }
    }

    /** A view laid out on screen, with the SDK holding the activity. */
    private TextView shownView() {
        ChituSDK.getInstance().setContext(activity);
        TextView view = new TextView(activity);
        view.setText("score 100");
        activity.setContentView(view);
        // Runs the pending layout so the view has a size before it is shot.
        idle();
        return view;
    }

    @Test
    public void shootViewAndSavePicWriteAPngIntoTheGallery() throws IOException {
        TextView view = shownView();
        assertTrue(ScreenshotUtils.shootView(view));
        assertSaved();
        assertTrue(ScreenshotUtils.savePic(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertSaved();
    }

    @Test
    public void withoutAContextNothingIsSaved() {
        // newProcess cleared the SDK, so no context is set and nothing is inserted.
        assertFalse(ScreenshotUtils.shootView(new TextView(activity)));
        assertTrue(resolver.getInsertStatements().isEmpty());
    }

    @Test
    public void anUnwritableEntryIsDeletedAndNothingIsSaved() {
        TextView view = shownView();
        // A throwaway insert shows which id the shadow resolver hands out. The next two ids are
        // the entries savePic and shootView will create, and both get a stream that throws on
        // write.
        Uri probe = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Uri next = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(probe) + 1);
        Uri after = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(next) + 1);
        for (Uri uri : new Uri[]{next, after}) {
            resolver.registerOutputStream(uri, new OutputStream() {
                @Override
                public void write(int b) throws IOException {
                    throw new IOException("disk full");
                }
            });
        }
        assertFalse(ScreenshotUtils.savePic(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertFalse(ScreenshotUtils.shootView(view));
        // Each failed write removes its own entry, in the order the saves ran.
        assertEquals(Arrays.asList(next, after), resolver.getDeletedUris());
    }
}
