/*
 * Checks the editor's own tools, with each test opening a fresh editor through the gallery. NATIVE
 * graphics mode gives bitmaps real pixel content, which the flip test reads.
 */
package com.brivomex.mynameonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    @Test
    public void opacityPanelOpensAndItsBarSetsTheFramesAlpha() {
        Second_Activity editor = App.editor(0);
        View panel = editor.findViewById(R.id.ll123);
        editor.findViewById(R.id.ivopacity).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        ((SeekBar) editor.findViewById(R.id.seekBar1)).setProgress(30);
        // The bar takes effect at once; nothing else has to happen between setting progress and
        // the frame's alpha changing.
        assertEquals(0.3f, editor.findViewById(R.id.mainfram).getAlpha(), 0.001f);

        editor.findViewById(R.id.ivopacity).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void flipMirrorsTheFrameAndASecondTapRestoresIt() {
        Second_Activity editor = App.editor(1);
        ImageView frame = editor.findViewById(R.id.mainfram);
        editor.findViewById(R.id.flip).performClick();
        // The placeholder frame is a triangle in the lower left; mirrored, it stands in the lower right.
        Bitmap mirrored = ((BitmapDrawable) frame.getDrawable()).getBitmap();
        // Samples points a quarter of the width in from each side on the middle row: for a 200 px
        // wide bitmap, x = 50 and x = 150.
        int y = mirrored.getHeight() / 2, left = mirrored.getWidth() / 4, right = mirrored.getWidth() - left;
        // >>> 24 keeps only the alpha byte: 0 for a clear pixel, 0xff for a solid one.
        assertEquals(0, mirrored.getPixel(left, y) >>> 24);
        assertEquals(0xff, mirrored.getPixel(right, y) >>> 24);

        editor.findViewById(R.id.flip).performClick();
        Bitmap restored = ((BitmapDrawable) frame.getDrawable()).getBitmap();
        assertEquals(0xff, restored.getPixel(left, y) >>> 24);
        assertEquals(0, restored.getPixel(right, y) >>> 24);
    }

    @Test
    public void saveWritesTheLayoutAsAPngAndOpensThePreview() {
        Second_Activity editor = App.editor(2);
        View layout = editor.findViewById(R.id.rlsave);
        App.save(editor);

        String folder = Environment.getExternalStorageDirectory() + "/" + Helper_Class.app_name + "/";
        assertTrue(Helper_Class.FinalImagePath, Helper_Class.FinalImagePath.startsWith(folder));
        assertTrue(Helper_Class.FinalImagePath.endsWith(".png"));
        Bitmap saved = BitmapFactory.decodeFile(Helper_Class.FinalImagePath);
        assertNotNull(saved);
        // Equal width ties the file to the size of the rlsave layout itself.
        assertEquals(layout.getWidth(), saved.getWidth());
        // Exactly one file in the folder: a single save writes a single picture and leaves nothing
        // else behind.
        assertEquals(1, new File(folder).list().length);
    }

    @Test
    public void aSaveThatWritesNothingStaysInTheEditorAndSaysSo() throws Exception {
        Second_Activity editor = App.editor(2);
        // A file where the app folder belongs leaves nowhere to write the picture.
        File folder = new File(Environment.getExternalStorageDirectory(), Helper_Class.app_name);
        folder.getParentFile().mkdirs();
        // createNewFile has to succeed, which proves no folder existed yet. With a plain file in
        // its place, the app cannot make the folder.
        assertTrue(folder.createNewFile());
        App.done(editor);

        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerIsHiddenOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric starts with an active network, so the first editor shows the banner.
        assertEquals(View.VISIBLE, App.editor(0).findViewById(R.id.ad_view).getVisibility());
        // Clearing the network before opening a second editor shows that the check runs when the
        // editor is created.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(View.GONE, App.editor(0).findViewById(R.id.ad_view).getVisibility());
    }
}
