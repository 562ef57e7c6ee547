/*
 * Runs the app's entry screen: it loads interstitial ads, asks for storage and camera permissions,
 * and after a fixed delay leaves for the home screen, showing an ad on the way when one is ready.
 * On first launch the user must tap the start button, which stores the launch in shared
 * preferences and starts the delay. Later launches hide the button and start the delay at once,
 * unless permissions were requested, in which case granting all opens home directly and denying
 * any leads to a dialog whose OK starts the delay.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garretia.photoframes.photoeditor.flower.photo.editor.frames.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own Facebook interstitial listener; only onAdLoaded and onError do anything, keeping
 * facebookAdLoaded current.
 */
public class Splash extends Activity implements InterstitialAdListener {


    Button letsGoButton;
    TextView termsTextView;
    TextView privacyTextView;

    // Shared Preferences
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    // Runtime permissions checked in onRequestPermissionsResult
    List<String> permissions;

    /**
     * Created by showLoading and dismissed by hideLoading, so hideLoading needs showLoading to
     * have run first.
     */
    ProgressDialog progressDialog;

    /**
     * Of the two AdMob interstitials only the backup retries after a failed load; closing either
     * opens the home screen.
     */
    InterstitialAd adMobBackupInterstitial;
    InterstitialAd adMobInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;

    public static boolean interstitialShown = false;

    // checking if it's first launch of the app
    boolean isFirstLaunch;

    /**
     * The application object owns another interstitial, which proceedAfterDelay tries before
     * either AdMob one here.
     */
    private SampleApplication app;



    /**
     * Fixes the splash delay at 4000 ms between proceedAfterDelay and leaving the screen.
     */
    public Splash() {
        delayMillis = 4000;
    }

    // Delay before the splash screen is left
    private final int delayMillis;

