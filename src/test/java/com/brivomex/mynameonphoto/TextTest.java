/*
 * Checks the text tool from the dialog down to the layers it leaves in PhotoSortrView123. write
 * drives the dialog the way a user does. NATIVE graphics mode lets the colour test read real
 * pixels from a layer bitmap.
 */
package com.brivomex.mynameonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.brivomex.mynameonphoto.App.touch;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

    /**
     * Opens the text dialog, types the text and taps the font row.
     */
    static void write(Second_Activity editor, String text, int font) {
        editor.findViewById(R.id.ivtext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtText)).setText(text);
        ListView fonts = dialog.findViewById(R.id.list);
        assertEquals(editor.fontFiles.length, fonts.getCount());
        // Builds the row view from the adapter instead of taking it from the list's children, so
        // any index works whether or not that row is on screen.
        fonts.performItemClick(fonts.getAdapter().getView(font, null, fonts), font, font);
        // Runs whatever the click posted to the main thread before the test checks the layers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoNamesInTwoFontsGiveTwoLayersAndRemoveTakesThemAway() {
        Second_Activity editor = App.editor(0);
        PhotoSortrView123 text = editor.findViewById(R.id.photosortr123);
        write(editor, "Ann", 0);
        // Font 15 means fontFiles must hold at least 16 entries.
        write(editor, "Bob", 15);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals(2, text.layers.size());

        // One tap removes every layer, not just the last one.
        editor.findViewById(R.id.ivtextremove).performClick();
        assertEquals(0, text.layers.size());
    }

    @Test
    public void emptyTextOnlyShowsAToast() {
        Second_Activity editor = App.editor(0);
        write(editor, "", 3);
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((PhotoSortrView123) editor.findViewById(R.id.photosortr123)).layers.size());
    }

    @Test
    public void aFingerDragsTheLayerItLandsOn() {
        Second_Activity editor = App.editor(0);
        PhotoSortrView123 text = editor.findViewById(R.id.photosortr123);
        write(editor, "Ann", 1);
        Rect before = text.layers.get(0).copyBounds();
        // Allows 1 px because the centring divides integers.
        assertEquals(text.getWidth() / 2, before.centerX(), 1);

        // The touch reaches the text through the sticker layer above it, which holds no sticker.
        View picture = editor.findViewById(R.id.rlsave);
        // Sent to rlsave, the parent of both layers, so the touch routing is tested along with the
        // drag.
        App.drag(picture, before.centerX(), before.centerY(), before.centerX() + 40, before.centerY() + 30);
        Rect after = text.layers.get(0).getBounds();
        // The offsets are exact because whole-pixel moves give integer steps with nothing
        // truncated.
        assertEquals(before.left + 40, after.left);
        assertEquals(before.top + 30, after.top);
    }

    @Test
    public void aColourPickedWithOkReachesTheNextLayer() {
        Second_Activity editor = App.editor(0);
        editor.findViewById(R.id.ivtext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bcolor).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Idling lets the picker lay out, so the hue bar has a height before it is touched.
        shadowOf(Looper.getMainLooper()).idle();
        View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
        touch(hue, MotionEvent.ACTION_DOWN, 1, hue.getHeight() / 2f);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int colour = editor.textcolor;
        // Must differ from 0xff0000FF, which shows the touch on the hue bar changed the colour.
        assertNotEquals(0xff0000FF, colour);
        assertEquals(colour, ((EditText) dialog.findViewById(R.id.edtText)).getCurrentTextColor());
        // Closes this dialog so write can open a fresh one. That new dialog must still use the
        // colour kept in editor.textcolor.
        dialog.cancel();

        write(editor, "Ann", 2);
        Bitmap layer = ((BitmapDrawable) ((PhotoSortrView123) editor.findViewById(R.id.photosortr123)).layers.get(0)).getBitmap();
        int[] pixels = new int[layer.getWidth() * layer.getHeight()];
        layer.getPixels(pixels, 0, layer.getWidth(), 0, 0, layer.getWidth(), layer.getHeight());
        // Only one pixel has to match the picked colour exactly, since edge pixels may be blended.
        assertTrue(Arrays.stream(pixels).anyMatch(p -> p == colour));
    }
}
