/*
 * Runs the photo-frame editor screen: a photo sits under a frame overlay in canvasLayout, can be
 * dragged, pinched and rotated, and can be decorated with text, stickers, color filters and an
 * opacity setting before the whole layout is snapshotted to a JPEG for saving or sharing. The
 * photo lives in the static currentBitmap, which starts as HomeActivity.chosenBitmap and is
 * replaced by gallery or camera results in onActivityResult; the opacity, sticker, effects,
 * frames, save and share buttons refuse to act while it is null. Four panels (opacity bar, filter
 * list, frames popup, sticker list) are toggled through boolean flags so that only one shows at a
 * time. Eight frames are bundled drawables, and ten more are fetched on demand by
 * FrameDownloadTask into external storage and reused from there. Most edits end in updatePreview,
 * which shows an interstitial from a fallback chain, and the suppressSave flag lets the ad-close
 * callbacks open SaveActivity only after Save.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.garretia.photoframes.photoeditor.flower.photo.editor.frames.filters.FilterListener;
import com.garretia.photoframes.photoeditor.flower.photo.editor.frames.filters.FilterItem;
import com.garretia.photoframes.photoeditor.flower.photo.editor.frames.filters.FilterAdapter;
import com.garretia.photoframes.photoeditor.flower.photo.editor.frames.filters.FilterRepository;
import com.garretia.photoframes.photoeditor.flower.photo.editor.frames.utils.AppUtils;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The class is its own Facebook interstitial listener, so onAdLoaded, onError and
 * onInterstitialDismissed below drive facebookAdLoaded and the save hand-off. It is also the
 * FilterListener that the filter list reports a chosen filter to through applyFilterResult.
 */
@SuppressLint("InflateParams")
public class MainActivity extends Activity implements InterstitialAdListener, FilterListener {
    /**
     * The photo being edited, held statically so other screens can read it. Null means no photo
     * yet. Filters and opacity never write back to it; only onCreate and onActivityResult replace
     * it.
     */
    public static Bitmap currentBitmap;
    /**
     * Decoded camera shot from request code 0, copied into currentBitmap once decoding succeeds.
     */
    static Bitmap pickedBitmap;
    /**
     * Gallery decode from request code 1, possibly downsampled, which becomes currentBitmap.
     */
    static Bitmap scaledBitmap;
    static Bitmap mediaBitmap;
    public static FrameItem[] frameItems;
    public static boolean isReady;
    /**
     * Static, so the text last confirmed with Set outlives the dialog and is still there when the
     * next text dialog or the next instance of this screen opens.
     */
    static String pendingText;
    /**
     * Static overlay label that shows the typed text. It is mirrored live while typing and
     * finalized on Set.
     */
    static TextView editLabel;
    /**
     * Boxed flag that the thumbnail handlers unbox. It is assigned in onCreate before any click
     * can run, and again each time the frames popup opens.
     */
    public static Boolean isOnline;

    static {
        // Runs once, when the class is first initialized and before any instance exists, so the
        // photo filter library's native code is in place before any Filter is processed in
        // applyFilterResult.
        System.loadLibrary("NativeImageProcessor");
        // Marks the native code as loaded. onBackPressed sets it back to false just before it
        // opens RateMe.
        isReady = true;
    }

    ImageView galleryButton;
    Dialog sourceDialog;
    /**
     * Target file of the latest downloadFrame call. FrameDownloadTask's post step checks whether
     * it exists to decide between showing the frame and showing a toast.
     */
    File downloadedFile;

    Context appContext;

    RelativeLayout adContainer;
    Button fontButton1, fontButton2, fontButton3, fontButton4, fontButton5, fontButton6, fontButton7,
            fontButton8, fontButton9, fontButton10, fontButton11, fontButton12, fontButton13, fontButton14,
            fontButton15, fontButton16, fontButton17;
    ImageView effectsButton, textButton, opacityButton, stickerButton, seekCloseButton;

    ImageView loadFramesButton, thumbnail1, thumbnail2, thumbnail3, thumbnail4, thumbnail5, thumbnail6, thumbnail7,
            thumbnail8, thumbnail9, thumbnail10, thumbnail11, thumbnail12, thumbnail13, thumbnail14, thumbnail15,
            thumbnail16, thumbnail17, thumbnail18;
    /**
     * Kept as a field by getImagePath, which closes it in its finally block whether or not the
     * query succeeds.
     */
    Cursor queryCursor;
    Dialog stickerDialog;
    EditText colorTextInput;
    com.google.android.gms.ads.AdView googleBannerAd;
    AdView facebookBannerAd;
    private InterstitialAd facebookInterstitial;

    SeekBar opacitySeek;
    /**
     * Three separate preference stores: this activity's private preferences, the "myPrefs" file
     * whose isRated flag controls the back button, and the "onexmobile" file.
     */
    SharedPreferences activityPrefs;
    FrameLayout canvasLayout;
    /**
     * Last snapshot of canvasLayout from captureView, taken after the panels are hidden, which the
     * share and save buttons pass to saveBitmap.
     */
    Bitmap shareBitmap;
    RecyclerView filterRecycler, stickerRecycler;
    ImageView saveButton, shareButton;
    SharedPreferences myPrefs;
    ScrollView popupScroll;
    Bundle extras;
    SharedPreferences onexPrefs;
    /**
     * Last frame decoded from the download directory, either at start-up for positions 8 and above
     * or after a successful download.
     */
    Bitmap frameBitmap;
    /**
     * Primary and backup interstitials. The backup gets its unit id and a load request only inside
     * the primary's onAdFailedToLoad.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial, adMobBackupInterstitial;

    ImageView frameImageView, backgroundView, mainImageView;
    /**
     * Created in FrameDownloadTask.onPreExecute and dismissed in its post step, so it covers the
     * whole download.
     */
    ProgressDialog downloadDialog;
    /**
     * Handles to fpf8.png through fpf17.png in the download directory, rebuilt each time the
     * frames popup opens. Whether each file exists decides both the thumbnail image and whether a
     * tap shows the frame or starts a download.
     */
    File frameFile8, frameFile9, frameFile10, frameFile11, frameFile12, frameFile13, frameFile14, frameFile15, frameFile16,
            frameFile17;

    /**
     * Path relative to the external storage root, for example "/Android/data/<package
     * name>/Download". Frames are saved there and read back from there.
     */
    String storageSubDir;
    /**
     * Full path of the JPEG that saveBitmap last wrote, or null after a failed save. It is read by
     * share and passed on by openSaveActivity.
     */
    String savedImagePath;
    /**
     * Absolute path of the temp file the camera app writes to. createImageFile sets it, and
     * onActivityResult reads it for request code 0.
     */
    String cameraImagePath;

    FrameItem frame0;

    FrameItem frame1;

    FrameItem frame2;

    FrameItem frame3;

    FrameItem frame4;

    FrameItem frame5;

    FrameItem frame6;

    FrameItem frame7;

    FrameItem frame8;

    FrameItem frame9;

    /**
     * imageMatrix is the live transform of the photo view. savedMatrix is a snapshot taken when a
     * gesture starts, so each move rebuilds the transform from that snapshot instead of
     * compounding small steps.
     */
    Matrix imageMatrix, savedMatrix;
    /**
     * startPoint is where the first finger went down, the origin for drag offsets. midPoint is the
     * centre between two fingers, the pivot for pinch zoom.
     */
    PointF startPoint, midPoint;
    /**
     * Holds the finger distance in pixels measured when the second finger lands, not a zoom
     * factor. Each move divides the new distance by it.
     */
    float scale = 1;
    /**
     * Gesture state: 0 idle, 1 one-finger drag, 2 two-finger pinch and rotate.
     */
    int touchMode = 0;
    /**
     * suppressSave stays true until Save is pressed. Every ad-close callback opens SaveActivity
     * only while it is false, so ads shown after other actions do not jump to the save screen.
     * Opening SaveActivity sets it back to true, so each Save leads there once.
     */
    boolean suppressSave = true, popupOpen = false, filterOpen = false, fromFrames = false, facebookAdLoaded = false, opacityOpen = false, stickerOpen = false;
    /**
     * Holder for the Facebook native ad: the container from the activity layout and the inflated
     * ad layout placed in it.
     */
    LinearLayout nativeAdContainer, nativeAdLayout;
    private NativeAd facebookNativeAd;
    /**
     * Only the most recently added sticker. Earlier StickerViews stay inside canvasLayout and are
     * still captured on save.
     */
    StickerView stickerView;
    /**
     * position is the frame number from the "pos" extra. frameIndex is the downloadable frame last
     * tapped (8 to 17); FrameDownloadTask reads it when it runs rather than receiving it as a
     * parameter.
     */
    int position, frameIndex = 0, tempIndex = 0, opacityProgress = 0, unusedCounter = 0, textColor = 0;
    /**
     * Sticker drawables in the order the grid shows them, so s0 appears between s33 and s34.
     */
    private final int[] stickerIds = {R.drawable.s1, R.drawable.s2, R.drawable.s3,
            R.drawable.s4, R.drawable.s5, R.drawable.s6, R.drawable.s7, R.drawable.s8, R.drawable.s9,
            R.drawable.s10, R.drawable.s11, R.drawable.s12, R.drawable.s13, R.drawable.s14, R.drawable.s15,
            R.drawable.s16, R.drawable.s17, R.drawable.s18,
            R.drawable.s19, R.drawable.s20, R.drawable.s21, R.drawable.s22, R.drawable.s23, R.drawable.s24, R.drawable.s25,
            R.drawable.s26, R.drawable.s27, R.drawable.s28, R.drawable.s29,
            R.drawable.s30, R.drawable.s31, R.drawable.s32, R.drawable.s33, R.drawable.s0,
            R.drawable.s34, R.drawable.s35};

