/*
 * Robolectric tests follow the launch flow. The launcher intent must resolve to Splash. On first
 * run Splash shows its buttons and its terms and privacy links, stores isfirst=false in the
 * default shared preferences on Lets Go, requests missing permissions under code 1, and after a
 * delay moves to home, also starting the full-screen ad when offline. Further tests cover the home
 * photo pick that feeds the grid and the editor, the rating screen storing isRated in "myPrefs",
 * and closing the full-screen ad. The splash delay is simulated by idling the main looper for 4000
 * ms.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/** Launch, home, RateMe and FullScreenAd. */
public class LaunchTest extends AppTestSupport {

    /**
     * Resolves the package's launcher intent and checks that it names Splash before starting it.
     */
    private Splash launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Splash.class.getName(), launcher.getComponent().getClassName());
        return start(Splash.class, launcher);
    }

    private static void afterSplashDelay() {
        // Advances the main looper's clock by 4000 ms, so the splash's delayed step runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
    }

    @Test
    public void firstLaunchLetsGoStoresTheFlagAndOpensHome() {
        Splash splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.terms_and_conditions).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.privacy).getVisibility());
        splash.findViewById(R.id.letsgo).performClick();

        // isfirst is read with a default of true, so false proves that Lets Go stored it.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isfirst", true));
        assertEquals("Loading....", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        afterSplashDelay();
        assertTrue(splash.isFinishing());
        assertEquals(".HomeActivity", started());
    }

    @Test
    public void offlineLaunchOpensHomeAndTheOwnFullScreenAd() {
        goOffline();
        launch().findViewById(R.id.letsgo).performClick();
        afterSplashDelay();
        assertEquals(".HomeActivity,.FullScreenAd", started());
    }

    @Test
    public void returningLaunchSkipsTheButtonsAndMovesOn() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isfirst", false).commit();
        Splash splash = launch();
        assertEquals(View.GONE, splash.findViewById(R.id.letsgo).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.terms_and_conditions).getVisibility());
        afterSplashDelay();
        assertEquals(".HomeActivity", started());
    }

    @Test
    public void termsAndPrivacyShowTheirPageWithClose() {
        Splash splash = launch();
        // Each entry pairs a dialog title with the page its WebView must load.
        String[][] links = {{"Terms and Conditions", "http://www.appmaker.example/terms-and-conditions.html"},
                {"Privacy Policy", "http://www.appmaker.example/privacy-policy.html"}};
        int[] ids = {R.id.terms_and_conditions, R.id.privacy};
        for (int i = 0; i < 2; i++) {
            splash.findViewById(ids[i]).performClick();
            android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(links[i][0], ((android.widget.TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
            WebView page = findWebView(dialog.getWindow().getDecorView());
            assertEquals(links[i][1], shadowOf(page).getLastLoadedUrl());
            // The negative button closes the dialog; idle lets the dismissal run before it is
            // checked.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(dialog.isShowing());
        }
    }

    /**
     * Depth-first search of a view tree for the first WebView; returns null when there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void launchAsksForTheMissingPermissionsAndAReturningUserMovesOnWhenGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With only storage denied, a single permission is requested under code 1.
        ShadowActivity.PermissionsRequest request = shadowOf(launch()).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));

        // With camera also denied, both permissions are requested; granting both lets a returning
        // user move on after the delay.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isfirst", false).commit();
        Splash returning = launch();
        request = shadowOf(returning).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        // Drains the starts made during launch.
        started();
        returning.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        afterSplashDelay();
        assertEquals(".HomeActivity", started());
    }

    @Test
    public void aDeniedPermissionShowsTheDialogWhoseOkMovesOnlyAReturningUserOn() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Runs once as a first-time user and once as a returning one, setting isfirst before each
        // launch.
        for (boolean returning : new boolean[]{false, true}) {
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isfirst", !returning).commit();
            Splash splash = launch();
            started();
            splash.onRequestPermissionsResult(1, shadowOf(splash).getLastRequestedPermission().requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Sorry, Permissions Denied.", shadowOf(dialog).getTitle().toString());
            // The neutral OK button restarts the delayed step only for a returning user.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            idle();
            // OK starts the delayed step again ("Loading...." over the splash) only for a returning user
            assertEquals(returning, ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            afterSplashDelay();
            // Only the returning user reaches home; the first-time user stays on the splash.
            assertEquals(returning ? ".HomeActivity" : "", started());
        }
    }

    @Test
    public void homePicksAPhotoThatTheFramesGridAndEditorUse() throws Exception {
        HomeActivity home = start(HomeActivity.class, new Intent(app, HomeActivity.class));
        home.findViewById(R.id.pick_photo).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        Intent content = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());

        // Two picks, a 64x48 blue image and then the helper photo, check that each result replaces
        // the chosen bitmap; the grid intent from the last pick is kept.
        Bitmap large = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        large.eraseColor(0xFF0000FF);
        Intent frames = null;
        for (Bitmap photo : new Bitmap[]{large, photo(0xFF00FF00)}) {
            File picked = new File(app.getCacheDir(), "picked" + photo.getWidth() + ".png");
            try (FileOutputStream out = new FileOutputStream(picked)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            assertTrue(photo.sameAs(HomeActivity.chosenBitmap));
            frames = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(FramesActivity.class.getName(), frames.getComponent().getClassName());

        FramesActivity grid = start(FramesActivity.class, frames);
        // The grid's first frame opens the editor, which shows the chosen bitmap.
        clickFrame(grid, 0);
        MainActivity editor = start(MainActivity.class, shadowOf(app).getNextStartedActivity());
        assertEquals(HomeActivity.chosenBitmap, ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) editor.findViewById(R.id.one1)).getDrawable()).getBitmap());
    }

    @Test
    public void rateStoresIsRatedAndOpensTheStorePageWhileLaterJustCloses() {
        // Later finishes without storing isRated, which reads back as its default, false.
        RateMe later = start(RateMe.class, new Intent(app, RateMe.class));
        later.findViewById(R.id.later).performClick();
        assertTrue(later.isFinishing());
        assertFalse(app.getSharedPreferences("myPrefs", 0).getBoolean("isRated", false));

        RateMe rate = start(RateMe.class, new Intent(app, RateMe.class));
        // Rate stores isRated=true, views the store listing for the package and finishes.
        rate.findViewById(R.id.rate).performClick();
        assertTrue(app.getSharedPreferences("myPrefs", 0).getBoolean("isRated", false));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertTrue(rate.isFinishing());
    }

    @Test
    public void fullScreenAdClosesWithItsButton() {
        FullScreenAd ad = start(FullScreenAd.class, new Intent(app, FullScreenAd.class));
        // The close button finishes the ad activity.
        ad.findViewById(R.id.close_ad).performClick();
        assertTrue(ad.isFinishing());
    }
}