    /**
     * Creates the Facebook interstitial with this activity as listener and starts loading it;
     * onCreate wraps the call in a try.
     */
    private void initFacebookAd() {
        facebookInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), "FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
        facebookInterstitial.setAdListener(this);
        facebookInterstitial.loadAd();
    }

    boolean facebookAdLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        app = (SampleApplication) getApplication();
        // The application's interstitial starts loading before the activity's own ads are set up.
        app.initAds();
        app.loadInterstitial();
        try {
            initFacebookAd();
        } catch (Exception e) {
        }

        try {
            adMobInterstitial = new InterstitialAd(this);
            adMobInterstitial.setAdUnitId("ADMOB_INTERSTITIAL_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);
        } catch (Exception e) {

        }

        // Closing the primary opens the home screen; a failed primary load is not retried.
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Intent i = new Intent(Splash.this, HomeActivity.class);
                startActivity(i);

            }
        });

        try {
            adMobBackupInterstitial = new InterstitialAd(this);
            adMobBackupInterstitial.setAdUnitId("ADMOB_BACKUP_INTERSTITIAL_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobBackupInterstitial.loadAd(adRequest);
        } catch (Exception e) {
        }

        adMobBackupInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Each failure issues a new request at once.
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobBackupInterstitial.loadAd(adRequest);
            }

            @Override
            public void onAdClosed() {
                Intent i = new Intent(Splash.this, HomeActivity.class);
                startActivity(i);

            }
        });


        permissions = new ArrayList<>();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        letsGoButton = (Button) findViewById(R.id.letsgo);
        termsTextView = (TextView) findViewById(R.id.terms_and_conditions);
        privacyTextView = (TextView) findViewById(R.id.privacy);
        // A missing key reads as true, so a fresh install counts as a first launch until the start
        // button stores false.
        isFirstLaunch = preferences.getBoolean("isfirst", true);
        letsGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One tap is enough: a second one would show another dialog and open Home again
                letsGoButton.setEnabled(false);
                // commit() writes synchronously, so the flag is saved before the delay begins.
                preferencesEditor = preferences.edit();
                preferencesEditor.putBoolean("isfirst", false);
                preferencesEditor.commit();
                proceedAfterDelay();
            }
        });
        termsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    showWebPage("http://www.appmaker.example/terms-and-conditions.html", "Terms and Conditions");
                } catch (Exception e) {
                }
            }
        });
        privacyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    showWebPage("http://www.appmaker.example/privacy-policy.html", "Privacy Policy");
                } catch (Exception e) {
                }
            }
        });

        // Ask for the runtime permissions the app uses that are not granted yet
        if (Build.VERSION.SDK_INT >= 23) {
            // Only permissions not yet granted are collected, so this.permissions matches the
            // array passed to requestPermissions and onRequestPermissionsResult can compare counts
            // with it.
            for (String permission : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}) {
                if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(permission);
                }
            }
            if (!permissions.isEmpty()) {
                // Request code 1 is the one case onRequestPermissionsResult handles.
                requestPermissions(permissions.toArray(new String[0]), 1);
            }
        }

        // Check first launch

        if (Build.VERSION.SDK_INT < 23 && !isFirstLaunch) {
            // Below API 23 there is no runtime request, so a later launch hides the first-launch
            // controls and starts the delay straight away.
            letsGoButton.setVisibility(View.GONE);
            termsTextView.setVisibility(View.GONE);
            privacyTextView.setVisibility(View.GONE);
            proceedAfterDelay();
        } else if (!isFirstLaunch) {
            letsGoButton.setVisibility(View.GONE);
            termsTextView.setVisibility(View.GONE);
            privacyTextView.setVisibility(View.GONE);
            // When permissions were asked for, onRequestPermissionsResult moves on instead
            if (permissions.isEmpty()) {
                proceedAfterDelay();
            }
        }
    }

    public void showLoading() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading....");
        progressDialog.show();
    }

    public void hideLoading() {
        progressDialog.dismiss();
    }

    /**
     * After delayMillis it dismisses the loading dialog, finishes the splash and picks one exit.
     * Online: the application's interstitial if loaded, with a listener that opens home on close;
     * else the primary or backup AdMob interstitial, whose close handlers open home; else home at
     * once followed by a call to facebookInterstitial.show(). Offline: home plus FullScreenAd.
     */
    public void proceedAfterDelay() {
        showLoading();
        // Leave the splash screen after delayMillis, showing an ad if one is ready
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // finish() comes before any ad is shown, so the splash is removed before the ad or
                // home screen appears.
                finish();
                try {
                    if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                        if (app.isInterstitialLoaded()) {
                            app.showInterstitial();
                            app.interstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    Intent i = new Intent(Splash.this, HomeActivity.class);
                                    startActivity(i);
                                }
                            });
                        } else {
                            if (adMobInterstitial.isLoaded()) {
                                showFirstAdMobInterstitial();
                            } else if (adMobBackupInterstitial.isLoaded()) {
                                showBackupAdMobInterstitial();
                            } else {
                                Intent i = new Intent(Splash.this, HomeActivity.class);
                                startActivity(i);
                                facebookInterstitial.show();
                            }
                        }
                    } else {
                        Intent i = new Intent(Splash.this, HomeActivity.class);
                        startActivity(i);
                        openFullScreenAd();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, delayMillis);
    }

    /**
     * Exceptions from startActivity are swallowed, so a failure here leaves only the home screen
     * opened just before.
     */
    public void openFullScreenAd() {
        try {
            Intent i = new Intent(this, FullScreenAd.class);
            startActivity(i);
        } catch (Exception e) {
        }
    }

    /**
     * Shows url in a WebView inside a dialog titled title, with a Close button that only dismisses
     * it.
     */
    public void showWebPage(String url, String title) {
        android.support.v7.app.AlertDialog.Builder builderSingle = new android.support.v7.app.AlertDialog.Builder(this);
        builderSingle.setTitle(title);

        WebView wv = new WebView(this);
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps followed links inside
                // this WebView instead of handing them to another app.
                view.loadUrl(url);

                return true;
            }
        });
        builderSingle.setView(wv);
        builderSingle.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The parameter shadows the field, so this.permissions is the list actually requested. Grants
     * are counted only when grantResults has one entry per request, else the count stays 0.
     * Example: two requested, one granted gives 1 of 2 and the denied dialog; both granted on a
     * later launch opens home at once, while on first launch nothing happens until the start
     * button is tapped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {

                int grantedCount = 0;

                if (grantResults.length == this.permissions.size()) {

                    for (int i = 0; i < this.permissions.size(); i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            grantedCount++;
                        }
                    }
                }

                if (grantedCount == this.permissions.size()) {

                    if (!isFirstLaunch) {
                        Intent i = new Intent(getBaseContext(), HomeActivity.class);
                        startActivity(i);
                    }

                } else {
                    // Permissions Denied
                    showPermissionDeniedDialog();
                }

            }
        }
    }


    /**
     * Cannot be cancelled, so OK is the only way out; on a later launch it starts the delay
     * anyway, while on a first launch it just closes and the start button remains.
     */
    public void showPermissionDeniedDialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("Sorry, Permissions Denied.");
        dialog.setMessage("Sorry, This app may not work properly with out permissions. Please re-open the app & accept those permissions.");
        dialog.setCancelable(false);
        dialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isFirstLaunch) {
                    try {
                        proceedAfterDelay();
                    } catch (Exception e) {
                    }
                }
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        facebookAdLoaded = false;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        facebookAdLoaded = true;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    /**
     * Shows the primary only if loaded; otherwise nothing happens and no home screen opens.
     */
    public void showFirstAdMobInterstitial() {
        if (adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    public void showBackupAdMobInterstitial() {
        if (adMobBackupInterstitial.isLoaded()) {
            adMobBackupInterstitial.show();
        }
    }
}
