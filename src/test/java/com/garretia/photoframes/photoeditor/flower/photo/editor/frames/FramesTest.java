/*
 * Robolectric tests cover the frames grid and the editor's frames popup, where each frame is
 * either a bundled drawable or a PNG stored as fpf<n>.png under the package's Download folder in
 * external storage. A frame missing from disk is downloaded from the folder handed to
 * serveFramesFrom. It is refused when offline, without storage permission, when the server lacks
 * the file, when the transfer breaks, or when the folder cannot be made. Tests copy files into
 * place ahead of time or point the server at a folder, then wait through the inherited waitUntil
 * for the background download and its toast, file or started editor.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The frames grid and the editor's frames popup, with frame downloads. */
public class FramesTest extends AppTestSupport {

    /**
     * A path relative to the working directory; it holds the PNGs that are served and compared
     * byte for byte.
     */
    private static final File SERVED = new File("stubs/frames");

    private FramesActivity openGrid() {
        return start(FramesActivity.class, new Intent(app, FramesActivity.class));
    }

    /**
     * Where frame n is stored once downloaded. Grid position p uses frame p, while popup button
     * imageN uses frame N-1; for example, image18 maps to fpf17.
     */
    private static File downloaded(int frame) {
        return new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/Download/fpf" + frame + ".png");
    }

    /**
     * Copies a served PNG into place as if it had been downloaded earlier; Files.copy throws if
     * the target already exists or the source is missing.
     */
    private static void putOnDisk(int frame) throws Exception {
        downloaded(frame).getParentFile().mkdirs();
        Files.copy(new File(SERVED, "fpf" + frame + ".png").toPath(), downloaded(frame).toPath());
    }

