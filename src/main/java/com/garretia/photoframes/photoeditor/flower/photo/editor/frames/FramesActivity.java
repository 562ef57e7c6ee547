/*
 * Shows a grid of photo frames and opens MainActivity with the chosen position. Frames beyond the
 * first eight are downloaded into external storage when they are missing. onCreate builds the
 * layout, starts the native, interstitial and banner ad requests, and installs the grid click
 * handler. A missing frame is fetched by DownloadFramesTask, which calls downloadFrame off the UI
 * thread and then showDownloadedFrame on it, once the network and storage-permission checks pass.
 * The fields selectedPosition, online, folderPath and outputFile carry state from the click to the
 * task and its result. A permission result with request code 654 starts the same task again.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class FramesActivity extends AppCompatActivity implements InterstitialAdListener {
    /**
     * Points at the local file for the frame being downloaded. downloadFrame assigns it and
     * showDownloadedFrame checks whether it exists, so it stays null until the first download
     * runs.
     */
    File outputFile;
    private InterstitialAd fbInterstitialAd;
    Bitmap bitmap;
    /**
     * Last tapped grid position. The download URL, the local file name and the extras passed to
     * MainActivity are all built from it after the click handler returns.
     */
    int selectedPosition = 0;
    /**
     * Path relative to the external storage root, set in onCreate. downloadFrame and
     * showDownloadedFrame both append it to Environment.getExternalStorageDirectory(), so they
     * agree on where frames live.
     */
    String folderPath;
    boolean themeFlag = false;
    ProgressDialog progressDialog;
    Bundle extras;
    /**
     * Static network flag, refreshed on every grid tap. doInBackground reads it and skips the
     * download when it is false.
     */
    public static Boolean online;
    /**
     * Stays null until a native app-install ad has loaded, which is why the teaser click handler
     * checks it before using it.
     */
    FrameLayout adPlaceholder;
    SharedPreferences prefs;
    AdView ad;
    com.google.android.gms.ads.AdView adMobBanner;
    ImageView appIcon;
    FrameLayout nativeAdFrame;
    RelativeLayout relativeLayoutSmall;
    boolean extraAdFlag = false;
    View adLayoutView;
    /**
     * close is looked up only when a native ad loads, so it is null before that. giftId and
     * giftIdSplash swap visibility: the animated gift is shown while an interstitial is ready, and
     * the splash is shown after a tap.
     */
    ImageView close, giftId, giftIdSplash;
    /**
     * Set true by onAdLoaded and false by onError from the Facebook interstitial callbacks on this
     * activity.
     */
    boolean facebookInterstitialLoaded = false;
    /**
     * Primary Google interstitial, requested in onCreate and requested again after each close.
     */
    private com.google.android.gms.ads.InterstitialAd interstitial;
    /**
     * Created with the primary one but given a unit ID and loaded only inside the primary's
     * onAdFailedToLoad.
     */
    private com.google.android.gms.ads.InterstitialAd backupInterstitial;


    /**
     * Creates the Facebook interstitial and registers this activity as its InterstitialAdListener,
     * so the callbacks further down receive its events. No load is requested in this method.
     */
    private void initFacebookInterstitial() {
        fbInterstitialAd = new InterstitialAd(getApplicationContext(), "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        fbInterstitialAd.setAdListener(this);

    }


    /**
     * The ad SDKs are initialised before any ad request. The ad callbacks change the views found
     * here, so those views must be looked up first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maingrid);
        appIcon = (ImageView) findViewById(R.id.iv);
        // adSmallImage is declared near the bottom of the class. It is the small ad badge shown
        // beside appIcon once a native ad fills.
        adSmallImage = (ImageView) findViewById(R.id.adsmallid);
        nativeAdFrame = findViewById(R.id.relad);
        giftId = (ImageView) findViewById(R.id.giftid);
        giftIdSplash = (ImageView) findViewById(R.id.giftidsplash);
        // Initialises the Google Mobile Ads SDK with the app ID before loadNativeAd and the
        // interstitial requests below.
        MobileAds.initialize(FramesActivity.this,"YOUR_ADMOB_APP_ID");
        giftId.setBackgroundResource(R.drawable.framesanim);
        giftIdSplash.setBackgroundResource(R.drawable.framesbang);
        // Starts the native ad request asynchronously. Its listener and close handler use
        // adLayoutView and adOverlay, which are assigned a few lines further down in this method.
        loadNativeAd();
        // The cast relies on R.drawable.framesanim, set as the background just above, being an
        // animation drawable. start() then plays its frames.
        AnimationDrawable giftAnimation = (AnimationDrawable) giftId.getBackground();
        giftAnimation.start();
        Animation animShake = AnimationUtils.loadAnimation(this, R.anim.shaking);
        relativeLayoutSmall = (RelativeLayout) findViewById(R.id.smalladid);
        relativeLayoutSmall.startAnimation(animShake);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with attachToRoot false and then added explicitly, so the parent's layout
        // params apply while the returned view is the inflated root rather than nativeAdFrame.
        adLayoutView = inflater.inflate(R.layout.ad_layout, nativeAdFrame, false);
        nativeAdFrame.addView(adLayoutView);

        adOverlay = (RelativeLayout) adLayoutView.findViewById(R.id.rel_ad_lay);

        // Tapping the shaking teaser hides the small badge and icon and shows the overlay. The
        // transparent background, the overlay flag and the placeholder are set only when a native
        // ad has already produced adPlaceholder.
        relativeLayoutSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adSmallImage.setVisibility(View.GONE);
                appIcon.setVisibility(View.GONE);
                adOverlay.setVisibility(View.VISIBLE);
                if (adPlaceholder != null) {
                    // Lets onBackPressed close this overlay instead of leaving the screen.
                    adOverlayShown = true;
                    adOverlay.setBackgroundColor(getResources().getColor(R.color.transparent));
                    adPlaceholder.setVisibility(View.VISIBLE);
                }
                if (close != null)
                    close.setVisibility(View.VISIBLE);
                v.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the gift plays the splash animation and hides the gift. After 500 ms it shows
        // the primary interstitial if it is loaded, otherwise the backup if that is loaded. If
        // neither is ready, the splash stays visible.
        giftId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the splash view's own background, R.drawable.framesbang, which is set in
                // onCreate.
                AnimationDrawable giftAnimation = (AnimationDrawable) giftIdSplash.getBackground();
                giftAnimation.start();
                giftId.setVisibility(View.GONE);
                giftIdSplash.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (interstitial.isLoaded()) {
                            interstitial.show();
                            giftIdSplash.setVisibility(View.GONE);
                        } else if (backupInterstitial.isLoaded()) {
                            backupInterstitial.show();
                            giftIdSplash.setVisibility(View.GONE);
                        }
                    }
                }, 500);

            }
        });

        // Initial network state. Grid taps recompute it before each use.
        online = isNetworkConnected();
        // For a package name such as a.b this gives "/Android/data/a.b/Download". Callers prefix
        // it with the external storage root.
        folderPath = "/Android/data/" + getApplicationContext().getPackageName() + "/Download";
        // Preferences handle opened here and kept in prefs.
        prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);

        // Replaces the action bar title with a centred custom TextView in a fixed colour on the
        // frame background colour.
        ActionBar actionBar = getSupportActionBar();
        getSupportActionBar().show();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.actionbarFrame)));
        TextView textView = new TextView(getApplicationContext());
        textView.setLayoutParams(new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        textView.setText("Choose Frames");
        textView.setTextColor(Color.parseColor("#b24f9a"));
        textView.setTextSize(25);
        textView.setGravity(Gravity.CENTER);
        // DISPLAY_SHOW_CUSTOM alone hides the default title and shows only the custom view set
        // next.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(textView);

        try {
            // Any failure while creating the Facebook interstitial is logged so the rest of the
            // screen still sets up.
            initFacebookInterstitial();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Both interstitial objects are built here, but only the primary gets a unit ID and an
            // ad request. The backup waits for the primary to fail.
            interstitial = new com.google.android.gms.ads.InterstitialAd(FramesActivity.this);
            backupInterstitial = new com.google.android.gms.ads.InterstitialAd(FramesActivity.this);

            interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");

            AdRequest request = new AdRequest.Builder().build();
            interstitial.loadAd(request);
        } catch (Exception e) {
        }

        // The second interstitial is only configured once the first one fails to load.
        interstitial.setAdListener(new AdListener() {
            // On the primary's load failure, the backup gets its unit ID and starts loading. A
            // later failure repeats this; any exception from setting the ID or loading is
            // swallowed so the listener below is still attached.
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                try {
                    backupInterstitial.setAdUnitId("YOUR_ADMOB_BACKUP_INTERSTITIAL_UNIT_ID");

                    AdRequest request = new AdRequest.Builder().build();
                    backupInterstitial.loadAd(request);
                } catch (Exception e) {
                }

                // The backup listener mirrors the primary one. A loaded ad brings the gift back, a
                // failed load is re-requested straight away, and a closed ad is replaced by a
                // fresh request while the gift is reset.
                backupInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        AnimationDrawable giftAnimation = (AnimationDrawable) giftId.getBackground();
                        giftAnimation.start();
                        giftId.setVisibility(View.VISIBLE);
                        giftIdSplash.setVisibility(View.INVISIBLE);

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // Requests again immediately with no delay or retry limit. A backup that
                        // keeps failing keeps issuing requests.
                        AdRequest request = new AdRequest.Builder().build();
                        backupInterstitial.loadAd(request);

                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        // A shown interstitial cannot be shown again, so a new one is loaded
                        // before the gift reappears.
                        AdRequest request = new AdRequest.Builder().build();
                        backupInterstitial.loadAd(request);
                        AnimationDrawable giftAnimation = (AnimationDrawable) giftId.getBackground();
                        giftAnimation.start();
                        giftId.setVisibility(View.VISIBLE);
                        giftIdSplash.setVisibility(View.INVISIBLE);
                    }
                });


            }

            @Override
            public void onAdLoaded() {
                // A ready primary ad makes the gift tappable again and hides the splash.
                AnimationDrawable giftAnimation = (AnimationDrawable) giftId.getBackground();
                giftAnimation.start();
                giftId.setVisibility(View.VISIBLE);
                giftIdSplash.setVisibility(View.INVISIBLE);
            }

            // After the ad is dismissed, the gift animation restarts and a new primary ad is
            // requested. The next gift tap can then show an ad again.
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                AnimationDrawable giftAnimation = (AnimationDrawable) giftId.getBackground();
                giftAnimation.start();
                giftId.setVisibility(View.VISIBLE);
                giftIdSplash.setVisibility(View.INVISIBLE);
                AdRequest request = new AdRequest.Builder().build();
                interstitial.loadAd(request);
            }
        });


         try {
            // The Facebook banner, 50 dp high, is pinned to the bottom of R.id.botmainlay. If it
            // errors, the Google banner with id R.id.adView in the layout is loaded instead.
            ad = new AdView(FramesActivity.this, "YOUR_FACEBOOK_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            // Find the Ad Container
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.botmainlay);
            // Add the ad view to your activity layout
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            adContainer.addView(ad, layoutParams);

            // Only onError does anything: it switches to the Google banner. The other callbacks
            // are empty.
            ad.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                    try {
                        adMobBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);

                        AdRequest adRequest = new AdRequest.Builder()
                                .build();


                        adMobBanner.loadAd(adRequest);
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

            // Request an ad
            ad.loadAd();

        } catch (Exception e) {
            // If building or loading the Facebook banner throws, the same Google banner fallback
            // used in onError is tried. Its own failure is only logged.
            e.printStackTrace();
            try {
                adMobBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);

                AdRequest adRequest = new AdRequest.Builder()
                        .build();


                adMobBanner.loadAd(adRequest);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        GridView gridview = (GridView) findViewById(R.id.gridview);
        // FrameGridAdapter supplies the grid cells. It also exposes frameFile8 through
        // frameFile17, the local files checked when those cells are tapped.
        gridview.setAdapter(new FrameGridAdapter(this));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Stored before anything else because the permission callback, the download task
                // and openMainActivity all read the position later from this field.
                selectedPosition = position;
                // Network state is re-read on each tap, so the offline check below reflects the
                // moment of the tap.
                online = isNetworkConnected();
                // Positions 0 to 7 open MainActivity directly. The extras "pos" and "isFrames"
                // carry the chosen frame.
                if (position < 8) {
                    Intent i = new Intent(getApplicationContext(), MainActivity.class);
                    extras = new Bundle();
                    extras.putInt("pos", position);
                    extras.putBoolean("isFrames", true);
                    i.putExtras(extras);
                    startActivity(i);
                } else {
                    // Positions 8 to 17 need a downloaded file. Each case opens MainActivity if
                    // its frameFileN exists. Otherwise it shows a toast when offline, asks for
                    // storage permission when missing, or starts DownloadFramesTask. Positions
                    // above 17 match no case and do nothing.
                    switch (position) {
                        case 8:
                            if (FrameGridAdapter.frameFile8.exists()) {

                                // openMainActivity reads selectedPosition, which was set to this
                                // position at the top of the handler, so it builds the same intent
                                // as the other cases.
                                openMainActivity();
                            } else {
                                if (!online)
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                else {
                                    // Request code 654 is the one onRequestPermissionsResult
                                    // handles. Granting the permission there starts the download
                                    // for the position stored above.
                                    if (ContextCompat.checkSelfPermission(FramesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(FramesActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 654);
                                    } else {
                                        new FramesActivity.DownloadFramesTask().execute();
                                    }
                                }
                            }

                            break;
                        case 9:
                            if (FrameGridAdapter.frameFile9.exists()) {
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                extras = new Bundle();
                                extras.putInt("pos", position);
                                extras.putBoolean("isFrames", true);
                                i.putExtras(extras);
                                startActivity(i);
                            } else {
                                if (!online)
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                else if (!online)
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                else {
                                    if (ContextCompat.checkSelfPermission(FramesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(FramesActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 654);
                                    } else {

                                        new FramesActivity.DownloadFramesTask().execute();
                                    }
                                }
                            }
                            break;
                        case 10:
                            if (FrameGridAdapter.frameFile10.exists()) {
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                extras = new Bundle();
                                extras.putInt("pos", position);
                                extras.putBoolean("isFrames", true);
                                i.putExtras(extras);
                                startActivity(i);
                            } else {
                                if (!online)
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                else if (!online)
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                else {
                                    if (ContextCompat.checkSelfPermission(FramesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(FramesActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 654);
                                    } else {

                                        new FramesActivity.DownloadFramesTask().execute();
                                    }
                                }
                            }
                            break;
                        case 11:
                            if (FrameGridAdapter.frameFile11.exists()) {
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);

                                extras = new Bundle();
                                extras.putInt("pos", position);
                                extras.putBoolean("isFrames", true);
                                i.putExtras(extras);
                                startActivity(i);
                            } else {
                                if (!online)
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                else if (!online)
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                else {
                                    if (ContextCompat.checkSelfPermission(FramesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(FramesActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 654);
                                    } else {

                                        new FramesActivity.DownloadFramesTask().execute();
                                    }
                                }
                            }
                            break;
                        case 12:
                            if (FrameGridAdapter.frameFile12.exists()) {
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                extras = new Bundle();
                                extras.putInt("pos", position);
                                extras.putBoolean("isFrames", true);
                                i.putExtras(extras);
                                startActivity(i);
                            } else {
                                if (!online)
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                else if (!online)
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                else {
                                    if (ContextCompat.checkSelfPermission(FramesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(FramesActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 654);
                                    } else {

                                        new FramesActivity.DownloadFramesTask().execute();
                                    }
                                }
                            }
                            break;
                        case 13:
                            if (FrameGridAdapter.frameFile13.exists()) {
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);

                                extras = new Bundle();
                                extras.putInt("pos", position);
                                extras.putBoolean("isFrames", true);
                                i.putExtras(extras);
                                startActivity(i);
                            } else {
                                if (!online)
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                else if (!online)
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                else {
                                    if (ContextCompat.checkSelfPermission(FramesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(FramesActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 654);
                                    } else {
                                        new FramesActivity.DownloadFramesTask().execute();
                                    }
                                }
                            }
                            break;
                        case 14:
                            if (FrameGridAdapter.frameFile14.exists()) {
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                extras = new Bundle();
                                extras.putInt("pos", position);
                                extras.putBoolean("isFrames", true);
                                i.putExtras(extras);
                                startActivity(i);
                            } else {
                                if (!online)
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                else if (!online)
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                else {
                                    if (ContextCompat.checkSelfPermission(FramesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(FramesActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 654);
                                    } else {
                                        new FramesActivity.DownloadFramesTask().execute();
                                    }
                                }
                            }
                            break;
                        case 15:
                            if (FrameGridAdapter.frameFile15.exists()) {
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                extras = new Bundle();
                                extras.putInt("pos", position);
                                extras.putBoolean("isFrames", true);
                                i.putExtras(extras);
                                startActivity(i);
                            } else {
                                if (!online)
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                else if (!online)
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                else {
                                    if (ContextCompat.checkSelfPermission(FramesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(FramesActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 654);
                                    } else {
                                        new FramesActivity.DownloadFramesTask().execute();
                                    }
                                }
                            }
                            break;
                        case 16:
                            if (FrameGridAdapter.frameFile16.exists()) {
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                extras = new Bundle();
                                extras.putInt("pos", position);
                                extras.putBoolean("isFrames", true);
                                i.putExtras(extras);
                                startActivity(i);
                            } else {
                                if (!online)
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                else if (!online)
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                else {
                                    if (ContextCompat.checkSelfPermission(FramesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(FramesActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 654);
                                    } else {
                                        new FramesActivity.DownloadFramesTask().execute();
                                    }
                                }
                            }
                            break;
                        case 17:
                            if (FrameGridAdapter.frameFile17.exists()) {
                                Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                extras = new Bundle();
                                extras.putInt("pos", position);
                                extras.putBoolean("isFrames", true);
                                i.putExtras(extras);
                                startActivity(i);
                            } else {
                                if (!online)
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                else if (!online)
                                    Toast.makeText(getApplicationContext(), "Please Connect to Internet", Toast.LENGTH_LONG).show();
                                else {
                                    if (ContextCompat.checkSelfPermission(FramesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(FramesActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 654);
                                    } else {
                                        new FramesActivity.DownloadFramesTask().execute();
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Builds the MainActivity intent from selectedPosition rather than from a parameter, so it
     * must be called after that field is set.
     */
    public void openMainActivity() {
        Intent i = new Intent(getApplicationContext(), MainActivity.class);
        extras = new Bundle();
        extras.putInt("pos", selectedPosition);
        extras.putBoolean("isFrames", true);
        i.putExtras(extras);
        startActivity(i);
    }


    /**
     * Runs downloadFrame off the UI thread and then hands off to showDownloadedFrame. The String
     * parameters and the Bitmap result type are not used for data: doInBackground always returns
     * null.
     */
    private class DownloadFramesTask extends AsyncTask<String, String, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in a field so showDownloadedFrame can dismiss it after the
            // download finishes.
            progressDialog = new ProgressDialog(FramesActivity.this);
            progressDialog.setTitle("Downloading...");
            progressDialog.setMessage("Please Wait...");
            progressDialog.show();
        }


        @Override
        protected Bitmap doInBackground(String... params) {
            // Position 1 is skipped here, and the download runs only when the tap saw a network.
            // Exceptions from downloadFrame are logged so onPostExecute still runs and dismisses
            // the dialog.
            if (selectedPosition != 1) {
                try {
                    if (online) {
                        // The remote and local names share the pattern "fpf" plus the position
                        // plus ".png". For example, position 12 fetches fpf12.png and stores it as
                        // fpf12.png under folderPath.
                        downloadFrame("http://frames-cdn.example/moreapps/fpf" + selectedPosition + ".png", selectedPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // result is always null here. showDownloadedFrame works from the file on disk instead.
            showDownloadedFrame(result);
        }
    }


    /**
     * Dismisses the progress dialog, then checks the file that downloadFrame recorded in
     * outputFile. If the file exists, it decodes the file into the bitmap field and opens
     * MainActivity with the stored position. Otherwise it tells the user to connect and try again.
     */
    protected void showDownloadedFrame(Bitmap downloadedBitmap) {
        if (progressDialog.isShowing())
            progressDialog.dismiss();

        if (outputFile.exists()) {
            // The path rebuilt here matches the one downloadFrame wrote. MainActivity receives
            // only the position and the isFrames flag, not this bitmap.
            bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + folderPath + "/fpf" + selectedPosition + ".png");
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            extras = new Bundle();
            extras.putInt("pos", selectedPosition);
            extras.putBoolean("isFrames", true);
            i.putExtras(extras);
            startActivity(i);
        } else {
            Toast.makeText(getApplicationContext(), "Connect to internet & apply this theme", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Downloads downloadUrl into fpf<frameNum>.png under folderPath on external storage, creating
     * the folder if needed. An existing file is never overwritten. On a read or write error the
     * partial file is deleted. Each failure is logged rather than thrown.
     */
    public void downloadFrame(String downloadUrl, int frameNum) {
        URL url = null;
        try {
            // A malformed address is only logged, and url stays null.
            url = new URL(downloadUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        InputStream inputStream = null;
        try {
            // If the connection cannot be opened, inputStream stays null. The check further down
            // then skips writing, and no file is created.
            inputStream = url.openStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            File createDirectory = new File(Environment.getExternalStorageDirectory() + folderPath);
            // mkdirs also creates any missing parent folders under the storage root.
            if (!createDirectory.exists())
                createDirectory.mkdirs();
            try {
                // mkdir returns false when the folder already exists, so this usually logs the
                // "not created" line. That is a log message only, not a failure.
                if (createDirectory.mkdir())
                    System.out.println("Directory created");
                else
                    System.out.println("Directory is not created");
            } catch (Exception e) {
                e.printStackTrace();
            }
            File sdcard = Environment.getExternalStorageDirectory();
            // outputFile is assigned before any writing, even when nothing will be written.
            // showDownloadedFrame can then test existence on a real path and report the failure.
            outputFile = new File(sdcard + folderPath + "/fpf" + frameNum + ".png");
            // An already downloaded frame is not fetched again; a URL that could not be opened
            // writes nothing.
            if (!outputFile.exists() && inputStream != null) {
                OutputStream output = null;
                try {
                    // If the file cannot be created, output stays null, and the copy loop below
                    // fails with an exception.
                    output = new FileOutputStream(sdcard + folderPath + "/fpf" + frameNum + ".png");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    // Copies the stream in 1024-byte chunks until read returns -1 at end of
                    // stream. Only the bytesRead count from each read is written, so a short final
                    // chunk is not padded.
                    byte[] buffer = new byte[1024];
                    try {
                        while (true) {
                            int bytesRead = inputStream.read(buffer, 0, buffer.length);
                            if (bytesRead < 0)
                                break;
                            try {
                                output.write(buffer, 0, bytesRead);
                            } catch (IOException e) {
                                // A write error is rethrown so the outer catch handles it the same
                                // way as a read error and removes the partial file.
                                throw e;
                            }

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A broken download leaves no partial frame that would count as downloaded
                        outputFile.delete();
                    }
                } finally {
                    // The output stream is closed on every path, including after a failed copy.
                    if (output != null)
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
            }
        } finally {
            // The input stream is closed here whether or not anything was written, because the
            // existing-file and null-output paths skip the copy block.
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
     * state. It returns false when the service, the network list or every entry says otherwise.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The display and dismiss events of the Facebook interstitial need no handling on this screen.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }


    /**
     * Records that the Facebook interstitial has no ad ready.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        facebookInterstitialLoaded = false;
    }

    /**
     * Records that the Facebook interstitial has an ad ready.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        facebookInterstitialLoaded = true;

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }


    /**
     * Container inside the inflated ad_layout that holds the expanded native ad. The teaser click
     * shows it, and the close button or the back key hides it.
     */
    RelativeLayout adOverlay;

    /**
     * Static flag, so its value is shared by every instance of this activity. The teaser click
     * sets it, and the close button or onBackPressed clears it.
     */
    public static boolean adOverlayShown = false;

    /**
     * Releases the Facebook banner before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (ad != null) {
            ad.destroy();
        }
        super.onDestroy();
    }

    /**
     * With the ad overlay open, back only hides it. Otherwise back starts HomeActivity.
     * super.onBackPressed is not called, so this activity is not finished by the back key.
     */
    @Override
    public void onBackPressed() {
        try {
            if (adOverlayShown) {
                if (adOverlay != null) {
                    adOverlay.setVisibility(View.GONE);
                    adOverlayShown = false;
                }
            } else {
                startActivity(new Intent(this, HomeActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Populates a {@link NativeAppInstallAdView} object with data from a given
     * {@link NativeAppInstallAd}.
     *
     * @param nativeAppInstallAd the object containing the ad's assets
     * @param adView             the view to be populated
     */
    private void populateAdView(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        // The video callback only forwards onVideoEnd to the default implementation. vc is used
        // again below to choose between video and still image.
        VideoController vc = nativeAppInstallAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

            }
        });

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        // Registering the headline, call-to-action and icon views lets the ad view track clicks on
        // them.
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());
        // The ad icon is also copied into the teaser's appIcon, and the small ad badge is shown
        // next to it. The teaser therefore becomes visible once an ad has filled.
        appIcon.setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        adSmallImage.setImageDrawable(getResources().getDrawable(R.drawable.ads));
        adSmallImage.setVisibility(View.VISIBLE);
        appIcon.setVisibility(View.VISIBLE);
        // Video content goes into the media view, otherwise the main image is shown.
        MediaView mediaView = (MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);
        // Video ads use the media view and hide the still image. Other ads use the first image
        // from getImages and hide the media view.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            mainImageView.setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
        }

        // Call the NativeAppInstallAdView's setNativeAd method to register the
        // NativeAdObject.
        adView.setNativeAd(nativeAppInstallAd);


    }

    /**
     * Small "ads" badge on the teaser, made visible by populateAdView.
     */
    ImageView adSmallImage;

    /**
     * Requests one native app-install ad. On success it fills a freshly inflated ad view and puts
     * it into the placeholder. On failure it hides the whole teaser. Each tap on close calls this
     * method again, so a new ad replaces the old one.
     */
    private void loadNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, "YOUR_ADMOB_NATIVE_UNIT_ID");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                // Show the ad.
                adPlaceholder = findViewById(R.id.fl_adplaceholder1);
                close = (ImageView) findViewById(R.id.close);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install2, null);
                // Closing clears the overlay flag, hides the close button and both overlay layers,
                // and starts a new native request.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adOverlayShown = false;
                        close.setVisibility(View.INVISIBLE);
                        adLayoutView.setVisibility(View.INVISIBLE);
                        adOverlay.setVisibility(View.INVISIBLE);
                        loadNativeAd();
                    }
                });
                populateAdView(appInstallAd, adView);
                // Clearing the placeholder first makes each reload replace the previous ad view
                // instead of stacking a new one on top.
                adPlaceholder.removeAllViews();
                adPlaceholder.addView(adView);
            }
        });

        com.google.android.gms.ads.AdListener adListener = new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                try {
                    // Without an ad there is nothing to tease, so the shaking teaser is removed.
                    // Any exception while hiding it is logged.
                    relativeLayoutSmall.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(adListener).build();


        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Handles only request code 654, the storage permission asked for by the grid click handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 654: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Starts the download for selectedPosition, which still holds the tapped
                    // position from before the permission prompt.
                    new FramesActivity.DownloadFramesTask().execute();
                } else {
                    // Only the positive button does something: it asks for the permission again
                    // with the same code. Cancel, the negative button, matches no case and just
                    // closes the dialog.
                    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(FramesActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 654);
                                    break;
                            }
                        }
                    };
                    showPermissionDialog("Write external Storage permission must checked", onClickListener);
                }
                return;
            }
        }
    }

    /**
     * Both buttons use the same listener. The listener tells them apart through the which
     * argument, for example BUTTON_POSITIVE for "Go to setting".
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("Go to setting", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

}
