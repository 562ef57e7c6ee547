/*
 * Shows the image whose path arrives in the launching intent, lets the user share it as a content
 * URI or return to the home screen, and surrounds both with ads. onCreate starts loading a primary
 * AdMob interstitial and a Facebook interstitial, arms a backup AdMob interstitial that loads only
 * once the primary fails, and, when online, starts a native ad chain: AdMob install ad, backup
 * install ad, Facebook native ad, and round again. Leaving the screen shows the first loaded
 * interstitial in a fixed order or falls back to FullScreenAd, and interstitial close callbacks
 * open the home screen.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.garretia.photoframes.photoeditor.flower.photo.editor.frames.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the Facebook interstitial's listener itself: onAdLoaded and onError keep
 * facebookInterstitialLoaded in step with that ad, and onInterstitialDismissed opens the home
 * screen.
 */
public class SaveActivity extends AppCompatActivity implements InterstitialAdListener {
    ImageView previewImage;
    ImageView addNewImage;
    ImageView shareImage;
    /**
     * Read from the launching intent's "ss" extra; the same path feeds the preview decode and the
     * FileProvider URI used for sharing.
     */
    String imagePath;

    private LinearLayout nativeAdContainer;
    private LinearLayout fbAdView;
    private NativeAd nativeAd;
    private com.facebook.ads.InterstitialAd facebookInterstitial;

    /**
     * Primary interstitial: loaded in onCreate and requested again after every close, so a later
     * exit can show it.
     */
    private InterstitialAd adMobInterstitial;
    /**
     * Created in onCreate but given its unit id and first request only when the primary fails to
     * load; until then isLoaded() is false and showAdsThenHome skips it.
     */
    private InterstitialAd adMobBackupInterstitial;

    RelativeLayout fbAdLayout;
    static boolean interstitialShown = false;