    boolean clickImageMode = false;
    boolean imageLoaded = false;

    /**
     * Asset path from the "typeface" extra; when it is absent the text label uses the default
     * typeface.
     */
    String fontName = null;
    Typeface typeface = null;
    /**
     * isEditing comes from the "isediting" extra and hides the photo view at start-up until the
     * gallery button shows it again.
     */
    boolean isEditing = false, isPreviewing = false;

    /**
     * Creates and loads the Facebook interstitial with this activity as its listener, so load,
     * error and dismiss events reach the callbacks below.
     */
    private void loadInterstitialAd() {
        facebookInterstitial = new InterstitialAd(getApplicationContext(), "FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        facebookInterstitial.setAdListener(this);
        facebookInterstitial.loadAd();
    }

    /**
     * Expects to be started with intent extras. "isediting", "pos" and "isFrames" are read
     * straight from them, and "typeface" later. Order matters: ads first, then view lookups and
     * listeners, then the initial frame, then the photo view and its touch handling.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            setContentView(R.layout.lovelkt);
        } catch (Exception e) {

        }

        // Example: for package p this yields "/Android/data/p/Download", which is later appended
        // to the external storage root.
        storageSubDir = "/Android/data/" + getApplicationContext().getPackageName() + "/Download";

        // getExtras() is dereferenced directly, so launching this screen without extras ends
        // onCreate with an exception.
        isEditing = getIntent().getExtras().getBoolean("isediting");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        clickImageMode = prefs.getBoolean("clickimage", false);
        // Makes sure a picFolder directory exists under the public Pictures directory; mkdirs does
        // nothing if it is already there.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                + "/picFolder/";
        new File(path).mkdirs();

        // Seeds the editor with the photo chosen on the home screen; it is assigned again further
        // down, just before the photo view is filled.
        currentBitmap = HomeActivity.chosenBitmap;
        // Starts disarmed, so ads shown before the first Save do not open SaveActivity.
        suppressSave = true;

        frameItems = new FrameItem[]{
                frame0, frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8, frame9
        };

        try {
            // Failures are swallowed, leaving facebookAdLoaded false, so showAnyInterstitial skips
            // this network.
            loadInterstitialAd();
        } catch (Exception e) {

        }

        try {
            // The primary interstitial gets its unit id and first load request right away; the
            // backup is only constructed here.
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            adMobBackupInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            adMobInterstitial.setAdUnitId("ADMOB_INTERSTITIAL_AD_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);

        } catch (Exception e) {

        }
        // Each close first opens SaveActivity if Save armed it, then requests a new ad so a later
        // isLoaded() can be true again.
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (!suppressSave) {
                    openSaveActivity();
                }

                AdRequest adRequest = new AdRequest.Builder().build();
                adMobInterstitial.loadAd(adRequest);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // When the primary fails to load, the backup is configured and loaded, and it gets
                // its own close and failure handling.
                super.onAdFailedToLoad(i);
                try {
                    adMobBackupInterstitial.setAdUnitId("ADMOB_BACKUP_INTERSTITIAL_AD_UNIT_ID");
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adMobBackupInterstitial.loadAd(adRequest);
                } catch (Exception e) {

                }
                adMobBackupInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Same save hand-off as the primary, so whichever interstitial is closed
                        // after Save leads to SaveActivity.
                        super.onAdClosed();
                        if (!suppressSave) {
                            openSaveActivity();
                        }

                        AdRequest adRequest = new AdRequest.Builder().build();
                        adMobBackupInterstitial.loadAd(adRequest);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // On failure the backup asks for another ad straight away.
                        super.onAdFailedToLoad(i);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adMobBackupInterstitial.loadAd(adRequest);
                    }

                    @Override
                    public void onAdLoaded() {

                    }
                });
            }

            @Override
            public void onAdLoaded() {

            }
        });

        // The "myPrefs" store is the one onBackPressed reads isRated from.
        myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
        try {
            // The Facebook banner is added in code to the bottom layout, aligned to its bottom
            // edge. If it errors or cannot be built, the Google banner already in the layout is
            // loaded instead.
            facebookBannerAd = new AdView(this, "FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.botmainlay);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerLayout.addView(facebookBannerAd, layoutParams);
            facebookBannerAd.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    // The Google banner is only loaded after the Facebook banner reports an error,
                    // so normally only one banner requests ads.
                    try {
                        googleBannerAd = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        googleBannerAd.loadAd(adRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            facebookBannerAd.loadAd();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Same fallback for the case where the Facebook banner could not even be created
                // or attached.
                googleBannerAd = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                googleBannerAd.loadAd(adRequest);
            } catch (Exception ex) {
                e.printStackTrace();
            }
        }
        appContext = getApplicationContext();

        onexPrefs = appContext.getSharedPreferences("onexmobile", Context.MODE_PRIVATE);
        canvasLayout = (FrameLayout) findViewById(R.id.rl);
        shareButton = (ImageView) findViewById(R.id.sharebtn);
        saveButton = (ImageView) findViewById(R.id.savebtn);
        loadFramesButton = (ImageView) findViewById(R.id.loadframes);
        galleryButton = (ImageView) findViewById(R.id.gallerybtn);
        effectsButton = (ImageView) findViewById(R.id.loadeffects);
        textButton = (ImageView) findViewById(R.id.textbtn);
        opacityButton = (ImageView) findViewById(R.id.opacitybtn);
        stickerButton = (ImageView) findViewById(R.id.stickerbtn);
        mainImageView = (ImageView) findViewById(R.id.one1);
        opacitySeek = (SeekBar) findViewById(R.id.opacitySeek);
        seekCloseButton = (ImageView) findViewById(R.id.seek_close);
        editLabel = (TextView) findViewById(R.id.editt);
        // Tapping the text label hands it to FontDialogListener with this activity.
        editLabel.setOnClickListener(new FontDialogListener(this));
        onexPrefs.getInt("pos", 0);
        // The network is checked here and again each time the frames popup opens, and download
        // decisions use the latest check.
        isOnline = isNetworkAvailable();

        // Panel rule used by every opener: show its own panel, then hide each of the other three
        // that is open and clear its flag. Share, save and back read the same flags to know what
        // to hide.
        opacityButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Without a photo there is nothing to fade, so only a toast is shown.
                    if (currentBitmap == null) {
                        Toast.makeText(getApplicationContext(), "Please Select Photo", Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            opacitySeek.setVisibility(View.VISIBLE);
                            seekCloseButton.setVisibility(View.VISIBLE);
                            opacityOpen = true;

                            if (filterOpen) {
                                filterRecycler.setVisibility(View.GONE);
                                filterOpen = false;
                            }

                            if (popupOpen) {
                                popupScroll.setVisibility(View.GONE);
                                popupOpen = false;
                            }

                            if (stickerOpen) {
                                stickerRecycler.setVisibility(View.GONE);
                                stickerOpen = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Builds a fresh sticker dialog on each tap; its dismiss listener clears stickerOpen, so
        // closing the dialog by any route resets the flag.
        stickerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                } else {
                    stickerDialog = new Dialog(MainActivity.this);
                    stickerDialog.setContentView(R.layout.select_sticker_activity);
                    stickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            stickerOpen = false;
                        }
                    });
                    // The recycler belongs to this dialog instance, so stickerRecycler always
                    // points at the latest dialog's list.
                    stickerRecycler = (RecyclerView) stickerDialog.findViewById(R.id.stickers_recycler_view);
                    try {
                        if (stickerOpen) {
                            stickerRecycler.setVisibility(View.GONE);
                            stickerOpen = false;
                        } else {
                            stickerRecycler.setVisibility(View.VISIBLE);
                            stickerOpen = true;
                        }

                        if (filterOpen) {
                            filterRecycler.setVisibility(View.GONE);
                            filterOpen = false;
                        }

                        if (popupOpen) {
                            popupScroll.setVisibility(View.GONE);
                            popupOpen = false;
                        }

                        if (opacityOpen) {
                            opacitySeek.setVisibility(View.GONE);
                            seekCloseButton.setVisibility(View.GONE);
                            opacityOpen = false;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        // Three columns. Example: 36 sticker ids fill 12 rows.
                        GridLayoutManager layoutManager = new GridLayoutManager(MainActivity.this, 3);
                        stickerRecycler.setLayoutManager(layoutManager);

                        // Boxes the int array into a List because StickerAdapter takes
                        // List<Integer>.
                        final List<Integer> stickers = new ArrayList<>(stickerIds.length);
                        for (int sticker : stickerIds) {
                            stickers.add(sticker);
                        }

                        stickerRecycler.setAdapter(new StickerAdapter(stickers, MainActivity.this));
                        // The dialog is shown only after the adapter is set; if anything above
                        // throws, the dialog stays hidden.
                        stickerDialog.show();
                    } catch (Exception e) {

                    }
                }
            }
        });

        // Applies opacity only when the finger lifts, not on every progress step.
        opacitySeek
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    public void onStopTrackingTouch(SeekBar seekBar) {
                        opacityProgress = seekBar.getProgress();

                        Bitmap mutable = Bitmap.createBitmap(currentBitmap.getWidth(),
                                currentBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(mutable);

                        Paint paint = new Paint();
                        paint.setAlpha(opacityProgress);

                        canvas.drawBitmap(currentBitmap, 0, 0, paint);
                        // The seek value becomes the photo view's alpha on ImageView's 0 to 255
                        // scale. Example: progress 128 draws the photo about half transparent over
                        // the background.
                        mainImageView.setAlpha(opacityProgress);
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }
                });

        // Closing the opacity bar keeps the chosen alpha, hides the bar and its close button, and
        // then goes through updatePreview like the other edits.
        seekCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    opacitySeek.setVisibility(View.GONE);
                    seekCloseButton.setVisibility(View.GONE);
                    updatePreview();
                    opacityOpen = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        textButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The interstitial is requested before the dialog is built, so an ad may appear on
                // top of the text dialog.
                showAnyInterstitial();
                // extras is assigned later in onCreate; the click can only run after onCreate
                // returns, so it is set by then.
                fontName = extras.getString("typeface");
                if (fontName == null) {
                    typeface = null;
                } else {
                    typeface = Typeface.createFromAsset(getAssets(), fontName);
                }

                final Dialog textDialog = new Dialog(MainActivity.this);
                textDialog.setContentView(R.layout.activity_edit_text);
                textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                colorTextInput = (EditText) textDialog.findViewById(R.id.etext);
                Button setButton = (Button) textDialog.findViewById(R.id.set);
                Button colorButton = (Button) textDialog.findViewById(R.id.select_color);

                // The label is refreshed with the saved text, but the input is then emptied,
                // because getText() on an EditText returns an Editable and the null check passes.
                // Each dialog therefore starts blank.
                colorTextInput.setText(pendingText);
                editLabel.setText(pendingText);
                if (colorTextInput.getText() != null) {
                    colorTextInput.setText("");
                }

                setButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        textDialog.dismiss();
                        // pendingText changes only on Set, so cancelling the dialog leaves the
                        // earlier text in pendingText even though the label showed the typed
                        // preview.
                        pendingText = colorTextInput.getText().toString();
                        // The label takes its color from the input field, which showColorPicker
                        // recolors, so the picked color carries over only when Set is pressed.
                        editLabel.setTextColor(colorTextInput.getCurrentTextColor());
                        editLabel.setText(pendingText);
                        editLabel.setTypeface(typeface);
                        updatePreview();
                    }
                });

                colorButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showColorPicker();
                    }
                });

                try {
                    // Mirrors each keystroke onto the label, so the text preview updates before
                    // Set is pressed.
                    colorTextInput.addTextChangedListener(new TextWatcher() {
                        public void afterTextChanged(Editable s) {
                        }

                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before,
                                                  int count) {
                            editLabel.setText(colorTextInput.getText());
                        }
                    });
                } catch (Exception e) {

                }

                textDialog.show();

            }
        });

        // Opens the photo-source dialog. It also makes the photo view visible, which isEditing may
        // have hidden at start-up.
        galleryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mainImageView.setVisibility(View.VISIBLE);

                sourceDialog = new Dialog(MainActivity.this);
                sourceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                sourceDialog.setContentView(R.layout.custom_dialog);
                // Only the dialog's close button, or a completed choice, dismisses it; a tap
                // outside is ignored.
                sourceDialog.setCanceledOnTouchOutside(false);
                ImageView galleryIcon = (ImageView) sourceDialog.findViewById(R.id.btn_gallery);
                ImageView cameraIcon = (ImageView) sourceDialog.findViewById(R.id.btn_camera);
                Button closeDialog = (Button) sourceDialog.findViewById(R.id.close);

                // The native ad chain runs only when AppUtils allows ads, and it fills the
                // placeholder inside this dialog.
                if (AppUtils.shouldShowAds(getApplicationContext())) {
                    try {
                        loadAppInstallAd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                sourceDialog.show();

                galleryIcon.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        // Without storage permission the picker is not opened. The request result
                        // arrives in onRequestPermissionsResult under 654, which opens the same
                        // picker.
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 654);
                        } else {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            // The picker result comes back to onActivityResult with request code
                            // 1.
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent,
                                    "Complete action using"), 1);
                            sourceDialog.dismiss();
                        }
                    }
                });

                cameraIcon.setOnClickListener(new OnClickListener() {
                    public void onClick(View view) {
                        // Without camera permission the request result arrives under 321, which
                        // calls openCamera itself.
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                                    Manifest.permission.CAMERA
                            }, 321);
                        } else {
                            try {
                                // An IOException from openCamera is dropped, and the dialog is
                                // dismissed whether or not the camera started.
                                openCamera();
                            } catch (IOException e) {

                            }
                            sourceDialog.dismiss();
                        }
                    }
                });
                closeDialog.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sourceDialog.dismiss();

                    }
                });
            }
        });

        activityPrefs = getPreferences(MODE_PRIVATE);

        // Share: hide the panels, snapshot canvasLayout, save it as a JPEG, then send that file
        // through a chooser. An interstitial request follows in every case, including when there
        // is no photo.
        shareButton.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {

                if (currentBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        if (opacityOpen) {
                            opacitySeek.setVisibility(View.GONE);
                            seekCloseButton.setVisibility(View.GONE);
                            opacityOpen = false;
                        }

                        if (filterOpen) {
                            filterRecycler.setVisibility(View.GONE);
                            filterOpen = false;
                        }

                        if (popupOpen) {
                            popupScroll.setVisibility(View.GONE);
                            popupOpen = false;
                        }

                        if (stickerOpen) {
                            stickerRecycler.setVisibility(View.GONE);
                            stickerOpen = false;
                        }

                    } catch (Exception e) {
                        // Skip saving and sharing when the panels could not be hidden
                        showAnyInterstitial();
                        return;
                    }

                    try {
                        // Capture happens after the panel flags are cleared, so a save failure
                        // here only shows up later as a null savedImagePath.
                        shareBitmap = captureView(canvasLayout);
                        saveBitmap(shareBitmap);
                    } catch (Exception e) {

                    }

                    try {
                        Intent shareTextIntent = new Intent(
                                android.content.Intent.ACTION_SEND);
                        // A generic image type lets any app that accepts images appear in the
                        // chooser.
                        shareTextIntent.setType("image/*");
                        shareTextIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                                "FlowerPhotoFrames");
                        shareTextIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                                "Find your FlowerPhotos using FlowerPhotoFrames App.\n Download from Play Store : https://play.google.com/store/apps/details?id="
                                        + getPackageName());

                        // If the save above failed, this path is null. That throws, and the user
                        // sees the toast in the catch block instead of the chooser.
                        File shareFile = new File(savedImagePath);
                        // The content URI's authority is the package name plus ".provider", and
                        // FileProvider rejects files outside its configured paths, which also
                        // lands in the catch below.
                        shareTextIntent.putExtra(
                                android.content.Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(MainActivity.this,
                                        getApplication().getPackageName()
                                                + ".provider", shareFile));
                        startActivity(Intent.createChooser(shareTextIntent,
                                "Share Image via"));
                    } catch (Exception exc) {
                        try {
                            Toast.makeText(getApplicationContext(), "Exception occured", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {

                        }
                    }
                }
                showAnyInterstitial();
            }
        });

        // Toggles the filter list and rebuilds its contents on every tap, both when opening and
        // when closing.
        effectsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Looked up on each click, so the filter recycler field is set as soon as this
                // button is used once.
                filterRecycler = (RecyclerView) findViewById(R.id.recycler_view);

                if (currentBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_SHORT).show();
                    // Clearing the flag without a photo keeps share, save and back from trying to
                    // hide a list that was never set up.
                    filterOpen = false;
                } else {
                    try {
                        if (filterOpen) {
                            filterRecycler.setVisibility(View.GONE);
                            filterOpen = false;

                        } else {
                            filterRecycler.setVisibility(View.VISIBLE);
                            filterOpen = true;
                        }

                        if (popupOpen) {
                            popupScroll.setVisibility(View.GONE);
                            popupOpen = false;
                        }

                        if (opacityOpen) {
                            opacitySeek.setVisibility(View.GONE);
                            seekCloseButton.setVisibility(View.GONE);
                            opacityOpen = false;
                        }

                        if (stickerOpen) {
                            stickerRecycler.setVisibility(View.GONE);
                            stickerOpen = false;
                        }

                        // Runs after the toggle in both directions, so the list is refilled from
                        // the current photo even as it is being hidden.
                        setupFilterList();
                    } catch (Exception e) {

                    }
                }
            }
        });

        // Save flow. With a photo, suppressSave is cleared, so the next ad close opens SaveActivity
        // with the path just written, unless it was opened already.
        saveButton.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")

            @Override
            public void onClick(View view) {
                // Returning here, before the ad selection, leaves suppressSave true, so no later
                // ad close opens SaveActivity.
                if (currentBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // Armed before saving, so even if the capture or write fails, the next ad
                    // close opens SaveActivity with a null path.
                    suppressSave = false;
                    try {
                        if (opacityOpen) {
                            opacitySeek.setVisibility(View.GONE);
                            seekCloseButton.setVisibility(View.GONE);
                            opacityOpen = false;
                        }

                        if (filterOpen) {
                            filterRecycler.setVisibility(View.GONE);
                            filterOpen = false;
                        }

                        if (popupOpen) {
                            popupScroll.setVisibility(View.GONE);
                            popupOpen = false;
                        }

                        if (stickerOpen) {
                            stickerRecycler.setVisibility(View.GONE);
                            stickerOpen = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        shareBitmap = captureView(canvasLayout);
                        saveBitmap(shareBitmap);
                    } catch (Exception e) {

                    }
                }

                // Ad choice for Save differs from showAnyInterstitial: the backup AdMob unit is
                // not tried. With the primary loaded, SaveActivity opens when it closes; otherwise
                // SaveActivity opens at once, because openSaveActivity disarms suppressSave before
                // the Facebook ad or FullScreenAd is shown.
                try {
                    if (adMobInterstitial.isLoaded()) {
                        showAdMobInterstitial();
                    } else {
                        if (facebookAdLoaded) {
                            openSaveActivity();
                            facebookInterstitial.show();
                            // The shown Facebook ad is replaced by a new instance that starts
                            // loading right away.
                            facebookInterstitial = new InterstitialAd(getApplicationContext(), "FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
                            facebookInterstitial.loadAd();
                        } else {
                            openSaveActivity();
                            openFullScreenAd();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens or closes the frames popup. Each open re-checks the network, rebuilds the frame
        // file handles and registers all eighteen thumbnail handlers again.
        loadFramesButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (currentBitmap == null) {
                    Toast.makeText(getApplicationContext(), "Please Select Image", Toast.LENGTH_LONG).show();
                } else {
                    // The downloadable thumbnails use this value to decide between starting a
                    // download and showing the offline toast.
                    isOnline = isNetworkAvailable();
                    // fpf8.png to fpf17.png match thumbnails 9 to 18. Example: thumbnail9 uses
                    // frameFile8.
                    frameFile8 = new File(
                            Environment.getExternalStorageDirectory()
                                    + storageSubDir + "/fpf8.png");
                    frameFile9 = new File(
                            Environment.getExternalStorageDirectory()
                                    + storageSubDir + "/fpf9.png");
                    frameFile10 = new File(
                            Environment.getExternalStorageDirectory()
                                    + storageSubDir + "/fpf10.png");
                    frameFile11 = new File(
                            Environment.getExternalStorageDirectory()
                                    + storageSubDir + "/fpf11.png");
                    frameFile12 = new File(
                            Environment.getExternalStorageDirectory()
                                    + storageSubDir + "/fpf12.png");
                    frameFile13 = new File(
                            Environment.getExternalStorageDirectory()
                                    + storageSubDir + "/fpf13.png");
                    frameFile14 = new File(
                            Environment.getExternalStorageDirectory()
                                    + storageSubDir + "/fpf14.png");
                    frameFile15 = new File(
                            Environment.getExternalStorageDirectory()
                                    + storageSubDir + "/fpf15.png");
                    frameFile16 = new File(
                            Environment.getExternalStorageDirectory()
                                    + storageSubDir + "/fpf16.png");
                    frameFile17 = new File(
                            Environment.getExternalStorageDirectory()
                                    + storageSubDir + "/fpf17.png");

                    try {
                        popupScroll = (ScrollView) findViewById(R.id.popup);

                        if (popupOpen) {
                            popupScroll.setVisibility(View.GONE);
                            popupOpen = false;
                        } else {
                            popupScroll.setVisibility(View.VISIBLE);
                            popupOpen = true;
                        }

                        if (filterOpen) {
                            filterRecycler.setVisibility(View.GONE);
                            filterOpen = false;
                        }

                        if (opacityOpen) {
                            opacitySeek.setVisibility(View.GONE);
                            seekCloseButton.setVisibility(View.GONE);
                            opacityOpen = false;
                        }

                        if (stickerOpen) {
                            stickerRecycler.setVisibility(View.GONE);
                            stickerOpen = false;
                        }


                        // Thumbnails are looked up again on every open, so the fields always point
                        // at the current popup views.
                        thumbnail1 = (ImageView) findViewById(R.id.image1);
                        thumbnail2 = (ImageView) findViewById(R.id.image2);
                        thumbnail3 = (ImageView) findViewById(R.id.image3);
                        thumbnail4 = (ImageView) findViewById(R.id.image4);
                        thumbnail5 = (ImageView) findViewById(R.id.image5);
                        thumbnail6 = (ImageView) findViewById(R.id.image6);
                        thumbnail7 = (ImageView) findViewById(R.id.image7);
                        thumbnail8 = (ImageView) findViewById(R.id.image8);
                        thumbnail9 = (ImageView) findViewById(R.id.image9);
                        thumbnail10 = (ImageView) findViewById(R.id.image10);
                        thumbnail11 = (ImageView) findViewById(R.id.image11);
                        thumbnail12 = (ImageView) findViewById(R.id.image12);
                        thumbnail13 = (ImageView) findViewById(R.id.image13);
                        thumbnail14 = (ImageView) findViewById(R.id.image14);
                        thumbnail15 = (ImageView) findViewById(R.id.image15);
                        thumbnail16 = (ImageView) findViewById(R.id.image16);
                        thumbnail17 = (ImageView) findViewById(R.id.image17);
                        thumbnail18 = (ImageView) findViewById(R.id.image18);

                        // A downloaded frame swaps its thumbnail to the alternate drawable, so the
                        // user can tell which frames are already on disk.
                        if (frameFile8.exists()) {
                            thumbnail9.setImageResource(R.drawable.i2);
                        }

                        if (frameFile9.exists()) {
                            thumbnail10.setImageResource(R.drawable.j2);
                        }

                        if (frameFile10.exists()) {
                            thumbnail11.setImageResource(R.drawable.k2);
                        }

                        if (frameFile11.exists()) {
                            thumbnail12.setImageResource(R.drawable.l2);
                        }

                        if (frameFile12.exists()) {
                            thumbnail13.setImageResource(R.drawable.m2);
                        }

                        if (frameFile13.exists()) {
                            thumbnail14.setImageResource(R.drawable.n2);
                        }

                        if (frameFile14.exists()) {
                            thumbnail15.setImageResource(R.drawable.o2);
                        }

                        if (frameFile15.exists()) {
                            thumbnail16.setImageResource(R.drawable.p2);
                        }

                        if (frameFile16.exists()) {
                            thumbnail17.setImageResource(R.drawable.q2);
                        }

                        if (frameFile17.exists()) {
                            thumbnail18.setImageResource(R.drawable.r2);
                        }

                        // Thumbnails 1 to 8 show the bundled drawables a to h, the same mapping
                        // showFrame uses for positions 0 to 7. They leave frameIndex alone.
                        thumbnail1.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameImageView.setImageResource(R.drawable.a);
                                popupScroll.setVisibility(View.GONE);
                                popupOpen = false;
                                updatePreview();
                            }
                        });

                        thumbnail2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameImageView.setImageResource(R.drawable.b);
                                popupScroll.setVisibility(View.GONE);
                                popupOpen = false;
                                updatePreview();
                            }
                        });

                        thumbnail3.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameImageView.setImageResource(R.drawable.c);
                                popupScroll.setVisibility(View.GONE);
                                popupOpen = false;
                                updatePreview();
                            }
                        });

                        thumbnail4.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameImageView.setImageResource(R.drawable.d);
                                popupScroll.setVisibility(View.GONE);
                                popupOpen = false;
                                updatePreview();
                            }
                        });

                        thumbnail5.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameImageView.setImageResource(R.drawable.e);
                                popupScroll.setVisibility(View.GONE);
                                popupOpen = false;
                                updatePreview();
                            }
                        });

                        thumbnail6.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameImageView.setImageResource(R.drawable.f);
                                popupScroll.setVisibility(View.GONE);
                                popupOpen = false;
                                updatePreview();
                            }
                        });

                        thumbnail7.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameImageView.setImageResource(R.drawable.g);
                                popupScroll.setVisibility(View.GONE);
                                popupOpen = false;
                                updatePreview();
                            }
                        });

                        thumbnail8.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                frameImageView.setImageResource(R.drawable.h);
                                popupScroll.setVisibility(View.GONE);
                                popupOpen = false;
                                updatePreview();
                            }
                        });

                        // Thumbnail N of the downloadable row maps to frame N minus 1. Example:
                        // thumbnail9 sets frameIndex 8 and reads or fetches fpf8.png.
                        thumbnail9.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Assigned before the file check, because FrameDownloadTask
                                    // reads frameIndex when it runs in the background.
                                    frameIndex = 8;
                                    if (frameFile8.exists()) {
                                        // This path has the same form as frameFile8, since
                                        // frameIndex is 8 here.
                                        frameImageView.setImageBitmap(BitmapFactory.decodeFile(Environment
                                                .getExternalStorageDirectory()
                                                + storageSubDir
                                                + "/fpf"
                                                + frameIndex
                                                + ".png"));
                                        // Only the already-downloaded branch calls updatePreview
                                        // here; the download branch does it in onFrameDownloaded
                                        // if the file arrives.
                                        updatePreview();
                                    } else {
                                        // isOnline was sampled when the popup opened.
                                        if (isOnline) {
                                            try {
                                                // Starts the download in the background; the frame
                                                // is shown by onFrameDownloaded on the main thread
                                                // once the task finishes.
                                                new FrameDownloadTask().execute();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                // The thumbnail switches to its downloaded look as
                                                // soon as the download starts, before it is known
                                                // whether it succeeded.
                                                thumbnail9
                                                        .setImageResource(R.drawable.i2);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The popup closes in every branch, including offline and on
                                // exceptions.
                                popupScroll.setVisibility(View.GONE);
                                popupOpen = false;
                            }
                        });

                        thumbnail10.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Thumbnail10 maps to frame 9 and file fpf9.png.
                                    frameIndex = 9;
                                    if (frameFile9.exists()) {
                                        frameImageView.setImageBitmap(BitmapFactory.decodeFile(Environment
                                                .getExternalStorageDirectory()
                                                + storageSubDir
                                                + "/fpf"
                                                + frameIndex
                                                + ".png"));
                                        updatePreview();
                                    } else {
                                        if (isOnline) {
                                            try {
                                                new FrameDownloadTask().execute();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                thumbnail10
                                                        .setImageResource(R.drawable.j2);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                popupScroll.setVisibility(View.GONE);
                                popupOpen = false;
                            }
                        });

                        thumbnail11.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Thumbnail11 maps to frame 10 and file fpf10.png.
                                    frameIndex = 10;
                                    if (frameFile10.exists()) {
                                        frameImageView.setImageBitmap(BitmapFactory.decodeFile(Environment
                                                .getExternalStorageDirectory()
                                                + storageSubDir
                                                + "/fpf"
                                                + frameIndex
                                                + ".png"));
                                        updatePreview();
                                    } else {
                                        if (isOnline) {
                                            try {
                                                new FrameDownloadTask().execute();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                thumbnail11
                                                        .setImageResource(R.drawable.k2);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                popupScroll.setVisibility(View.GONE);
                                popupOpen = false;
                            }
                        });

                        thumbnail12.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Thumbnail12 maps to frame 11 and file fpf11.png.
                                    frameIndex = 11;
                                    if (frameFile11.exists()) {
                                        frameImageView.setImageBitmap(BitmapFactory.decodeFile(Environment
                                                .getExternalStorageDirectory()
                                                + storageSubDir
                                                + "/fpf"
                                                + frameIndex
                                                + ".png"));
                                        updatePreview();
                                    } else {
                                        if (isOnline) {
                                            try {
                                                new FrameDownloadTask().execute();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                thumbnail12
                                                        .setImageResource(R.drawable.l2);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                popupScroll.setVisibility(View.GONE);
                                popupOpen = false;
                            }
                        });

                        thumbnail13.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Thumbnail13 maps to frame 12 and file fpf12.png.
                                    frameIndex = 12;
                                    if (frameFile12.exists()) {
                                        frameImageView.setImageBitmap(BitmapFactory.decodeFile(Environment
                                                .getExternalStorageDirectory()
                                                + storageSubDir
                                                + "/fpf"
                                                + frameIndex
                                                + ".png"));
                                        updatePreview();
                                    } else {
                                        if (isOnline) {
                                            try {
                                                new FrameDownloadTask().execute();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                thumbnail13
                                                        .setImageResource(R.drawable.m2);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                popupScroll.setVisibility(View.GONE);
                                popupOpen = false;
                            }
                        });

                        thumbnail14.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Thumbnail14 maps to frame 13 and file fpf13.png.
                                    frameIndex = 13;
                                    if (frameFile13.exists()) {
                                        frameImageView.setImageBitmap(BitmapFactory.decodeFile(Environment
                                                .getExternalStorageDirectory()
                                                + storageSubDir
                                                + "/fpf"
                                                + frameIndex
                                                + ".png"));
                                        updatePreview();
                                    } else {
                                        if (isOnline) {
                                            try {
                                                new FrameDownloadTask().execute();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                thumbnail14
                                                        .setImageResource(R.drawable.n2);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                popupScroll.setVisibility(View.GONE);
                                popupOpen = false;
                            }
                        });

                        thumbnail15.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Thumbnail15 maps to frame 14 and file fpf14.png.
                                    frameIndex = 14;
                                    if (frameFile14.exists()) {
                                        frameImageView.setImageBitmap(BitmapFactory.decodeFile(Environment
                                                .getExternalStorageDirectory()
                                                + storageSubDir
                                                + "/fpf"
                                                + frameIndex
                                                + ".png"));
                                        updatePreview();
                                    } else {
                                        if (isOnline) {
                                            try {
                                                new FrameDownloadTask().execute();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                thumbnail15
                                                        .setImageResource(R.drawable.o2);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                popupScroll.setVisibility(View.GONE);
                                popupOpen = false;
                            }
                        });

                        thumbnail16.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Thumbnail16 maps to frame 15 and file fpf15.png.
                                    frameIndex = 15;
                                    if (frameFile15.exists()) {
                                        frameImageView.setImageBitmap(BitmapFactory.decodeFile(Environment
                                                .getExternalStorageDirectory()
                                                + storageSubDir
                                                + "/fpf"
                                                + frameIndex
                                                + ".png"));
                                        updatePreview();
                                    } else {
                                        if (isOnline) {
                                            try {
                                                new FrameDownloadTask().execute();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                thumbnail16
                                                        .setImageResource(R.drawable.p2);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                popupScroll.setVisibility(View.GONE);
                                popupOpen = false;
                            }
                        });

                        thumbnail17.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Thumbnail17 maps to frame 16 and file fpf16.png.
                                    frameIndex = 16;
                                    if (frameFile16.exists()) {
                                        frameImageView.setImageBitmap(BitmapFactory.decodeFile(Environment
                                                .getExternalStorageDirectory()
                                                + storageSubDir
                                                + "/fpf"
                                                + frameIndex
                                                + ".png"));
                                        updatePreview();
                                    } else {
                                        if (isOnline) {
                                            try {
                                                new FrameDownloadTask().execute();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                thumbnail17
                                                        .setImageResource(R.drawable.q2);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                popupScroll.setVisibility(View.GONE);
                                popupOpen = false;
                            }
                        });

                        thumbnail18.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Thumbnail18, the last one, maps to frame 17 and file
                                    // fpf17.png.
                                    frameIndex = 17;
                                    if (frameFile17.exists()) {
                                        frameImageView.setImageBitmap(BitmapFactory
                                                .decodeFile(Environment
                                                        .getExternalStorageDirectory()
                                                        + storageSubDir
                                                        + "/fpf"
                                                        + frameIndex
                                                        + ".png"));
                                        updatePreview();
                                    } else {
                                        if (isOnline) {
                                            try {
                                                new FrameDownloadTask().execute();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                thumbnail18
                                                        .setImageResource(R.drawable.r2);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                popupScroll.setVisibility(View.GONE);
                                popupOpen = false;
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            }
        });

        // The frame views are looked up after the listeners are registered; the listeners use them
        // only on later clicks, after onCreate has finished.
        frameImageView = (ImageView) findViewById(R.id.fg);
        backgroundView = (ImageView) findViewById(R.id.fgbg);

        backgroundView.setBackgroundResource(R.drawable.border1);

        // Assigned here; the text button handler reads this field later to get the "typeface"
        // extra.
        extras = getIntent().getExtras();
        currentBitmap = HomeActivity.chosenBitmap;

        position = extras.getInt("pos");
        fromFrames = extras.getBoolean("isFrames");
        // Positions 0 to 7 are bundled frames, and anything higher is read from the download
        // directory. Example: pos 3 shows drawable d, while pos 12 decodes fpf12.png; if that file
        // is missing, decodeFile returns null and the frame view shows nothing.
        if (position < 8) {
            try {
                showFrame(position);
            } catch (Exception e) {

            }
        } else {

            try {
                frameBitmap = BitmapFactory.decodeFile(Environment
                        .getExternalStorageDirectory()
                        + storageSubDir
                        + "/fpf"
                        + position
                        + ".png");
            } catch (Exception e) {

            }

            frameImageView.setImageBitmap(frameBitmap);
        }
        mainImageView = (ImageView) findViewById(R.id.one1);
        // When editing, the photo view starts hidden; the gallery button makes it visible again.
        if (isEditing) {
            mainImageView.setVisibility(View.INVISIBLE);
        }
        if (isPreviewing) {
            mainImageView.setVisibility(View.INVISIBLE);
        }
        // The photo view starts with the home screen's photo, even while it is hidden.
        mainImageView.setImageBitmap(HomeActivity.chosenBitmap);
        imageMatrix = new Matrix();
        savedMatrix = new Matrix();
        startPoint = new PointF();
        midPoint = new PointF();
        // Photo gestures: one finger drags, two fingers zoom around their midpoint and rotate
        // around the view's centre. Every event ends by applying imageMatrix to the view.
        mainImageView.setOnTouchListener(new OnTouchListener() {

            private float[] pointerCoords;
            private float startAngle;
            private float currentAngle;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                ImageView imageView = (ImageView) view;
                System.out.println("matrix=" + savedMatrix.toString());
                // Masking removes the pointer index that pointer-down and pointer-up events carry
                // in the higher bits, so the switch sees only the action.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        // Each new touch snapshots the current transform, so the drag offsets
                        // below are measured from where the photo already is.
                        savedMatrix.set(imageMatrix);
                        startPoint.set(event.getX(), event.getY());
                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                    // Lifting either finger ends every gesture. With one finger still down,
                    // nothing moves until a new touch sequence starts.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        scale = calculateDistance(event);
                        // Pinch starts only when the fingers are more than 10 px apart, which
                        // avoids dividing by a near-zero distance later.
                        if (scale > 10f) {
                            savedMatrix.set(imageMatrix);
                            midPoint(midPoint, event);
                            touchMode = 2;
                        }
                        // A non-null pointerCoords marks that a start angle was recorded, which
                        // the rotation step checks before rotating.
                        pointerCoords = new float[4];
                        pointerCoords[0] = event.getX(0);
                        pointerCoords[1] = event.getX(1);
                        pointerCoords[2] = event.getY(0);
                        pointerCoords[3] = event.getY(1);
                        startAngle = calculateAngle(event);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 1) {
                            imageMatrix.set(savedMatrix);
                            // Example: the finger went down at (100, 200) and is now at (160,
                            // 180), so the photo moves 60 px right and 20 px up from the snapshot.
                            imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                        } else if (touchMode == 2) {
                            float newDistance = calculateDistance(event);
                            if (newDistance > 10f) {
                                imageMatrix.set(savedMatrix);
                                // Example: the fingers started 100 px apart and are now 150 px
                                // apart, so zoom is 1.5 around midPoint.
                                float zoom = newDistance / scale;
                                imageMatrix.postScale(zoom, zoom, midPoint.x, midPoint.y);
                            }
                            if (pointerCoords != null) {
                                currentAngle = calculateAngle(event);
                                // Example: a start angle of 0 degrees and a current angle of 90
                                // degrees rotate the photo 90 degrees about the centre of the
                                // view.
                                float delta_angle = currentAngle - startAngle;
                                imageMatrix.postRotate(delta_angle, imageView.getMeasuredWidth() / 2, imageView.getMeasuredHeight() / 2);
                            }
                        }
                        break;


                }
                // The transform takes effect only if the view's scale type is matrix.
                imageView.setImageMatrix(imageMatrix);
                // Returning true keeps the move and up events of this gesture coming to this
                // listener.
                return true;
            }

            @SuppressLint("FloatMath")
            private float calculateAngle(MotionEvent event) {
                double delta_x = (event.getX(0) - event.getX(1));
                double delta_y = (event.getY(0) - event.getY(1));
                double radians = Math.atan2(delta_y, delta_x);
                return (float) Math.toDegrees(radians);
            }

            // Straight-line distance between the first two pointers. Example: a 30 px by 40 px
            // offset gives 50 px.
            private float calculateDistance(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }

            // Writes into the given point instead of returning a new one. Example: fingers at
            // (100, 100) and (300, 200) give (200, 150).
            private void midPoint(PointF point, MotionEvent event) {
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);
            }
        });
    }

    /**
     * Maps positions 0 to 7 to the bundled frames a to h. Any other position puts the current
     * photo itself into the frame view; onCreate calls this only for positions below 8.
     */
    public void showFrame(int position) {
        if (position == 0) {
            frameImageView.setImageResource(R.drawable.a);
        } else if (position == 1) {
            frameImageView.setImageResource(R.drawable.b);
        } else if (position == 2) {
            frameImageView.setImageResource(R.drawable.c);
        } else if (position == 3) {
            frameImageView.setImageResource(R.drawable.d);
        } else if (position == 4) {
            frameImageView.setImageResource(R.drawable.e);
        } else if (position == 5) {
            frameImageView.setImageResource(R.drawable.f);
        } else if (position == 6) {
            frameImageView.setImageResource(R.drawable.g);
        } else if (position == 7) {
            frameImageView.setImageResource(R.drawable.h);
        } else {
            frameImageView.setImageBitmap(currentBitmap);
        }
    }

    /**
     * Snapshots a view through its drawing cache. It returns null if the cache cannot be enabled
     * or built, or if a bitmap cannot be allocated after one retry.
     */
    public Bitmap captureView(View view) {

        Bitmap bitmap = null;
        try {
            view.setDrawingCacheEnabled(true);

            view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        } catch (Exception e) {
            return bitmap;
        }

        try {
            view.buildDrawingCache();

            try {
                // On OutOfMemoryError it asks for a garbage collection and tries exactly once more
                // before giving up with null.
                bitmap = Bitmap.createBitmap(view.getDrawingCache());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                bitmap = null;
                System.gc();

                try {
                    bitmap = Bitmap.createBitmap(view.getDrawingCache());
                } catch (OutOfMemoryError e1) {
                    e1.printStackTrace();
                    bitmap = null;
                }

            }

            try {
                new BitmapDrawable(bitmap);
            } catch (Exception e) {

            }
        } catch (Exception e) {
            return bitmap;
        } finally {
            try {
                view.setDrawingCacheEnabled(false);
            } catch (Exception e) {

            }
        }

        return bitmap;
    }

    /**
     * Writes a JPEG at quality 40 to <external storage>/FlowerPhotoFrame/<current millis>.jpeg,
     * which sets savedImagePath for share and SaveActivity. When the image cannot be written, the
     * user is told and savedImagePath is null, so no earlier or missing file is used.
     */
    @SuppressLint("SimpleDateFormat")
    public void saveBitmap(Bitmap bitmap) {
        try {

            // The JPEG is encoded fully in memory before any file is touched; a null bitmap throws
            // here and ends in the catch with savedImagePath set to null.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

            // savedImagePath briefly holds only the directory. A failure sets it to null below.
            savedImagePath = Environment.getExternalStorageDirectory()
                    + "/FlowerPhotoFrame/";
            File dir = new File(savedImagePath);

            try {
                if (!dir.exists()) {
                    // mkdirs creates the folder along with any missing parents; if it fails, the
                    // write below fails and the catch reports it.
                    dir.mkdirs();
                }
            } catch (Exception e) {

            }

            // Example: a save at millisecond value 1234 writes FlowerPhotoFrame/1234.jpeg, so
            // saves in different milliseconds do not collide.
            savedImagePath = savedImagePath
                    + String.valueOf(System.currentTimeMillis()) + ".jpeg";
            File file = new File(savedImagePath);

            // A file of the same name exists only if two saves land in the same millisecond; the
            // newer save replaces it.
            if (file.exists()) {
                file.delete();
            }

            file.createNewFile();
            FileOutputStream fo = new FileOutputStream(file);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
            // The success toast appears only after the write and close both returned without
            // throwing.
            Toast.makeText(getApplicationContext(), "Image Saved Successfully", Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            savedImagePath = null;
            Toast.makeText(getApplicationContext(), "Image Not Saved", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the camera (0) and gallery (1) results. The block after the branches runs for every
     * result, including cancellations, and always ends in updatePreview.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == RESULT_OK) {
            // cameraImagePath is a plain absolute path, so the parsed Uri's path is that same
            // path.
            final Uri imageUri = Uri.parse(cameraImagePath);

            File mediaFile = new File(imageUri.getPath());
            try {
                final InputStream imageStream = new FileInputStream(mediaFile);
                pickedBitmap = BitmapFactory.decodeStream(imageStream);
                imageStream.close();
            } catch (final IOException e) {
                // A failed read returns right away, skipping the toast and updatePreview, and
                // currentBitmap keeps its earlier value.
                return;
            }

            // Tells the media scanner about the new photo so other apps can see it; the completion
            // callback does nothing.
            MediaScannerConnection.scanFile(this, new String[]{imageUri.getPath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });

            currentBitmap = pickedBitmap;

        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // The gallery result carries the chosen image's content URI.
            final Uri imageUri = data.getData();

            String manufacturer = Build.MANUFACTURER;
            if (manufacturer == "Xiaomi") {
                String path = getImagePath(getApplicationContext(), imageUri);
                if (path != null) {

                    try {

                        File file = new File(path);
                        // Size in kilobytes, rounded down. Example: 5,000,000 bytes give 4882.
                        long fileSize = file.length() / 1024;

                        // Larger files are decoded at lower resolution. Example: a 5000 KB file
                        // uses inSampleSize 8, so a 4000 by 3000 photo decodes to about 500 by
                        // 375; files from 1024 to 4095 KB use 3, and smaller ones decode at full
                        // size.
                        if (fileSize >= 4096) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 8;
                            scaledBitmap = BitmapFactory.decodeFile(path,options);
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bytes);

                        } else if (fileSize >= 2048 && fileSize <= 4095) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 3;
                            scaledBitmap = BitmapFactory.decodeFile(path,options);
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 85, bytes);
                        } else if (fileSize >= 1024 && fileSize <= 2048) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 3;
                            scaledBitmap = BitmapFactory.decodeFile(path,options);
                        } else {
                            scaledBitmap = BitmapFactory.decodeFile(path);
                        }
                    } catch (Exception e) {

                    }

                }
            } else {
                if (imageUri != null) {
                    try {
                        try {
                            // Loads the image at full size through the content resolver, retrying
                            // once after a garbage collection if memory runs out.
                            scaledBitmap = MediaStore.Images.Media
                                    .getBitmap(getContentResolver(), imageUri);
                        } catch (OutOfMemoryError e) {
                            e.printStackTrace();
                            System.gc();

                            try {
                                scaledBitmap = MediaStore.Images.Media.getBitmap(
                                        getContentResolver(), imageUri);
                            } catch (OutOfMemoryError e1) {
                                e1.printStackTrace();
                            }

                        }
                        // mediaBitmap keeps a second static reference to the same decoded gallery
                        // image.
                        mediaBitmap = scaledBitmap;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            currentBitmap = scaledBitmap;

        }
        // Also runs for cancelled pickers. With no photo yet it only shows a toast; otherwise the
        // photo view shows currentBitmap again.
        try {

            if (currentBitmap == null) {
                Toast.makeText(this, "Please select Image", Toast.LENGTH_SHORT).show();

            } else {
                mainImageView.setImageBitmap(currentBitmap);
                Toast.makeText(this, "pic selected", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updatePreview();
    }


    /**
     * Each filter runs on a fresh mutable ARGB_8888 copy of currentBitmap. Only the view gets the
     * result, so choosing another filter starts again from the unfiltered photo instead of
     * stacking filters.
     */
    @Override
    public void applyFilterResult(Filter filter) {
        Bitmap copyOfOriginalBitmap;
        copyOfOriginalBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        mainImageView.setImageBitmap(filter.processFilter(copyOfOriginalBitmap));
    }

    /**
     * Does nothing when no primary ad is ready, so callers can call it without checking first.
     */
    public void showAdMobInterstitial() {
        if (adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Set from the Facebook interstitial's load callback and cleared on its error;
        // showAnyInterstitial and Save check it before calling show.
        facebookAdLoaded = true;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        facebookAdLoaded = false;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The Facebook side of the save hand-off: closing its interstitial after Save opens
        // SaveActivity.
        if (!suppressSave) {
            openSaveActivity();
        }
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the activity tears down; it is null if its creation threw
        // in onCreate.
        if (facebookBannerAd != null) {
            facebookBannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Until the user has rated, back only opens RateMe and touches nothing else. After that, back
     * closes any open panels first; only with no panel open does it start FramesActivity or
     * HomeActivity, without finishing this screen.
     */
    @Override
    public void onBackPressed() {

        // The isRated key lives in the "myPrefs" store.
        Boolean isRated = myPrefs.getBoolean("isRated", false);
        if (isRated == false) {
            isReady = false;
            startActivity(new Intent(getApplicationContext(), RateMe.class));
        } else {
            try {
                // One press closes every open panel at once; navigation waits for the next press.
                if (opacityOpen || filterOpen || popupOpen || stickerOpen) {
                    if (opacityOpen) {
                        opacitySeek.setVisibility(View.GONE);
                        seekCloseButton.setVisibility(View.GONE);
                        opacityOpen = false;
                    }

                    if (filterOpen) {
                        filterRecycler.setVisibility(View.GONE);
                        filterOpen = false;
                    }

                    if (popupOpen) {
                        popupScroll.setVisibility(View.GONE);
                        popupOpen = false;
                    }

                    if (stickerOpen) {
                        stickerRecycler.setVisibility(View.GONE);
                        stickerOpen = false;
                    }
                } else {
                    if (fromFrames) {
                        try {
                            startActivity(new Intent(this,
                                    FramesActivity.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            startActivity(new Intent(this,
                                    HomeActivity.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    // Reset after navigating, so a later back press from this instance goes to
                    // HomeActivity.
                    fromFrames = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the color picker; a picked color recolors the text input, and the label picks it up on
     * Set.
     */
    final void showColorPicker() {
        try {
            ColorPickerDialog cp = new ColorPickerDialog(this, -1,
                    new ColorPickerDialog.ColorPickerListener() {

                        @Override
                        public void onColorPicked(int color) {
                            applyColor(color);
                        }

                        // Rebuilds the color from its red, green and blue parts, which drops alpha
                        // and makes it fully opaque. Example: half-transparent red 0x80FF0000
                        // becomes 0xFFFF0000.
                        private void applyColor(int color) {
                            int r = Color.red(color);
                            int b = Color.blue(color);
                            int g = Color.green(color);
                            try {
                                colorTextInput.setTextColor(Color.rgb(r, g, b));
                                textColor = Color.rgb(r, g, b);
                            } catch (Exception e) {

                            }
                        }
                    });
            cp.show();
        } catch (Exception e) {

        }
    }

    /**
     * Adds a new StickerView for the chosen drawable to canvasLayout on each call, so stickers
     * accumulate and are part of the captured image. It also records the id as this activity's
     * result and closes the picker dialog.
     */
    private void addSticker(int stickerId) {
        Intent intent = new Intent();
        // The sticker id is returned under the "extra_sticker_id" key.
        intent.putExtra("extra_sticker_id", stickerId);
        setResult(RESULT_OK, intent);
        stickerDialog.dismiss();
        try {
            stickerView = new StickerView(this);
            stickerView.setImageDrawable(ContextCompat
                    .getDrawable(getApplicationContext(), stickerId));
            // Added as the last child, so the sticker draws above the photo and the frame.
            canvasLayout.addView(stickerView);
        } catch (Exception e) {

        }
    }

    /**
     * Grid adapter over sticker drawable ids. Each cell shows the drawable, and a tap passes its
     * id to addSticker.
     */
    class StickerAdapter extends RecyclerView.Adapter {
        private final List<Integer> stickerIds;
        private final Context context;
        private final LayoutInflater inflater;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindHolder((StickerHolder) viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createItemView(viewGroup, i);
        }

        class StickerHolder extends RecyclerView.ViewHolder {

            ImageView stickerImage;

            StickerHolder(View itemView) {
                super(itemView);
                stickerImage = (ImageView) itemView.findViewById(R.id.sticker_image);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is negative (NO_POSITION) while the item is being
                        // removed or rebound; the guard skips such taps.
                        final int adapterPosition = StickerHolder.this.getAdapterPosition();
                        if (adapterPosition >= 0) {
                            addSticker(getStickerId(adapterPosition));
                            updatePreview();
                        }
                    }
                });
            }
        }

        StickerAdapter(List<Integer> stickerIds, Context context) {
            this.stickerIds = stickerIds;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Inflates one cell without attaching it; the RecyclerView attaches it itself.
         */
        public StickerHolder createItemView(ViewGroup parent,
                                            int viewType) {
            return new StickerHolder(inflater.inflate(R.layout.sticker_item,
                    parent, false));
        }

        public void bindHolder(StickerHolder holder,
                               int pos) {
            holder.stickerImage.setImageDrawable(ContextCompat.getDrawable(context,
                    getStickerId(pos)));
        }

        @Override
        public int getItemCount() {
            return stickerIds.size();
        }

        /**
         * Positions are indexes into the list given to the constructor, which follows the
         * stickerIds order.
         */
        private int getStickerId(int position) {
            return stickerIds.get(position);
        }
    }

    /**
     * Background fetch of the frame chosen by frameIndex. A progress dialog covers the download,
     * and on completion the frame is shown if the file now exists, otherwise a toast asks for a
     * connection.
     */
    private class FrameDownloadTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute runs on the main thread before the background work, so the dialog is
            // visible for the whole transfer.
            downloadDialog = new ProgressDialog(MainActivity.this);
            downloadDialog.setTitle("Downloading...");
            downloadDialog.setMessage("Please Wait...");
            downloadDialog.show();
        }

        /**
         * Called from doInBackground on a worker thread. It ignores its parameters and uses
         * frameIndex and isOnline as they are when it runs, always returning null.
         */
        protected Bitmap downloadFrames(String... params) {
            // Frame 1 is skipped; the thumbnails only set 8 to 17, so every tap reaches the
            // download branch.
            if (frameIndex == 1) {

            } else {
                if (isOnline) {
                    downloadFrame(
                            "http://frames-cdn.example/moreapps/fpf" + frameIndex
                                    + ".png", frameIndex);
                }
            }
            return null;
        }

        /**
         * Runs on the main thread after the background work. The result argument is always null,
         * so the outcome is read from the file on disk instead.
         */
        protected void onFrameDownloaded(Bitmap result) {

            if (downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }

            // downloadedFile was set by downloadFrame, and it is deleted after a broken transfer,
            // so existence means a complete file.
            if (downloadedFile.exists()) {
                frameBitmap = BitmapFactory.decodeFile(Environment
                        .getExternalStorageDirectory()
                        + storageSubDir
                        + "/fpf"
                        + frameIndex
                        + ".png");

                // The frame is decoded again by frameIndex, giving the same path downloadFrame
                // wrote.
                frameImageView.setImageBitmap(frameBitmap);
                updatePreview();
            } else {
                Toast.makeText(getApplicationContext(), "Connect to internet & apply this theme",
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadFrames(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onFrameDownloaded(result);
        }
    }

    /**
     * Streams the URL in 1 KB chunks into <external storage><storageSubDir>/fpf<number>.png. An
     * existing file with that name is never overwritten, so whatever is on disk is reused. If the
     * URL or the file cannot be opened, or the transfer breaks, no file is left.
     */
    public void downloadFrame(String downloadUrl, int number) {

        // Both streams start null so each finally block can tell whether there is anything to
        // close.
        InputStream inputStream = null;
        OutputStream outputStream = null;

        URL url = null;

        try {
            url = new URL(downloadUrl);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        try {
            // If opening fails, inputStream stays null and the existence check below skips
            // writing, so no empty file is created.
            inputStream = url.openStream();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            byte[] buffer = new byte[1024];
            int bufferLength;

            // Creates the download directory with any missing parents before the file is opened.
            File dir = new File(Environment.getExternalStorageDirectory()
                    + storageSubDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            try {
                // mkdir here only reports whether this call created the directory; mkdirs above
                // already ensures it exists.
                if (dir.mkdir()) {
                    System.out.println("Directory created");
                } else {
                    System.out.println("Directory is not created");
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            File sdcard = Environment.getExternalStorageDirectory();
            // Recorded in the field before the checks below, so the post step looks at this
            // frame's file even when the download is skipped.
            downloadedFile = new File(sdcard + storageSubDir + "/fpf" + number
                    + ".png");

            if (downloadedFile.exists() || inputStream == null) {

            } else {
                try {
                    outputStream = new FileOutputStream(sdcard + storageSubDir + "/fpf"
                            + number + ".png");

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    // Copies until read returns -1. Example: a 2500-byte image is written in
                    // chunks of 1024, 1024 and 452 bytes.
                    while ((bufferLength = inputStream.read(buffer, 0, buffer.length)) >= 0) {
                        try {
                            outputStream.write(buffer, 0, bufferLength);
                        } catch (IOException e) {
                            throw e;
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A broken download leaves no partial frame that would count as downloaded
                    downloadedFile.delete();
                } finally {

                    // The output is closed on success and on failure; close errors are only
                    // logged.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

        finally {
            // The network stream is closed on every path once it was opened, including when the
            // file already existed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True if any network the ConnectivityManager reports is in the CONNECTED state; false if
     * there is no connectivity service or no network is connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);

        if (connMgr != null) {
            NetworkInfo[] netInfo = connMgr.getAllNetworkInfo();

            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Last fallback ad: the app's own FullScreenAd activity. Launch failures are ignored.
     */
    public void openFullScreenAd() {
        try {
            Intent i = new Intent(this, FullScreenAd.class);
            startActivity(i);
        } catch (Exception e) {

        }
    }

    /**
     * Looks up the file-system path behind a content URI through the MediaStore DATA column. It
     * expects the query to return at least one row with that column, and the finally block closes
     * the cursor after the return value has been read.
     */
    public String getImagePath(Context context, Uri uri) {
        try {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            queryCursor = context.getContentResolver().query(uri, filePathColumn,
                    null, null, null);
            int columnIndex = queryCursor.getColumnIndexOrThrow(filePathColumn[0]);

            queryCursor.moveToFirst();

            // The value is read before the finally block closes the cursor, so the string is
            // already taken when the cursor closes.
            return queryCursor.getString(columnIndex);
        } finally {
            if (queryCursor != null)
                queryCursor.close();
        }
    }

    /**
     * Creates an empty, uniquely named JPEG in the app's own Pictures directory and records its
     * path in cameraImagePath. The name is "JPEG_", a timestamp down to the second, random digits
     * added by createTempFile, then ".jpg".
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // getExternalFilesDir is private to the app, so the camera can only reach this file
        // through the FileProvider URI made in openCamera.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */);

        // Overwritten on every call, so it always names the most recently created file.
        cameraImagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Starts the camera with a FileProvider URI as EXTRA_OUTPUT and request code 0. If no camera
     * app can handle the intent, it does nothing.
     */
    private void openCamera() throws IOException {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go

            try {

                // This first file only checks that a file can be created; any IOException stops
                // here, before the camera is started.
                File file = createImageFile();
                if (file == null) {
                    return;
                }
            } catch (IOException ex) {
                return;
            }


            // createImageFile runs again here, and since it overwrites cameraImagePath, the file
            // handed to the camera is the one onActivityResult later reads.
            Uri uri = FileProvider.getUriForFile(this, "com.garretia.photoframes.photoeditor.flower.photo.editor.frames.provider", createImageFile());
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(captureIntent, 0);
        }
    }

    /**
     * Both buttons share one callback, which acts only on the positive button by asking for the
     * permission again; the negative button just closes the dialog.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener callback) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("Go to setting", callback)
                .setNegativeButton("Cancel", callback)
                .create()
                .show();
    }

    /**
     * Every edit that calls this (frame pick, text Set, sticker add, closing the opacity bar, a
     * picked photo) shows an interstitial through showAnyInterstitial.
     */
    public void updatePreview() {
        showAnyInterstitial();
    }

    /**
     * A vertical list that starts scrolled to the top; fixed size lets the RecyclerView skip
     * re-measuring itself when the content changes.
     */
    private void setupFilterList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollToPosition(0);
        filterRecycler.setLayoutManager(layoutManager);
        filterRecycler.setHasFixedSize(true);
        loadFilterPreviews();
    }

    /**
     * Rebuilds the filter list from the current photo. It is posted to a Handler so the work runs
     * after the current click has finished.
     */
    private void loadFilterPreviews() {
        final Context applicationContext = getApplication();
        // A Handler made without a Looper uses the current thread's; this runs from a click, so
        // the posted work runs on the main thread.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("FilterPreview", String.valueOf(currentBitmap));
                // The shared repository is cleared first, so repeated opens do not pile up
                // duplicate entries.
                FilterRepository.clear();
                List<Filter> filters = FilterPack.getFilterPack(getApplicationContext());
                for (Filter filter : filters) {
                    FilterItem item = new FilterItem();
                    // Every entry gets the same currentBitmap and differs only by filter.
                    item.image = currentBitmap;
                    item.filter = filter;
                    FilterRepository.add(item);
                }

                List<FilterItem> filterItems = FilterRepository.getItems(applicationContext);
                Log.d("FilterPreview", String.valueOf(filterItems.size()));
                // This activity is the listener, so a chosen filter lands in applyFilterResult.
                FilterAdapter adapter = new FilterAdapter(filterItems, MainActivity.this);
                filterRecycler.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Tries the ads in a fixed order: primary AdMob, then backup AdMob, then Facebook, and finally
     * the FullScreenAd activity, so some ad screen is always attempted. Any exception is only
     * logged.
     */
    public void showAnyInterstitial() {
        try {
            if (adMobInterstitial.isLoaded()) {
                showAdMobInterstitial();
            } else if (adMobBackupInterstitial.isLoaded()) {
                showBackupInterstitial();
            } else if (facebookAdLoaded) {
                // After showing, a new Facebook instance is created and starts loading.
                facebookInterstitial.show();
                facebookInterstitial = new InterstitialAd(getApplicationContext(), "FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
                facebookInterstitial.loadAd();
            } else {
                openFullScreenAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like showAdMobInterstitial, it checks readiness itself and does nothing when no ad is
     * loaded.
     */
    public void showBackupInterstitial() {
        if (adMobBackupInterstitial.isLoaded()) {
            adMobBackupInterstitial.show();
        }
    }

    /**
     * Continues the gallery (654) and camera (321) actions after a permission prompt. A denial
     * shows a dialog whose positive button asks again with the same request code, so the answer
     * comes back here.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case 321:   // Camera
                // A grant continues what the dialog button would have done: open the camera, then
                // dismiss the source dialog.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        openCamera();
                    } catch (IOException e) {

                    }
                    sourceDialog.dismiss();
                } else {
                    showPermissionDialog("Camera permission must checked", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // requestCode is final in the signature, which lets this inner
                                    // listener repeat the request with the same code.
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                                            Manifest.permission.CAMERA
                                    }, requestCode);
                                    break;
                            }
                        }
                    });
                }
                break;

            case 654:   // Gallery
                // Repeats the gallery button's picker intent, with request code 1, so the result
                // goes through the same onActivityResult branch.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent,
                            "Complete action using"), 1);
                    sourceDialog.dismiss();
                } else {
                    showPermissionDialog("Write external Storage permission must checked", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    }, requestCode);
                                    break;
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * First step of the native ad chain for the source dialog. On failure it moves to the backup
     * unit, then to a Facebook native ad, whose error starts this method again.
     */
    private void loadAppInstallAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "ADMOB_NATIVE_AD_UNIT_ID");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // sourceDialog is read when the ad arrives, so the ad goes into whichever source
                // dialog is current at that moment.
                FrameLayout frameLayout = (FrameLayout) sourceDialog.findViewById(R.id.fl_adplaceholder);
                frameLayout.setVisibility(View.VISIBLE);

                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install_dialog, null);

                populateAppInstallAd(ad, adView);

                // Old content is removed first, so repeated loads never stack several ads in the
                // placeholder.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                try {
                    loadFallbackAppInstallAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).build();

        // The request is asynchronous; results arrive in the listeners above.
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * SaveActivity gets the last saved file path under "ss". It is null if nothing has been saved
     * in this activity yet or the last save failed.
     */
    public void openSaveActivity() {
        // Disarming happens before the activity starts, so a later ad close cannot open a second
        // SaveActivity for the same Save.
        suppressSave = true;
        Intent intent = new Intent(this, SaveActivity.class);
        intent.putExtra("ss", savedImagePath);
        startActivity(intent);
    }

    /**
     * Second step of the chain, using the backup native unit; its failure hands off to
     * loadFacebookNativeAd.
     */
    private void loadFallbackAppInstallAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "ADMOB_BACKUP_NATIVE_AD_UNIT_ID");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                FrameLayout frameLayout = (FrameLayout) sourceDialog.findViewById(R.id.fl_adplaceholder);
                frameLayout.setVisibility(View.VISIBLE);

                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install_dialog, null);

                populateAppInstallAd(ad, adView);

                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                try {
                    loadFacebookNativeAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds a loaded app-install ad to the inflated view: headline, body, call to action and icon.
     * The asset views are assigned before setNativeAd, so the ad registers with a fully populated
     * view.
     */
    private void populateAppInstallAd(NativeAppInstallAd ad, NativeAppInstallAdView adView) {
        VideoController vc = ad.getVideoController();

        // The video end callback only calls the default behaviour.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {

                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());

        adView.setNativeAd(ad);
    }

    /**
     * Third step of the chain. It places a native ad in the activity's native_ad_container rather
     * than in the dialog, and on error starts the chain over with loadAppInstallAd.
     */
    private void loadFacebookNativeAd() {
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);

        // A new ad layout is inflated and added on each call, so repeated failures of the first
        // two steps add more layouts to the container.
        nativeAdLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.addView(nativeAdLayout);

        facebookNativeAd = new NativeAd(getApplicationContext(), "FACEBOOK_NATIVE_PLACEMENT_ID");
        facebookNativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // An error starts the chain again at the first AdMob unit.
                loadAppInstallAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The container is shown only once an ad has loaded, so failed loads leave it
                // hidden.
                nativeAdContainer.setVisibility(View.VISIBLE);

                try {
                    adContainer = (RelativeLayout) findViewById(R.id.adfblay);
                    adContainer.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    facebookNativeAd.unregisterView();
                }

                AdIconView adIcon = (AdIconView) nativeAdLayout.findViewById(R.id.native_ad_icon);
                TextView adTitle = (TextView) nativeAdLayout.findViewById(R.id.native_ad_title);
                MediaView adMedia = (MediaView) nativeAdLayout.findViewById(R.id.native_ad_media);
                Button adCallToAction = (Button) nativeAdLayout.findViewById(R.id.native_ad_call_to_action);

                adTitle.setText(facebookNativeAd.getAdvertiserName());
                adCallToAction.setText(facebookNativeAd.getAdCallToAction());

                LinearLayout adChoicesContainer = (LinearLayout) nativeAdLayout.findViewById(R.id.ad_choices_container);
                // The AdChoices view is added to its own container within the ad layout.
                AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), facebookNativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Only the icon, media and call-to-action views react to clicks; the title does
                // not.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adIcon);
                clickableViews.add(adMedia);
                clickableViews.add(adCallToAction);

                facebookNativeAd.registerViewForInteraction(nativeAdLayout, adMedia, adIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        // Loading is asynchronous; the listener above handles the result.
        facebookNativeAd.loadAd();
    }
}
