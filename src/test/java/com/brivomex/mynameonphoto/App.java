/*
 * Test helpers that walk the real screen flow under Robolectric. Each screen is built from the
 * intent its predecessor recorded, so a test checks both what was started and what the new screen
 * does with that intent. Touches go through dispatchTouchEvent on a parent, so they meet the same
 * view order a finger would.
 */
package com.brivomex.mynameonphoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Drives the app as a user does: from the launcher, one screen after the other.
 */
public class App {

    public static Frame_GridView_Activity launch() {
        // Starts the gallery with the same intent a launcher would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brivomex.mynameonphoto");
        return start(Frame_GridView_Activity.class, launch);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start and resume and makes the window visible. Idling the main
        // looper then runs posted work, so views have their sizes before a test touches them.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Starts the screen that the given one asked for last, which has to be of the given type.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the intent off the recorded queue, so each start is checked
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /**
     * Opens the editor on the frame at the given cell of the gallery.
     */
    public static Second_Activity editor(int cell) {
        Frame_GridView_Activity gallery = launch();
        RecyclerView grid = gallery.findViewById(R.id.recycler_view);
        grid.getChildAt(cell).performClick();
        return next(gallery, Second_Activity.class);
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Drags a finger on the picture from one point to another.
     */
    public static void drag(View picture, float fromX, float fromY, float toX, float toY) {
        touch(picture, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(picture, MotionEvent.ACTION_MOVE, toX, toY);
        touch(picture, MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * Taps the editor's done button and lets the save run to its end.
     */
    public static void done(Second_Activity editor) {
        // AsyncTasks now run their background work inline on the calling thread. The looper idle
        // afterwards delivers whatever they post back to the main thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor.findViewById(R.id.framedone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Saves the editor's picture and opens the preview of it.
     */
    public static NameonphotoPreViewActivity save(Second_Activity editor) {
        done(editor);
        return next(editor, NameonphotoPreViewActivity.class);
    }
}