    /**
     * True once the Facebook interstitial reports onAdLoaded, false after onError; onBackPressed
     * and showAdsThenHome read it to decide whether to call facebookInterstitial.show().
     */
    boolean facebookInterstitialLoaded = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_layout);

        // Both objects are built here so the listeners below can refer to the backup, but only the
        // primary is loaded now.
        try {
            adMobInterstitial = new InterstitialAd(this);
            adMobBackupInterstitial = new InterstitialAd(this);

            adMobInterstitial.setAdUnitId("ADMOB_INTERSTITIAL_UNIT_ID");
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);
        } catch (Exception e) {
        }

        // Attached after loadAd; loading finishes asynchronously, so its result still arrives at
        // this listener.
        adMobInterstitial.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
            }
            @Override
            public void onAdFailedToLoad(int errorCode){
                super.onAdFailedToLoad(errorCode);
                // Fall back to the backup interstitial
                try {
                    // Each primary failure sets up and loads the backup, and only then attaches
                    // the backup's listener.
                    adMobBackupInterstitial.setAdUnitId("ADMOB_BACKUP_INTERSTITIAL_UNIT_ID");
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adMobBackupInterstitial.loadAd(adRequest);
                } catch (Exception e) {
                }

                adMobBackupInterstitial.setAdListener(new AdListener(){
                    @Override
                    public void onAdLoaded(){
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode){
                        super.onAdFailedToLoad(errorCode);
                        // A failed backup load issues a new request at once, so the backup keeps
                        // retrying after each failure.
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adMobBackupInterstitial.loadAd(adRequest);
                    }

                    @Override
                    public void onAdClosed(){
                        super.onAdClosed();
                        // Closing the backup opens the home screen and then requests a fresh ad so
                        // it can be shown again later.
                        Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                        startActivity(i);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adMobBackupInterstitial.loadAd(adRequest);
                    }
                });
            }

            @Override
            public void onAdClosed(){
                super.onAdClosed();
                // As with the backup: home screen first, then a new request so isLoaded() can turn
                // true again.
                Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(i);
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobInterstitial.loadAd(adRequest);
            }
        });
        try {
            // Uses the application context and this activity as listener, so load results land in
            // onAdLoaded and onError below.
            facebookInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), "FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
            facebookInterstitial.setAdListener(this);
            facebookInterstitial.loadAd();
        } catch (Exception e) {
        }
        MobileAds.initialize(this, "ADMOB_APP_ID");
        // Native ads are requested only when a network is available; without one the native
        // placeholders stay as the layout defines them.
        if(AppUtils.isNetworkAvailable(getApplicationContext())) {
            try {
                loadAdMobInstallAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // getExtras() must be non-null or this throws; a missing "ss" key yields a null path,
        // which the File constructors below reject inside their try blocks.
        imagePath = getIntent().getExtras().getString("ss");
        previewImage = (ImageView)findViewById(R.id.image);
        addNewImage = (ImageView) findViewById(R.id.addNew);
        shareImage = (ImageView) findViewById(R.id.sharImg);

        try {
            // A path that does not exist leaves the preview empty instead of attempting a decode.
            if(new File(imagePath).exists())
            previewImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Add-new leaves through showAdsThenHome, which opens the home screen directly or from an
        // interstitial's close callback.
        addNewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAdsThenHome();
            }
        });
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "FlowerPhotoFrames App");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "Please Download FlowerPhotoFrames App from Google Play: https://play.google.com/store/apps/details?id=" + getPackageName());
                    File file = new File(imagePath);
                    // The authority is the package name plus ".provider"; getUriForFile throws
                    // when the file lies outside the provider's configured paths, which ends in
                    // the catch and its toast.
                    Uri photoURI = FileProvider.getUriForFile(SaveActivity.this, getApplication().getPackageName() + ".provider",file);

                    sharingIntent.putExtra(Intent.EXTRA_STREAM,photoURI);
                    startActivity(Intent.createChooser(sharingIntent, "Share Image via"));
                }catch (Exception e){
                    try {
                        // The toast has its own try so nothing thrown while showing it escapes the
                        // click handler.
                        Toast.makeText(getApplicationContext(), "Exception occured", Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception x){
                    }
                }

            }
        });

    }
    /**
     * Last step of the native chain. An error here starts the AdMob install ad again, so the chain
     * keeps cycling while every source fails, until the screen is left.
     */
    private void loadFacebookNativeAd() {
        // Each call inflates a new ad view and clears native_ad_container first, so repeated trips
        // through the chain leave exactly one view in it.
        nativeAdContainer =  (LinearLayout) findViewById(R.id.native_ad_container);

        // Add the Ad view into the ad container.
        fbAdView = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.native_ad_layout, nativeAdContainer, false);
        nativeAdContainer.removeAllViews();
        nativeAdContainer.addView(fbAdView);

        // The field is replaced on every call and the listener below reads the field, so it acts
        // on the latest request.
        nativeAd = new NativeAd(getApplicationContext(), "FACEBOOK_NATIVE_PLACEMENT_ID");

        // Set a listener to get notified on changes or when the user interact with the ad.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load, start over with the AdMob native ad
                if (!isFinishing()) {
                    loadAdMobInstallAd();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                nativeAdContainer.setVisibility(View.VISIBLE);
                // If finding or showing adfblay throws, the error is logged and unregisterView()
                // is called, but the views below are still filled.
                try {
                    fbAdLayout = (RelativeLayout) findViewById(R.id.adfblay);
                    fbAdLayout.setVisibility(View.VISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                    nativeAd.unregisterView();
                }

                // Create native UI using the ad metadata.
                AdIconView nativeAdIcon = (AdIconView) fbAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = (TextView) fbAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = (MediaView) fbAdView.findViewById(R.id.native_ad_media);

                Button nativeAdCallToAction = (Button) fbAdView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Add adChoices icon
                LinearLayout adChoicesContainer = (LinearLayout) fbAdView.findViewById(R.id.ad_choices_container);
                // fbAdView is freshly inflated per call, so its AdChoices container starts empty
                // and holds one AdChoicesView after this.
                AdChoicesView adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the icon, media and call to action as clickable views
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdIcon);
                clickableViews.add(nativeAdMedia);
                clickableViews.add(nativeAdCallToAction);
                // Only the icon, media and call-to-action views respond to taps; the title is
                // displayed but not registered as clickable.
                nativeAd.registerViewForInteraction(fbAdView, nativeAdMedia, nativeAdIcon, clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }
    /**
     * Starts the native chain: a loaded ad replaces the contents of fl_adplaceholder and makes it
     * visible, and a failed load hands over to loadBackupAdMobInstallAd.
     */
    private void loadAdMobInstallAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "ADMOB_NATIVE_UNIT_ID");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {


                // Inflated without a parent, then swapped in after removeAllViews so the
                // placeholder never holds two ads.
                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                frameLayout.setVisibility(View.VISIBLE);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAd(ad, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // The builder is used once; the built AdLoader is not kept, and a single request is sent.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the backup AdMob native ad
                try {
                    loadBackupAdMobInstallAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Second native step: shows an ad exactly as loadAdMobInstallAd does but from the backup unit,
     * and on failure moves on to loadFacebookNativeAd.
     */
    private void loadBackupAdMobInstallAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, "ADMOB_BACKUP_NATIVE_UNIT_ID");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {

                FrameLayout frameLayout =
                        (FrameLayout) findViewById(R.id.fl_adplaceholder);
                frameLayout.setVisibility(View.VISIBLE);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater()
                        .inflate(R.layout.ad_app_install, null);
                populateAppInstallAd(ad, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Fall back to the Facebook native ad

                try {
                    loadFacebookNativeAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
    /**
     * Wires the headline, call-to-action and icon views into adView, fills them from the ad, then
     * chooses video or still image for the main area, binding the ad with setNativeAd last, after
     * every asset view is registered.
     */
    private void populateAppInstallAd(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));



        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        com.google.android.gms.ads.formats.MediaView mediaView = (com.google.android.gms.ads.formats.MediaView) adView.findViewById(R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.appinstall_image);

        // With video, the MediaView is registered and the ImageView hidden; otherwise the
        // ImageView gets the first image and the MediaView is hidden.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(ImageView.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(MediaView.GONE);


            // The ad must carry at least one image here, or get(0) throws.
            com.google.android.gms.ads.formats.NativeAd.Image image = nativeAppInstallAd.getImages().get(0);
            mainImageView.setImageDrawable(image.getDrawable());
        }

        adView.setNativeAd(nativeAppInstallAd);
    }






    /**
     * finish() runs first, so the screen is already finishing when an ad or FullScreenAd appears.
     * Order: primary AdMob, then Facebook, then FullScreenAd; the backup AdMob interstitial is not
     * tried. Home is opened only by an interstitial's close callback, not in the FullScreenAd
     * branch.
     */
    @Override
    public void onBackPressed() {
        finish();

        try {
            if(adMobInterstitial.isLoaded()){
                showAdMobInterstitial();
            }
            else if(facebookInterstitialLoaded){
                facebookInterstitial.show();
                // The shown Facebook ad object is replaced by a new one that starts loading at
                // once.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), "FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
                facebookInterstitial.loadAd();
            }
            else
            {
                openFullScreenAd();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }




    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

        // Matches the AdMob onAdClosed handlers: dismissing the Facebook interstitial opens the
        // home screen.
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        facebookInterstitialLoaded = false;

    }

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
     * Does nothing when the primary is not loaded, and in that case no home screen is opened
     * either.
     */
    public void showAdMobInterstitial(){
        if(adMobInterstitial.isLoaded()){
            adMobInterstitial.show();
        }
    }

    /**
     * Any exception from startActivity, such as FullScreenAd not being declared, is swallowed and
     * nothing happens.
     */
    public void openFullScreenAd(){
        try {
            Intent i = new Intent(this, FullScreenAd.class);
            startActivity(i);
        }
        catch (Exception e){
        }
    }

    /**
     * Tries the primary AdMob interstitial, the backup, the Facebook interstitial and finally
     * FullScreenAd. The AdMob branches leave opening home to onAdClosed; the Facebook and fallback
     * branches start HomeActivity first and show their ad on top of it. finish() is not called
     * here.
     */
    public void showAdsThenHome(){
        try {
            if(adMobInterstitial.isLoaded()){
                showAdMobInterstitial();
            }
            else if(adMobBackupInterstitial.isLoaded()){
                showBackupInterstitial();
            }
            else if(facebookInterstitialLoaded){
                Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(i);
                facebookInterstitial.show();
                facebookInterstitial = new com.facebook.ads.InterstitialAd(getApplicationContext(), "FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
                facebookInterstitial.loadAd();
            }
            else
            {
                Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                startActivity(i);
                openFullScreenAd();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Guarded show for the backup, mirroring showAdMobInterstitial.
     */
    public void showBackupInterstitial(){
        if(adMobBackupInterstitial.isLoaded()){
            adMobBackupInterstitial.show();
        }
    }

}
