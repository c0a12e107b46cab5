/*
 * Each sticker is kept as a centre, an angle and a scale, not as bounds. onDraw maps the canvas
 * into each sticker's frame, and hit maps a touch back with the inverse rotation. current is
 * shared by drawing and touching. A touch's mode is chosen on DOWN and kept until the next DOWN.
 * Every event stores its point, so MOVE works on the step since the previous event.
 */
package com.brivomex.mynameonphoto.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Stickers over the frame. The sticker last added or touched shows its handles: remove at the
 * top-left corner, rotate at the top-right, zoom at the bottom-right. A finger drags a sticker by
 * its body; a touch that misses every sticker hides the handles and passes on to the views below.
 */
public class StickerLayout extends View {

    /**
     * What a touch does, and the index of the handle that does it.
     */
    static final int DRAG = 0, REMOVE = 1, ROTATE = 2, ZOOM = 3;
    /**
     * Corner of each handle, in half widths and half heights from the sticker's centre.
     */
    private static final int[] CORNER_X = {0, -1, 1, 1}, CORNER_Y = {0, -1, -1, 1};

    static class Sticker {
        Drawable image;
        /**
         * x and y are the centre in view pixels. angle is in degrees as passed to Canvas.rotate,
         * where positive turns clockwise on screen.
         */
        float x, y, angle, scale = 1;
    }

    final ArrayList<Sticker> stickers = new ArrayList<>();
    Sticker current;
    /**
     * Indexed by mode, so the DRAG slot stays null. A handle that was never set is skipped in both
     * drawing and hit testing.
     */
    private final Drawable[] handles = new Drawable[4];
    private int mode;
    private float lastX, lastY;

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRemoveRes(int res) {
        handles[REMOVE] = ContextCompat.getDrawable(getContext(), res);
    }

    public void setRotateRes(int res) {
        handles[ROTATE] = ContextCompat.getDrawable(getContext(), res);
    }

    public void setZoomRes(int res) {
        handles[ZOOM] = ContextCompat.getDrawable(getContext(), res);
    }

    /**
     * Puts the sticker in the middle of the view, on top, with its handles.
     */
    public void addSticker(int res) {
        current = new Sticker();
        current.image = ContextCompat.getDrawable(getContext(), res);
        current.x = getWidth() / 2f;
        current.y = getHeight() / 2f;
        stickers.add(current);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker s : stickers) {
            float hw = s.image.getIntrinsicWidth() / 2f, hh = s.image.getIntrinsicHeight() / 2f;
            canvas.save();
            canvas.translate(s.x, s.y);
            canvas.rotate(s.angle);
            canvas.save();
            // The scale sits in its own save so only the image grows. Handles keep their intrinsic
            // size but sit at the scaled corners: a 128 px sticker at scale 2 puts them 128 px
            // from the centre on each axis.
            canvas.scale(s.scale, s.scale);
            s.image.setBounds((int) -hw, (int) -hh, (int) hw, (int) hh);
            s.image.draw(canvas);
            canvas.restore();
            for (int h = REMOVE; s == current && h <= ZOOM; h++) {
                if (handles[h] != null) {
                    // Half the handle's width is used on both axes. hit uses the same half width
                    // as its touch radius.
                    int r = handles[h].getIntrinsicWidth() / 2;
                    int px = (int) (CORNER_X[h] * hw * s.scale), py = (int) (CORNER_Y[h] * hh * s.scale);
                    handles[h].setBounds(px - r, py - r, px + r, py + r);
                    handles[h].draw(canvas);
                }
            }
            canvas.restore();
        }
    }

    /**
     * The handle of the current sticker under (x, y), else DRAG on the sticker's body, else -1.
     */
    private int hit(Sticker s, float x, float y) {
        double a = Math.toRadians(-s.angle);
        float dx = x - s.x, dy = y - s.y;
        // Turns the offset back by the sticker's angle. At 90 degrees, a touch 64 px left of and
        // 64 px below the centre gives lx = 64, ly = 64, which is the zoom corner.
        double lx = dx * Math.cos(a) - dy * Math.sin(a), ly = dx * Math.sin(a) + dy * Math.cos(a);
        float hw = s.image.getIntrinsicWidth() * s.scale / 2, hh = s.image.getIntrinsicHeight() * s.scale / 2;
        for (int h = REMOVE; s == current && h <= ZOOM; h++) {
            if (handles[h] != null
                    && Math.hypot(lx - CORNER_X[h] * hw, ly - CORNER_Y[h] * hh) <= handles[h].getIntrinsicWidth() / 2f) {
                return h;
            }
        }
        return Math.abs(lx) <= hw && Math.abs(ly) <= hh ? DRAG : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Sticker touched = current;
            // The current sticker is tried first, so its handles win over any sticker beneath
            // where they jut past the body. Only on a miss are the stickers tried from the last
            // added down.
            mode = touched == null ? -1 : hit(touched, x, y);
            for (int i = stickers.size() - 1; i >= 0 && mode < 0; i--) {
                touched = stickers.get(i);
                mode = hit(touched, x, y);
            }
            current = mode < 0 ? null : touched;
            if (mode == REMOVE) {
                stickers.remove(current);
                // mode stays REMOVE, so the gesture is still consumed, but its moves do nothing
                // because current is null.
                current = null;
            }
            invalidate();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && current != null) {
            if (mode == DRAG) {
                current.x += x - lastX;
                current.y += y - lastY;
            } else if (mode == ROTATE) {
                // The turn equals the change in the finger's direction about the centre. Moving
                // from (+64, -64) to (+64, +64) goes from -45 to 45 degrees, a 90 degree turn.
                current.angle += (float) Math.toDegrees(Math.atan2(y - current.y, x - current.x)
                        - Math.atan2(lastY - current.y, lastX - current.x));
            } else if (mode == ZOOM) {
                // The scale follows the ratio of distances from the centre: moving from 90.5 px
                // out to 181 px out doubles it.
                current.scale *= (float) (Math.hypot(x - current.x, y - current.y)
                        / Math.hypot(lastX - current.x, lastY - current.y));
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        // A miss returns false, which leaves the touch to the views below.
        return mode >= 0;
    }
}
