/*
 * Checks the gallery against Helper_Class.frame and the routes back to it from the editor.
 * Drawables are compared by the resource they were created from, through Robolectric's shadow,
 * rather than by pixels.
 */
package com.brivomex.mynameonphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameGalleryTest {

    @Test
    public void gridShowsEveryFrameAndATapOpensItInTheEditor() {
        Frame_GridView_Activity gallery = App.launch();
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        // Every frame must be laid out at once, so all cells have to fit on screen together.
        assertEquals(Helper_Class.frame.length, grid.getChildCount());
        ImageView third = grid.getChildAt(2).findViewById(R.id.country_photo);
        assertEquals(R.drawable.frame3, shadowOf(third.getDrawable()).getCreatedFromResId());

        // Cell 2 holds the third frame, so the editor must show frame3.
        grid.getChildAt(2).performClick();
        Second_Activity editor = App.next(gallery, Second_Activity.class);
        ImageView frame = editor.findViewById(R.id.mainfram);
        assertEquals(R.drawable.frame3, shadowOf(frame.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backKeyBackAndFramesButtonsReturnToTheGallery() {
        // Each way back is tried on a new editor, and each must start the gallery again.
        Second_Activity editor = App.editor(0);
        editor.findViewById(R.id.btnback).performClick();
        App.next(editor, Frame_GridView_Activity.class);

        editor = App.editor(1);
        editor.findViewById(R.id.ivframegallery1).performClick();
        App.next(editor, Frame_GridView_Activity.class);

        editor = App.editor(2);
        editor.onBackPressed();
        App.next(editor, Frame_GridView_Activity.class);
    }
}
