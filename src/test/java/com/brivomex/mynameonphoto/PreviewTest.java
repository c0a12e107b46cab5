/*
 * Checks the preview screen reached through a real save. The image it shows and the path it prints
 * therefore come from a file that was actually written. Sharing and menu actions are checked only
 * by the intents they start, which Robolectric records instead of running.
 */
package com.brivomex.mynameonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {

    @Test
    public void showsTheSavedImageAndSharesItWithInstalledAppsOnly() {
        NameonphotoPreViewActivity preview = App.save(App.editor(0));
        assertNotNull(((BitmapDrawable) ((ImageView) preview.findViewById(R.id.PreviewImagView)).getDrawable()).getBitmap());
        assertEquals(Helper_Class.FinalImagePath, ((TextView) preview.findViewById(R.id.ic_path)).getText().toString());
        assertEquals(preview.getString(R.string.app_name),
                ((TextView) preview.findViewById(R.id.toolbar_title)).getText().toString());

        // No com.whatsapp package is installed at first, so the button must only show a toast and
        // start nothing.
        preview.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("Please Install Whastapp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preview).getNextStartedActivity());

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a PackageInfo is enough for the app to treat the package as installed.
        shadowOf(preview.getPackageManager()).installPackage(whatsapp);
        preview.findViewById(R.id.iv_whatsapp).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        // The shared stream is a file Uri built from FinalImagePath, the same path the save
        // recorded.
        assertEquals(Uri.fromFile(new File(Helper_Class.FinalImagePath)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        preview.findViewById(R.id.iv_Share_More).performClick();
        share = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // No package is set, so the share is open to any app that accepts ACTION_SEND.
        assertNull(share.getPackage());
    }

    @Test
    public void menuSharesTheAppOpensTheStoreAndUpReturnsToTheEditor() {
        NameonphotoPreViewActivity preview = App.save(App.editor(0));
        shadowOf(preview).clickMenuItem(R.id.share_app);
        Intent intent = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        // The text is share_string followed directly by package_name, with no separator added.
        assertEquals(Helper_Class.share_string + Helper_Class.package_name, intent.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(preview).clickMenuItem(R.id.moreapp);
        assertEquals(Uri.parse(Helper_Class.account_string), shadowOf(preview).getNextStartedActivity().getData());
        shadowOf(preview).clickMenuItem(R.id.rate_us);
        // Rate us opens the same address that the share text carries.
        assertEquals(Uri.parse(Helper_Class.package_name), shadowOf(preview).getNextStartedActivity().getData());

        shadowOf(preview).clickMenuItem(android.R.id.home);
        // Up reaches the editor by starting it, checked the same way as every other screen change.
        App.next(preview, Second_Activity.class);
    }
}
