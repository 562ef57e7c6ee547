/*
 * Owns one interstitial ad. initAds must run before loadInterstitial, because the ad object is
 * created only in initAds.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Holds the application-level interstitial that Splash tries first.
 */
public class SampleApplication extends Application {

    public InterstitialAd interstitialAd;

    public void initAds() {
        MobileAds.initialize(this, "ADMOB_APP_ID");
        // The null check keeps the same ad object across repeated initAds calls.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ADMOB_APP_INTERSTITIAL_UNIT_ID");
        }
    }

    public void loadInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isInterstitialLoaded() {
        // False while the ad is uninitialised or still loading.
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void showInterstitial() {
        // Showing before a load has finished does nothing.
        if (isInterstitialLoaded()) {
            interstitialAd.show();
        }
    }
}
