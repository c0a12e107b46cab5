/*
 * Follows one sticker from the picker to its removal. Each gesture is checked by the numbers it
 * leaves in the Sticker fields. Gestures go to rlsave so they pass through the real view order.
 */
package com.brivomex.mynameonphoto.sticker;

import static com.brivomex.mynameonphoto.App.drag;
import static com.brivomex.mynameonphoto.App.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.brivomex.mynameonphoto.App;
import com.brivomex.mynameonphoto.R;
import com.brivomex.mynameonphoto.Second_Activity;
import com.brivomex.mynameonphoto.StickerSelectorListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    @Test
    public void aStickerPickedInThePickerIsPlacedMovedTurnedScaledAndRemoved() {
        Second_Activity editor = App.editor(0);
        editor.findViewById(R.id.bsticker).performClick();
        IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // 200 is the request code the editor uses for the sticker picker.
        assertEquals(200, request.requestCode);
        StickerSelectorListActivity picker = App.start(StickerSelectorListActivity.class, request.intent);
        GridView grid = picker.findViewById(R.id.sticker_grid);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(R.drawable.sticker2, result.getIntExtra("res", 0));

        StickerLayout stickers = editor.findViewById(R.id.sticker_layout);
        // A cancelled result must add nothing; only RESULT_OK with an id places a sticker.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, stickers.stickers.size());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals(1, stickers.stickers.size());
        StickerLayout.Sticker sticker = stickers.stickers.get(0);
        assertEquals(stickers.getWidth() / 2f, sticker.x, 0.5f);

        // The sticker is 128 px square: its handles sit 64 px from its centre on each axis.
        View picture = editor.findViewById(R.id.rlsave);
        float x = sticker.x, y = sticker.y;
        // A press at the centre hits the body, so the drag moves the centre by the full step.
        drag(picture, x, y, x + 30, y + 20);
        assertEquals(x + 30, sticker.x, 0.01f);
        assertEquals(y + 20, sticker.y, 0.01f);

        x = sticker.x;
        y = sticker.y;
        // Starts on the rotate handle at (+64, -64) and swings to (+64, +64). About the centre
        // that is -45 to 45 degrees, a 90 degree turn.
        drag(picture, x + 64, y - 64, x + 64, y + 64);
        assertEquals(90, sticker.angle, 0.01f);
        // Turned a quarter clockwise, the zoom handle stands at the lower left.
        drag(picture, x - 64, y + 64, x - 128, y + 128);
        // The distance from the centre goes from 90.5 px to 181 px, which doubles the scale.
        // Neither the turn nor the zoom moves the centre, so x and y still hold it.
        assertEquals(2, sticker.scale, 0.01f);
        // Twice the size and turned, the remove handle stands at the upper right.
        touch(picture, MotionEvent.ACTION_DOWN, x + 128, y - 128);
        // In the sticker's own frame this touch lands at (-128, -128), the remove corner at scale
        // 2. The sticker therefore goes on the press alone.
        assertEquals(0, stickers.stickers.size());
    }
}