    /**
     * The resource id the view's drawable was created from, to tell bundled frames and thumbnails
     * apart.
     */
    private static int drawableRes(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gridShowsEighteenFramesUnderItsTitleAndABundledOneOpensTheEditor() throws Exception {
        // Frame 9 is on disk, yet its cell still shows the bundled thumbnail j2.
        putOnDisk(9);
        FramesActivity grid = openGrid();
        assertEquals("Choose Frames", ((TextView) grid.getSupportActionBar().getCustomView()).getText().toString());
        GridView gridView = grid.findViewById(R.id.gridview);
        assertEquals(18, gridView.getAdapter().getCount());
        int[] expected = {R.drawable.a, R.drawable.h, R.drawable.i, R.drawable.j2, R.drawable.r};
        int[] positions = {0, 7, 8, 9, 17};
        for (int i = 0; i < positions.length; i++) {
            // A null convertView makes the adapter build a fresh cell for each position.
            ImageView cell = (ImageView) gridView.getAdapter().getView(positions[i], null, gridView);
            assertEquals(expected[i], drawableRes(cell));
        }

        // Position 3 is bundled, so the editor opens at once with pos 3 and isFrames set, showing
        // drawable d.
        clickFrame(grid, 3);
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(3, editor.getIntExtra("pos", -1));
        assertTrue(editor.getBooleanExtra("isFrames", false));
        assertEquals(R.drawable.d, drawableRes((ImageView) start(MainActivity.class, editor).findViewById(R.id.fg)));
    }

    @Test
    public void aDownloadedFrameOpensTheEditorWithThatFile() throws Exception {
        putOnDisk(8);
        FramesActivity grid = openGrid();
        clickFrame(grid, 8);
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(8, editor.getIntExtra("pos", -1));
        ImageView frame = start(MainActivity.class, editor).findViewById(R.id.fg);
        // The frame comes from the copied file, whose bitmap is 400 wide.
        assertEquals(400, ((BitmapDrawable) frame.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aMissingFrameOfflineOnlyToasts() {
        // Offline, with frame 9 absent from disk, the click only toasts.
        goOffline();
        clickFrame(openGrid(), 9);
        assertEquals("Please Connect to Internet", toast());
        assertEquals("", started());
    }

    @Test
    public void withoutStorageAMissingFrameAsksAndADenialOffersToAskAgain() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FramesActivity grid = openGrid();
        clickFrame(grid, 10);
        // Kept so that the repeated request can be told apart from this one by identity.
        Object firstRequest = shadowOf(grid).getLastRequestedPermission();
        assertEquals(654, shadowOf(grid).getLastRequestedPermission().requestCode);

        // A denial with the same code 654 shows the explanation dialog; its positive button
        // requests again, and nothing is downloaded.
        grid.onRequestPermissionsResult(654, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Write external Storage permission must checked", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotSame(firstRequest, shadowOf(grid).getLastRequestedPermission());
        assertEquals(654, shadowOf(grid).getLastRequestedPermission().requestCode);
        assertFalse(downloaded(10).exists());
    }

    @Test
    public void aMissingFrameDownloadsFromTheServerAndOpensTheEditor() throws Exception {
        // Frame 12 is fetched from SERVED; once the editor starts, the stored bytes must equal the
        // served ones.
        serveFramesFrom(SERVED);
        clickFrame(openGrid(), 12);
        waitUntil(() -> started().contains(".MainActivity"));
        assertArrayEquals(Files.readAllBytes(new File(SERVED, "fpf12.png").toPath()),
                Files.readAllBytes(downloaded(12).toPath()));
    }

    @Test
    public void aFrameTheServerLacksOrBreaksOffLeavesNoFileAndOpensNothing() throws Exception {
        // An empty temporary folder means the server lacks the frame, so the click gives the
        // toast, no stored file and no start.
        serveFramesFrom(Files.createTempDirectory("empty").toFile());
        FramesActivity grid = openGrid();
        clickFrame(grid, 13);
        waitUntil(() -> "Connect to internet & apply this theme".equals(toast()));
        assertFalse(downloaded(13).exists());
        assertEquals("", started());

        // Resets toasts, so the wait below cannot match the earlier toast.
        ShadowToast.reset();
        serveBrokenTransfers();
        clickFrame(grid, 14);
        waitUntil(() -> "Connect to internet & apply this theme".equals(toast()));
        assertFalse(downloaded(14).exists());
        assertEquals("", started());
    }

    @Test
    public void backOpensHome() {
        FramesActivity grid = openGrid();
        grid.onBackPressed();
        assertEquals(".HomeActivity", started());
    }

    @Test
    public void editorPopupSetsBundledFramesAndLoadsOrDownloadsTheOthers() throws Exception {
        HomeActivity.chosenBitmap = photo(0xFF336699);
        // Frame 8 is on disk for image9, while frame 17, behind image18, has to be downloaded.
        putOnDisk(8);
        serveFramesFrom(SERVED);
        MainActivity editor = openEditor(0);
        ImageView frame = editor.findViewById(R.id.fg);
        editor.findViewById(R.id.loadframes).performClick();
        View popup = editor.findViewById(R.id.popup);
        assertEquals(View.VISIBLE, popup.getVisibility());

        // image3 sets bundled drawable c and closes the popup.
        editor.findViewById(R.id.image3).performClick();
        assertEquals(R.drawable.c, drawableRes(frame));
        assertEquals(View.GONE, popup.getVisibility());

        editor.findViewById(R.id.loadframes).performClick();
        editor.findViewById(R.id.image9).performClick();
        // image9 loads fpf8 from disk, whose bitmap is 400 high.
        assertEquals(400, ((BitmapDrawable) frame.getDrawable()).getBitmap().getHeight());

        editor.findViewById(R.id.loadframes).performClick();
        editor.findViewById(R.id.image18).performClick();
        // Waits for both the stored file and the closed downloadDialog before reading the frame;
        // after the download, the button's thumbnail becomes r2.
        waitUntil(() -> downloaded(17).exists() && !editor.downloadDialog.isShowing());
        assertNotNull(((BitmapDrawable) frame.getDrawable()).getBitmap());
        assertEquals(R.drawable.r2, drawableRes((ImageView) editor.findViewById(R.id.image18)));
    }

    @Test
    public void editorPopupToastsOfflineAndLeavesNoFileWhenTheServerLacksTheFrameOrItCannotBeStored() throws Exception {
        HomeActivity.chosenBitmap = photo(0xFF336699);
        // image11 asks for fpf10, which the empty server lacks.
        serveFramesFrom(Files.createTempDirectory("empty").toFile());
        MainActivity editor = openEditor(0);
        editor.findViewById(R.id.loadframes).performClick();
        editor.findViewById(R.id.image11).performClick();
        waitUntil(() -> "Connect to internet & apply this theme".equals(toast()));
        assertFalse(downloaded(10).exists());

        ShadowToast.reset();
        // image12 asks for fpf11, whose transfer breaks off.
        serveBrokenTransfers();
        editor.findViewById(R.id.loadframes).performClick();
        editor.findViewById(R.id.image12).performClick();
        waitUntil(() -> "Connect to internet & apply this theme".equals(toast()));
        assertFalse(downloaded(11).exists());

        // a file where the download folder should be
        ShadowToast.reset();
        serveFramesFrom(SERVED);
        // File.delete removes the Download folder only if it is empty; a plain file then takes its
        // place, so fpf12 cannot be stored.
        downloaded(12).getParentFile().delete();
        assertTrue(downloaded(12).getParentFile().createNewFile());
        editor.findViewById(R.id.loadframes).performClick();
        editor.findViewById(R.id.image13).performClick();
        waitUntil(() -> "Connect to internet & apply this theme".equals(toast()) && !editor.downloadDialog.isShowing());

        // A fresh editor opened offline refuses at once with the connection toast, not the
        // download-failure one.
        goOffline();
        MainActivity offline = openEditor(0);
        offline.findViewById(R.id.loadframes).performClick();
        offline.findViewById(R.id.image12).performClick();
        assertEquals("Please Connect to Internet", toast());
    }
}
