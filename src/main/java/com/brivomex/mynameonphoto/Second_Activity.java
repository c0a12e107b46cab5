/*
 * An editing screen that shows the chosen frame image over a layout and lets the user add text
 * rendered as bitmaps and stickers, fade the frame, mirror it, and save the result. Text goes from
 * the addtext dialog through AddText, which draws the string with the picked font and the shared
 * textcolor into a bitmap handed to textLayerView. Stickers come back through onActivityResult
 * under request code 200. Saving runs the Save task, which captures saveLayout on the UI thread
 * through saveLayoutToFile, writes a PNG, records its path in Helper_Class.FinalImagePath and
 * opens the preview. Helper_Class.selectedPosition picks the frame for both the initial load and
 * the flip handler.
 */
package com.brivomex.mynameonphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.brivomex.mynameonphoto.sticker.StickerLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class Second_Activity extends Activity {

    /**
     * Banner ad view. An ad is requested only if isOnline is true during onCreate; otherwise the
     * view is hidden.
     */
    private AdView mAdView;

    private Context context;
    /**
     * Last frame opacity computed by the seek bar listener, in the range 0 to 1.
     */
    float alphaValue;

    private Resources resources;
    SeekBar seekBar;
    ImageView flipButton, frameImage;
    /**
     * 0 means the frame is shown from its resource, 1 means it is shown as a mirrored bitmap; the
     * flip listener switches between the two.
     */
    int flipState;


    /**
     * Asset font names. AddText indexes this array with the row position picked in the font list,
     * and List_Adapter is built from this same array, so the rows and the fonts stay aligned.
     */
    String[] fontFiles = {"creative1.otf", "creative2.ttf", "creative3.ttf",
            "creative4.TTF", "creative5.ttf", "creative6.ttf", "creative7.ttf",
            "creative8.ttf", "creative9.ttf", "creative10.TTF",
            "creative11.ttf", "creative12.ttf", "creative13.ttf",
            "creative14.TTF", "creative15.ttf", "creative16.otf"};
    Animation Animationin, outanimation;
    /**
     * 0 while the opacity panel is hidden, 1 while it is shown; toggled by the ivopacity click.
     */
    int toggleState = 0;
    int effectIndex, shadowIndex, adjustIndex;
    LinearLayout seekbarlayout, opacityLayout;
    /**
     * ARGB text color, starting as opaque blue. It colors the dialog input, seeds the color picker
     * and paints each new text layer.
     */
    int textcolor = 0xff0000FF;
    Button bcolor;
    PhotoSortrView123 textLayerView;
    ImageView removetext, ivtext, back;

    private InterstitialAd mInterstitialAd;
    private StickerLayout mStickerLayout;

    @Override
    public void onBackPressed() {
        // The default onBackPressed already finishes the activity; the gallery is then started
        // with CLEAR_TOP. Any error, including running out of memory, is ignored.
        super.onBackPressed();
        try {
            Intent i = new Intent(getApplicationContext(), Frame_GridView_Activity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            finish();
            startActivity(i);
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
        }

    }


    /**
     * Drawing cache bitmaps from the latest and the previous capture. saveLayoutToFile recycles
     * the older one once a different capture replaces it.
     */
    private Bitmap currentBitmap = null;
    private Bitmap previousBitmap = null;

    private void setupBannerAd() {
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    private void setupInterstialAd() {
        // A new interstitial is built on every call. It is shown from onAdLoaded whenever loading
        // finishes, not at the place where this method is called.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_id_interstitial));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new InterstitialLoadedListener());

    }

    class InterstitialLoadedListener extends AdListener {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // Reads the field, so it shows the interstitial most recently created by
            // setupInterstialAd.
            mInterstitialAd.show();
        }
    }

    /**
     * Input field of the text dialog currently open. It is replaced each time addtext runs, and
     * ColorPickedListener recolors it.
     */
    EditText textInput;

    /**
     * Choosing a font row closes the dialog. With empty input it only shows a toast and adds no
     * layer, but textLayerView is still made visible.
     */
    private void addtext() {
        try {
            final Dialog dialog = new Dialog(Second_Activity.this, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.text_tab_text_dialog);
            textInput = dialog.findViewById(R.id.edtText);
            final Button close = dialog.findViewById(R.id.btnClose);
            bcolor = dialog.findViewById(R.id.bcolor);
            // Shows the typed text in the color the new layer will get.
            textInput.setTextColor(textcolor);
            class ColorButtonClickListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    colorpicker();
                }
            }
            bcolor.setOnClickListener(new ColorButtonClickListener());

            close.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            ListView lv = dialog.findViewById(R.id.list);
            lv.setAdapter(new List_Adapter(this, fontFiles));
            lv.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position,
                                        long id) {
                    // Only an exactly empty string is rejected, so text made only of spaces still
                    // becomes a layer.
                    if (textInput.getText().toString().equals("")) {
                        Toast.makeText(Second_Activity.this, "Add Text",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        AddText(textInput.getText().toString(), position);
                    }
                    if (textLayerView.getVisibility() == View.GONE) {
                        textLayerView.setVisibility(View.VISIBLE);
                    }
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception e) {
            Toast.makeText(Second_Activity.this, "ERROR", Toast.LENGTH_SHORT)
                    .show();
        }
    }


    /**
     * Draws str at size 100 with the chosen font into a bitmap fitted to the text, then passes it
     * to textLayerView as a drawable. fontIndex must be valid for fontFiles, and str must not be
     * empty, because a width of 0 makes createBitmap throw.
     */
    @SuppressWarnings("deprecation")
    private void AddText(String str, int fontIndex) {
        Typeface tf = Typeface.createFromAsset(getAssets(), fontFiles[fontIndex]);
        Paint textPaint = new Paint();
        textPaint.setTextSize(100);
        textPaint.setTypeface(tf);
        textPaint.setTextAlign(Align.LEFT);
        textPaint.setColor(textcolor);
        // ascent is negative, so -ascent is the distance from the top edge to the baseline; adding
        // 0.5 before the cast rounds it, for example -92.8 gives 93.
        float baseline = (int) (-textPaint.ascent() + 0.5f); // round
        int width = (int) (textPaint.measureText(str) + 0.5f); // round
        // Baseline plus descent plus 50 pixels of spare space below, for example 93 + 24.4 + 50 =
        // 167.4, which becomes 167.
        int height = (int) (baseline + textPaint.descent() + 50.0f);
        Bitmap image = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // Drawn at x 0 and y baseline, so the tallest glyphs reach the top edge of the bitmap.
        canvas.drawText(str, 0, baseline, textPaint);
        Drawable d = new BitmapDrawable(getResources(), image);
        textLayerView.loadText(this, d);
    }

    public void colorpicker() {
        // The picker opens on the current textcolor.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, textcolor,
                new ColorPickedListener());
        dialog.show();
    }

    class ColorPickedListener implements OnAmbilWarnaListener {
        @Override
        public void onOk(AmbilWarnaDialog dialog, int color) {
            // color is the color selected by the user.
            textInput.setTextColor(color);
            // Only layers added after this use the new color; existing layers are already fixed
            // bitmaps.
            textcolor = color;
        }

        @Override
        public void onCancel(AmbilWarnaDialog dialog) {

        }
    }

    /**
     * Public and taking a View, so it can act as a layout onClick handler; it opens the text
     * dialog.
     */
    public void finalclick(View v) {
        addtext();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_effect_activity);

        saveLayout = findViewById(R.id.rlsave);
        frameImage = findViewById(R.id.mainfram);
        removetext = findViewById(R.id.ivtextremove);
        ivtext = findViewById(R.id.ivtext);
        Animationin = AnimationUtils.loadAnimation(this, R.anim.in);
        outanimation = AnimationUtils.loadAnimation(this, R.anim.out);
        seekbarlayout = findViewById(R.id.llskbar);
        opacityLayout = findViewById(R.id.ll123);

        seekBar = findViewById(R.id.seekBar1);
        back = findViewById(R.id.btnback);
        flipButton = findViewById(R.id.flip);

        Helper_Class.count_effect = 0;
        textLayerView = findViewById(R.id.photosortr123);
        mStickerLayout = findViewById(R.id.sticker_layout);
        mStickerLayout.setZoomRes(R.mipmap.ic_resize);
        mStickerLayout.setRemoveRes(R.mipmap.ic_remove);
        mStickerLayout.setRotateRes(R.mipmap.ic_rotate);
        // Kept so the Save task can pass it to the media scanner.
        context = this;

        // Helper_Class.selectedPosition, set by the gallery, picks the frame. The flip handler
        // reloads the same entry, so both must use the same index.
        frameImage.setImageResource(Helper_Class.frame[Helper_Class.selectedPosition]);

        mAdView = findViewById(R.id.ad_view);
        // Checked once, when the screen is created.
        if (isOnline()) {
            try {
                setupBannerAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // hide Ad its not working on no internet


            mAdView.setVisibility(View.GONE);

        }

        class BackClickListener implements OnClickListener {
            @Override
            public void onClick(View v) {
                try {
                    // An interstitial is requested before leaving; it shows whenever it finishes
                    // loading.
                    setupInterstialAd();
                    Intent intent = new Intent(getApplicationContext(), Frame_GridView_Activity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                }
            }
        }
        back.setOnClickListener(new BackClickListener());

        // The listener is attached only afterwards, so these calls set the bar to 50 without
        // changing the frame's alpha until the user moves the bar.
        seekBar.setProgress(seekBar.getMax());
        seekBar.setProgress(50);
        class OpacitySeekListener implements OnSeekBarChangeListener {


            @SuppressLint("NewApi")
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                try {
                    // Progress divided by the maximum, for example 50 out of 100 gives 0.5.
                    alphaValue = (float) i / (float) seekBar.getMax();
                    frameImage
                            .setAlpha(alphaValue);
                } catch (Exception e) {

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        }
        seekBar.setOnSeekBarChangeListener(new OpacitySeekListener());
        class FlipClickListener implements OnClickListener {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Decodes the frame again and mirrors it horizontally with a scale of -1 on x.
                // Switching back reloads the resource instead of mirroring a second time.
                if (flipState == 0) {
                    Matrix matrix = new Matrix();
                    matrix.preScale(-1.0f, 1.0f);
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                            Helper_Class.frame[Helper_Class.selectedPosition]);
                    frameImage.setImageBitmap(Bitmap.createBitmap(bmp, 0, 0,
                            bmp.getWidth(), bmp.getHeight(), matrix, true));
                    flipState = 1;
                } else if (flipState == 1) {
                    frameImage
                            .setImageResource(Helper_Class.frame[Helper_Class.selectedPosition]);
                    flipState = 0;
                }
            }
        }
        flipButton.setOnClickListener(new FlipClickListener());

    }

    /**
     * Root layout that Save captures and writes to the file.
     */
    RelativeLayout saveLayout;

    /**
     * Handles layout clicks, choosing the action by the view id.
     */
    public void onclickhandler(View v) {
        switch (v.getId()) {
            case R.id.framedone:
                try {
                    // Each click starts a new Save task; the file path is built inside the task.
                    new Save().execute("/sdcard/abc.jpg");
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;



            case R.id.ivframegallery1:
                try {
                    setupInterstialAd();
                    Intent i = new Intent(getApplicationContext(),
                            Frame_GridView_Activity.class);
                    // Unlike the back button, this does not finish the screen or clear the stack
                    // above the gallery.
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;



            // Toggles the opacity panel and resets the effect, shadow and adjust indices when
            // opening it. The seek bar layout is hidden in both states.
            case R.id.ivopacity:
                if (toggleState == 0) {
                    toggleState = 1;
                    effectIndex = 0;
                    shadowIndex = 0;
                    adjustIndex = 0;
                    opacityLayout.startAnimation(outanimation);
                    opacityLayout.setVisibility(View.VISIBLE);
                    seekbarlayout.setVisibility(View.GONE);
                } else {
                    toggleState = 0;
                    opacityLayout.startAnimation(Animationin);
                    opacityLayout.setVisibility(View.GONE);
                    seekbarlayout.setVisibility(View.GONE);
                }
                break;

            case R.id.ivtextremove:
                textLayerView.removeImages();

                break;

            case R.id.bsticker:
                try {
                    setupInterstialAd();
                    // Request code 200 must match the check in onActivityResult, or the chosen
                    // sticker is never added.
                    startActivityForResult(new Intent(this, StickerSelectorListActivity.class), 200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, writes the layout to a PNG with a random
     * UUID name, and opens the preview once it is written; if it is not, says so and stays here.
     */
    private class Save extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... urls) {

            // .............Save textlayers Layout................
            final String image_name = UUID.randomUUID().toString() + ".png";
            // The drawing cache belongs to the view, so the capture runs on the UI thread while this one waits.
            FutureTask<Bitmap> save = new FutureTask<Bitmap>(new Callable<Bitmap>() {
                public Bitmap call() {
                    return saveLayoutToFile(saveLayout, Environment.getExternalStorageDirectory() + "/" + Helper_Class.app_name + "/" + image_name);
                }
            });
            // save.get() blocks this background thread until the capture has run on the UI thread.
            runOnUiThread(save);
            try {
                // A null result means no file was written; returning null makes onPostExecute show
                // the failure toast.
                if (save.get() == null) {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
            imagefile = new File(Environment.getExternalStorageDirectory() + "/" + Helper_Class.app_name + "/" + image_name);

            // .............Scan new created Photo................
            MediaScannerConnection.scanFile(context,
                    new String[]{imagefile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });

            // The path is stored in the shared static field before being returned.
            Helper_Class.FinalImagePath = Environment.getExternalStorageDirectory() + "/" + Helper_Class.app_name + "/" + image_name;
            return Helper_Class.FinalImagePath;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed whether or not the save succeeded.
            pd.dismiss();
            if (file_url == null) {
                Toast.makeText(Second_Activity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }

            setupInterstialAd();

            Intent i = new Intent(Second_Activity.this, NameonphotoPreViewActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }

        /**
         * Both belong to one task instance, and every save click creates a new instance.
         */
        ProgressDialog pd;
        File imagefile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Second_Activity.this);
            // Cannot be cancelled, so the screen stays blocked until onPostExecute dismisses the
            // dialog.
            pd.setCancelable(false);
            pd.setMessage("Loading...");
            pd.show();
        }

    }

    /**
     * Captures the view through its drawing cache and writes a PNG. Returns null when no file was
     * written.
     */
    public Bitmap saveLayoutToFile(RelativeLayout viewRoot, String filePath) {
        // Builds the view's drawing cache; getDrawingCache then returns the bitmap the view holds.
        viewRoot.setDrawingCacheEnabled(true);
        viewRoot.buildDrawingCache();
        // Shifts the last capture into previousBitmap before taking the new one.
        previousBitmap = currentBitmap;
        currentBitmap = viewRoot.getDrawingCache();
        try {
            // Creates the app folder. The result is not checked; a missing folder shows up as an
            // exception from FileOutputStream, and the method then returns null.
            new File(
                    Environment.getExternalStorageDirectory() + File.separator
                            + Helper_Class.app_name + File.separator).mkdirs();
            // try-with-resources closes the stream. Android ignores the quality value of 100 for
            // PNG, which is lossless.
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on both the success path and the failure path.
            viewRoot.destroyDrawingCache();
        }
        // The older capture is recycled only if it is a different object that has not already been
        // recycled.
        if (previousBitmap != null) {
            if (previousBitmap != currentBitmap
                    && !previousBitmap.isRecycled()) {
                previousBitmap.recycle();

                previousBitmap = null;
            }
        }
        System.gc();
        return currentBitmap;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // False when there is no active network, and true only if that network is connected or
        // connecting.
        return cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == 200) {
            // The sticker comes from the "res" int extra, with 0 used when the extra is missing.
            mStickerLayout.addSticker(data.getIntExtra("res", 0));
        }
    }
}
