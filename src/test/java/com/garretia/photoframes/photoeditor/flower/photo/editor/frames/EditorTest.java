/*
 * Robolectric tests drive the editor screen and the save screen through their views. Tests that
 * need a photo set the static HomeActivity.chosenBitmap before calling the inherited openEditor,
 * or feed one in through a picker or camera result. They then click buttons and check toasts, view
 * state, files written under external storage and the activities started. As the asserts read it,
 * the inherited started() gives the short names of the activities started since its last call,
 * joined by commas, or an empty string when there were none. Local helpers build multi-pointer
 * touch events, read the photo view's image matrix and compare JPEG colours within a tolerance.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The editor's photo, opacity, save, share, back and the save screen. */
public class EditorTest extends AppTestSupport {

    /**
     * Reads the bitmap behind an ImageView; the cast throws ClassCastException if the view holds
     * any drawable other than a BitmapDrawable.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Builds a MotionEvent from x,y pairs, one pointer per pair, each with an id equal to its
     * index; the integer halving drops an odd trailing value. For example, touch(ACTION_MOVE, 0,
     * 0, 200, 0) gives two pointers, at (0,0) and (200,0). Times, meta state, device, edge flags,
     * source and flags are all zero, and both precisions are 1.
     */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** JPEG keeps a colour only roughly. */
    private static void assertColor(int expected, int actual) {
        // Compares the blue, green and red bytes (shifts 0, 8 and 16), each within 12; alpha is
        // not checked. For 0xFF336699 the blue byte 0x99 (153) may come back anywhere from 141 to
        // 165.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 12);
        }
    }

    /**
     * Copies the 3x3 image matrix into a row-major array, so it can be indexed with
     * Matrix.MTRANS_X, Matrix.MSCALE_X and the like.
     */
    private static float[] matrixOf(ImageView view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void editorShowsTheFrameOverThePhotoWhichPansAndZoomsByTouch() {
        // The editor shows this exact bitmap instance, so it must be set before the editor opens;
        // position 5 gives the frame drawn from R.drawable.f.
        HomeActivity.chosenBitmap = photo(0xFF336699);
        MainActivity editor = openEditor(5);
        assertEquals(R.drawable.f, shadowOf(((ImageView) editor.findViewById(R.id.fg)).getDrawable()).getCreatedFromResId());
        ImageView photo = editor.findViewById(R.id.one1);
        assertSame(HomeActivity.chosenBitmap, shown(photo));

        // A one-finger drag from (10,10) to (30,40) moves the photo by the difference, giving a
        // translation of (20,30).
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 40));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 40));
        assertEquals(20f, matrixOf(photo)[Matrix.MTRANS_X], 0.01f);
        assertEquals(30f, matrixOf(photo)[Matrix.MTRANS_Y], 0.01f);

        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        // Pointer index 1 is packed into the action's index bits, so this is the second finger
        // going down at (100,0), 100 away from the first.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 0, 100, 0));
        // Moving the second finger to (200,0) doubles the finger distance from 100 to 200, so the
        // scale becomes 2.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 200, 0));
        assertEquals(2f, matrixOf(photo)[Matrix.MSCALE_X], 0.01f);
        // The distance stays 200, so the scale is still 2, but the scale-x entry holds scale times
        // the cosine of the angle: 2 × cos 90° = 0.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 0, 0, 0, 200));
        // the fingers turned by 90 degrees: the photo is rotated
        assertEquals(0f, matrixOf(photo)[Matrix.MSCALE_X], 0.01f);
    }

    @Test
    public void galleryPickAsksForStorageThenShowsThePickedPhoto() throws Exception {
        // With storage denied, the gallery button only requests the permission, under request code
        // 654.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity editor = openEditor(0);
        editor.findViewById(R.id.gallerybtn).performClick();
        Dialog source = ShadowDialog.getLatestDialog();
        source.findViewById(R.id.btn_gallery).performClick();
        assertEquals(654, shadowOf(editor).getLastRequestedPermission().requestCode);

        // Once granted, the same dialog button starts the picker with request code 1, wraps the
        // GET_CONTENT intent inside a chooser's EXTRA_INTENT and dismisses the source dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        source.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertFalse(source.isShowing());

        // The picked photo is written as a lossless PNG, so the checks can expect its exact
        // 40-pixel width and pure red at (20,15).
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo(0xFFFF0000).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("pic selected", toast());
        assertSame(MainActivity.currentBitmap, shown((ImageView) editor.findViewById(R.id.one1)));
        assertEquals(40, MainActivity.currentBitmap.getWidth());
        assertEquals(0xFFFF0000, MainActivity.currentBitmap.getPixel(20, 15));
    }

    @Test
    public void cameraAsksForItsPermissionThenShowsTheCapture() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // Registers an activity for ACTION_IMAGE_CAPTURE, so the capture intent has something to
        // resolve to in the package manager.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.app";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        MainActivity editor = openEditor(0);
        editor.findViewById(R.id.gallerybtn).performClick();
        View cameraButton = ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera);
        cameraButton.performClick();
        // The camera permission uses request code 321, apart from storage's 654.
        assertEquals(321, shadowOf(editor).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        cameraButton.performClick();
        ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(0, capture.requestCode);
        // The capture target is a content Uri under the app's own authority, the package name plus
        // ".provider".
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getPackageName() + ".provider", output.getAuthority());

        // The camera is simulated by writing a PNG to the editor's cameraImagePath and then
        // returning RESULT_OK with null data, so the photo shown comes from that path and not from
        // the result Intent.
        try (FileOutputStream out = new FileOutputStream(editor.cameraImagePath)) {
            photo(0xFF0000FF).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals("pic selected", toast());
        assertSame(MainActivity.currentBitmap, shown((ImageView) editor.findViewById(R.id.one1)));
    }

    @Test
    public void aCancelledPickWithNoPhotoAsksForOne() {
        MainActivity editor = openEditor(0);
        editor.findViewById(R.id.gallerybtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(editor).getNextStartedActivityForResult();
        // A cancelled pick while no photo is loaded gives the prompt toast.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Please select Image", toast());
    }

    @Test
    public void opacityBarSetsThePhotosAlphaAndCloses() {
        // With no photo, the opacity button only toasts, and the seek bar stays hidden.
        MainActivity noPhoto = openEditor(0);
        noPhoto.findViewById(R.id.opacitybtn).performClick();
        assertEquals("Please Select Photo", toast());
        assertEquals(View.GONE, noPhoto.findViewById(R.id.opacitySeek).getVisibility());

        HomeActivity.chosenBitmap = photo(0xFF336699);
        MainActivity editor = openEditor(0);
        editor.findViewById(R.id.opacitybtn).performClick();
        SeekBar bar = editor.findViewById(R.id.opacitySeek);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // setProgress alone does not call onStopTrackingTouch, so the listener is called directly;
        // the progress value 100 becomes the image alpha unchanged.
        bar.setProgress(100);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(100, ((ImageView) editor.findViewById(R.id.one1)).getImageAlpha());

        // Drains earlier starts, so only the activity started by the close button is compared
        // below.
        started();
        editor.findViewById(R.id.seek_close).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.seek_close).getVisibility());
        assertEquals(".FullScreenAd", started());
    }

    private static File savedFolder() {
        // The folder the editor saves into; File.listFiles returns null while it does not exist as
        // a directory.
        return new File(Environment.getExternalStorageDirectory(), "FlowerPhotoFrame");
    }

    @Test
    public void saveWithNoPhotoOnlyAsksForOne() {
        MainActivity editor = openEditor(0);
        editor.findViewById(R.id.savebtn).performClick();
        assertEquals("Please Select Image", toast());
        assertNull(savedFolder().listFiles());
        // An ad dismissal that follows a refused save starts nothing.
        editor.onInterstitialDismissed(null);
        assertEquals("", started());
    }

    @Test
    public void saveWritesTheCanvasAsJpegAndOpensTheSaveScreen() {
        // A 1000x1000 uniform photo, so the centre of the saved canvas falls on the photo colour.
        HomeActivity.chosenBitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        HomeActivity.chosenBitmap.eraseColor(0xFF336699);
        MainActivity editor = openEditor(0);
        // Opens the frames popup first, so the save can be seen to hide it.
        editor.findViewById(R.id.loadframes).performClick();
        editor.findViewById(R.id.savebtn).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.popup).getVisibility());
        assertEquals("Image Saved Successfully", toast());
        File[] saved = savedFolder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpeg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // The centre must show the photo colour and the corner at (2,2) the other colour, both
        // within the JPEG tolerance.
        assertColor(0xFF336699, jpeg.getPixel(jpeg.getWidth() / 2, jpeg.getHeight() / 2));
        assertColor(0xFFE91E63, jpeg.getPixel(2, 2));

        // The save starts the full-screen ad first and the save screen second, passing the saved
        // file's path in the "ss" extra.
        Intent saveScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(".FullScreenAd", saveScreen.getComponent().getShortClassName());
        saveScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(".SaveActivity", saveScreen.getComponent().getShortClassName());
        assertEquals(saved[0].getPath(), saveScreen.getStringExtra("ss"));
        SaveActivity save = start(SaveActivity.class, saveScreen);
        // The save screen decodes the same file, so its bitmap must be pixel-equal to the one
        // decoded here.
        assertTrue(shown((ImageView) save.findViewById(R.id.image)).sameAs(jpeg));

        // an ad closing later stays in the editor
        editor.onInterstitialDismissed(null);
        assertEquals("", started());
    }

    @Test
    public void anImageThatCannotBeWrittenIsReportedAndNotShared() throws Exception {
        HomeActivity.chosenBitmap = photo(0xFF336699);
        MainActivity editor = openEditor(0);
        // a file where the folder should be
        savedFolder().getParentFile().mkdirs();
        // createNewFile returning true shows the path was free; with a plain file there, the image
        // cannot be written into the folder.
        assertTrue(savedFolder().createNewFile());
        editor.findViewById(R.id.sharebtn).performClick();
        // showedToast matches any toast shown so far, not only the latest one.
        assertTrue(ShadowToast.showedToast("Image Not Saved"));
        assertFalse(started().contains(Intent.ACTION_CHOOSER));
    }

    @Test
    public void shareSavesAndOffersTheImageThroughTheFileProvider() {
        HomeActivity.chosenBitmap = photo(0xFF336699);
        MainActivity editor = openEditor(0);
        editor.findViewById(R.id.sharebtn).performClick();
        File[] saved = savedFolder().listFiles();
        assertEquals(1, saved.length);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Skips earlier starts, such as the ad, until the chooser appears.
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(app).getNextStartedActivity();
        }
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content Uri under the app's provider authority, and its path ends
        // with the saved file's name.
        assertEquals("content", stream.getScheme());
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(saved[0].getName()));
    }

    @Test
    public void backOpensRateMeUntilRatedThenClosesAPanelThenLeavesToTheGrid() {
        HomeActivity.chosenBitmap = photo(0xFF336699);
        MainActivity editor = openEditor(0);
        // isRated is not set yet, so back opens the rating screen.
        editor.onBackPressed();
        assertEquals(".RateMe", started());

        // Once rated, the first back only closes the open popup and starts nothing; the second
        // back leaves for the grid.
        app.getSharedPreferences("myPrefs", 0).edit().putBoolean("isRated", true).commit();
        editor.findViewById(R.id.loadframes).performClick();
        editor.onBackPressed();
        assertEquals(View.GONE, editor.findViewById(R.id.popup).getVisibility());
        assertEquals("", started());
        editor.onBackPressed();
        assertEquals(".FramesActivity", started());

        // An editor started with only the pos extra goes back to home rather than to the grid.
        start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("pos", 0)).onBackPressed();
        assertEquals(".HomeActivity", started());
    }

    @Test
    public void saveScreenShowsTheImageSharesItAndAddsNewOrGoesBack() throws Exception {
        // Places the file that the save screen is handed in "ss"; JPEG quality 40 does not matter,
        // because only the width is checked.
        File image = new File(Environment.getExternalStorageDirectory(), "FlowerPhotoFrame/1.jpeg");
        image.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(image)) {
            photo(0xFF336699).compress(Bitmap.CompressFormat.JPEG, 40, out);
        }
        SaveActivity save = start(SaveActivity.class, new Intent(app, SaveActivity.class).putExtra("ss", image.getPath()));
        assertEquals(40, shown((ImageView) save.findViewById(R.id.image)).getWidth());

        save.findViewById(R.id.sharImg).performClick();
        // Share starts a chooser whose wrapped send intent streams the file through the provider
        // authority.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());

        save.findViewById(R.id.addNew).performClick();
        // Add New starts home and then the full-screen ad; back finishes the save screen and
        // starts the ad.
        assertEquals(".HomeActivity,.FullScreenAd", started());
        save.onBackPressed();
        assertTrue(save.isFinishing());
        assertEquals(".FullScreenAd", started());
    }
}
