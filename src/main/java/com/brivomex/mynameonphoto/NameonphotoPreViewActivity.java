package com.brivomex.mynameonphoto;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class NameonphotoPreViewActivity extends AppCompatActivity {
    ImageView facebookIcon;
    ImageView instagramIcon;
    TextView PathText;
    ImageView PreviewImage;
    ImageView ShareMoreIcon;
    ImageView TwitterIcon;
    ImageView WhatsappIcon;

    /**
     * The check must come first: setPackage pins the intent to one app, and starting it with that
     * app absent would throw ActivityNotFoundException instead of reaching the toast.
     */
    class WhatsappShareListener implements View.OnClickListener {
        public void onClick(View v) {
            if (NameonphotoPreViewActivity.this.isPackageInstalled("com.whatsapp", NameonphotoPreViewActivity.this)) {
                Intent shareIn = new Intent("android.intent.action.SEND");
                shareIn.setType("image/*");
                // The text extra joins two Helper_Class fields; with app_name "Demo" and
                // package_name "pkg" it reads "Demo Create By : pkg".
                shareIn.putExtra("android.intent.extra.TEXT", Helper_Class.app_name + " Create By : " + Helper_Class.package_name);
                shareIn.setPackage("com.whatsapp");
                // The image goes as a file URI built from FinalImagePath, the same file shown in
                // the preview.
                shareIn.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(Helper_Class.FinalImagePath)));
                NameonphotoPreViewActivity.this.startActivity(shareIn);
                // Returning here keeps the toast for the case where the package check fails.
                return;
            }
            Toast.makeText(NameonphotoPreViewActivity.this.getApplicationContext(), "Please Install Whastapp", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same check-then-send flow as the previous listener, for the package named in the check.
     */
    class InstagramShareListener implements View.OnClickListener {
        public void onClick(View v) {
            if (NameonphotoPreViewActivity.this.isPackageInstalled("com.instagram.android", NameonphotoPreViewActivity.this)) {
                Intent shareIn = new Intent("android.intent.action.SEND");
                shareIn.setType("image/*");
                shareIn.putExtra("android.intent.extra.TEXT", Helper_Class.app_name + " Create By : " + Helper_Class.package_name);
                shareIn.setPackage("com.instagram.android");
                shareIn.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(Helper_Class.FinalImagePath)));
                NameonphotoPreViewActivity.this.startActivity(shareIn);
                return;
            }
            Toast.makeText(NameonphotoPreViewActivity.this.getApplicationContext(), "Please Install Instagram", Toast.LENGTH_LONG).show();
        }
    }

    class GenericShareListener implements View.OnClickListener {
        public void onClick(View v) {
            Intent shareIn = new Intent("android.intent.action.SEND");
            shareIn.setType("image/*");
            shareIn.putExtra("android.intent.extra.TEXT", Helper_Class.app_name + " Create By : " + Helper_Class.package_name);
            shareIn.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(Helper_Class.FinalImagePath)));
            NameonphotoPreViewActivity.this.startActivity(shareIn);
        }
    }

    /**
     * Same check-then-send flow as the other app-specific listeners, for its own package.
     */
    class FacebookShareListener implements View.OnClickListener {
        public void onClick(View v) {
            if (NameonphotoPreViewActivity.this.isPackageInstalled("com.facebook.katana", NameonphotoPreViewActivity.this)) {
                Intent shareIn = new Intent("android.intent.action.SEND");
                shareIn.setType("image/*");
                shareIn.putExtra("android.intent.extra.TEXT", Helper_Class.app_name + " Create By : " + Helper_Class.package_name);
                shareIn.setPackage("com.facebook.katana");
                shareIn.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(Helper_Class.FinalImagePath)));
                NameonphotoPreViewActivity.this.startActivity(shareIn);
                return;
            }
            Toast.makeText(NameonphotoPreViewActivity.this.getApplicationContext(), "Please Install Facebook", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Last of the four package-bound listeners; only the package string and toast text differ.
     */
    class TwitterShareListener implements View.OnClickListener {
        public void onClick(View v) {
            if (NameonphotoPreViewActivity.this.isPackageInstalled("com.twitter.android", NameonphotoPreViewActivity.this)) {
                Intent shareIn = new Intent("android.intent.action.SEND");
                shareIn.setType("image/*");
                shareIn.putExtra("android.intent.extra.TEXT", Helper_Class.app_name + " Create By : " + Helper_Class.package_name);
                shareIn.setPackage("com.twitter.android");
                shareIn.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(Helper_Class.FinalImagePath)));
                NameonphotoPreViewActivity.this.startActivity(shareIn);
                return;
            }
            Toast.makeText(NameonphotoPreViewActivity.this.getApplicationContext(), "Please Install Twitter", Toast.LENGTH_LONG).show();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen hides the status bar for the preview screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.threedcollagemakerpreviewactivity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setTypeface(Typeface.createFromAsset(getAssets(), Helper_Class.FontStylsh));
        setSupportActionBar(toolbar);
        // Clears the title the action bar draws, set on the toolbar just above, so it does not
        // appear beside the toolbar_title view.
        getSupportActionBar().setTitle(null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Elevation is only applied on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            actionBar.setElevation(25.0f);
        }
        this.PreviewImage = findViewById(R.id.PreviewImagView);
        this.PathText = findViewById(R.id.ic_path);
        // decodeFile returns null when the path is missing or not a decodable image, which leaves
        // the preview blank with no error shown.
        this.PreviewImage.setImageBitmap(BitmapFactory.decodeFile(Helper_Class.FinalImagePath));
        this.PathText.setText(Helper_Class.FinalImagePath);
        this.WhatsappIcon = findViewById(R.id.iv_whatsapp);
        this.instagramIcon = findViewById(R.id.iv_instagram);
        this.facebookIcon = findViewById(R.id.iv_facebook);
        this.ShareMoreIcon = findViewById(R.id.iv_Share_More);
        this.TwitterIcon = findViewById(R.id.iv_Twitter);
        // Each icon gets a fresh listener instance; the listeners hold no state and read the path
        // from Helper_Class on every click.
        this.WhatsappIcon.setOnClickListener(new WhatsappShareListener());
        this.instagramIcon.setOnClickListener(new InstagramShareListener());
        this.facebookIcon.setOnClickListener(new FacebookShareListener());
        this.ShareMoreIcon.setOnClickListener(new GenericShareListener());
        this.TwitterIcon.setOnClickListener(new TwitterShareListener());
    }

    /**
     * Any installed package resolves, and NameNotFoundException is the only sign that it is
     * absent. GET_ACTIVITIES only widens the returned info.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Replaces the default back behaviour. With FLAG_ACTIVITY_CLEAR_TOP, an existing
     * Second_Activity in the task comes forward and the activities above it are removed. This
     * activity then finishes.
     */
    public void onBackPressed() {
        try {
            Intent i = new Intent(this, Second_Activity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true makes the inflated menu_main items visible.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; it takes the same route as the
        // back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.share_app) {
            // With share_string "Get " and package_name "pkg" the body becomes "Get pkg"; it is
            // sent as plain text to any app that handles ACTION_SEND.
            String shareBody = Helper_Class.share_string + Helper_Class.package_name;
            Intent sharingIntent = new Intent();
            sharingIntent.setAction("android.intent.action.SEND");
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra("android.intent.extra.TEXT", shareBody);
            startActivity(sharingIntent);
            // Returns the superclass result rather than true after handling the item.
            return super.onOptionsItemSelected(item);
        } else if (item.getItemId() == R.id.moreapp) {
            try {
                // A VIEW intent that no app can handle throws ActivityNotFoundException, caught
                // below to show a toast.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Helper_Class.account_string)));
                return super.onOptionsItemSelected(item);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                return super.onOptionsItemSelected(item);
            }
        } else if (item.getItemId() != R.id.rate_us) {
            return super.onOptionsItemSelected(item);
        } else {
            try {
                // The URI is parsed straight from package_name, the same value appended to the
                // share text, and fails the same way as the branch above when no app handles it.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Helper_Class.package_name)));
                return super.onOptionsItemSelected(item);
            } catch (ActivityNotFoundException e2) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                return super.onOptionsItemSelected(item);
            }
        }
    }
}
