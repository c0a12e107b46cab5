/*
 * Text pictures are drawables in one list that sets both drawing order and hit order. onDraw
 * paints them first to last, and a touch picks the last one that contains it, so the newest layer
 * is on top. Moving a layer only changes its bounds.
 */
package com.brivomex.mynameonphoto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws the text layers over the frame; a finger drags the topmost layer it lands on. A layer's
 * bounds are its place in this view.
 */
public class PhotoSortrView123 extends View {

    final ArrayList<Drawable> layers = new ArrayList<>();
    private Drawable dragged;
    private float lastX, lastY;

    public PhotoSortrView123(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the layer centred in the view, over the layers added before it.
     */
    public void loadText(Context context, Drawable d) {
        // Uses the view's current size. Before layout the size is 0, so a 100x40 layer gets its
        // corner at (-50, -20).
        int left = (getWidth() - d.getIntrinsicWidth()) / 2;
        int top = (getHeight() - d.getIntrinsicHeight()) / 2;
        d.setBounds(left, top, left + d.getIntrinsicWidth(), top + d.getIntrinsicHeight());
        layers.add(d);
        invalidate();
    }

    public void removeImages() {
        layers.clear();
        invalidate();
    }

    /**
     * Keeps each layer where it was relative to the centre; a layer added while the view was gone
     * ends up centred once it is laid out.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        for (Drawable layer : layers) {
            // Uses integer halves. Going from 0x0 to 400x300 shifts layers by (200, 150), which
            // puts that (-50, -20) corner at (150, 130) and the centre at (200, 150).
            moveBy(layer, (w - oldw) / 2, (h - oldh) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Drawable layer : layers) {
            layer.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragged = null;
            // There is no break, so a later match replaces an earlier one and the layer drawn last
            // wins.
            for (Drawable layer : layers) {
                if (layer.getBounds().contains((int) x, (int) y)) {
                    dragged = layer;
                }
            }
            lastX = x;
            lastY = y;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragged != null) {
            int dx = (int) (x - lastX), dy = (int) (y - lastY);
            moveBy(dragged, dx, dy);
            // Adds the truncated step rather than x itself. Leftover fractions of a pixel then
            // carry over to the next move instead of being lost.
            lastX += dx;
            lastY += dy;
            invalidate();
        }
        // Returns false when DOWN misses every layer, so this view does not claim the gesture.
        // dragged stays set through UP until the next DOWN.
        return dragged != null;
    }

    private static void moveBy(Drawable layer, int dx, int dy) {
        Rect bounds = layer.copyBounds();
        bounds.offset(dx, dy);
        layer.setBounds(bounds);
    }
}
