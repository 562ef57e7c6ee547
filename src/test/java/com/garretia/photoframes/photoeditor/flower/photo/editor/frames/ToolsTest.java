/*
 * Robolectric tests that drive MainActivity's editing tools (filter list, sticker grid, text
 * dialog with colour picker, font dialog) by clicking views, then check pixels, drawable resource
 * ids, typefaces and label text. The editor gets its photo through the static
 * HomeActivity.chosenBitmap, set before the activity starts; when it is not set, each tool answers
 * with the "Please Select Image" toast. The photo is one solid colour, so a single pixel shows the
 * effect of a filter, and MainActivity.currentBitmap is checked to confirm that the original is
 * left untouched.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Filters, stickers, text and fonts. */
public class ToolsTest extends AppTestSupport {

    /**
     * Opaque ARGB with red 0x33, green 0x66 and blue 0xCC; the grey and brighter results asserted
     * below are worked out by hand from these channels.
     */
    private static final int PHOTO = 0xFF3366CC;

    /**
     * A RecyclerView creates view holders only after measure and layout, so
     * findViewHolderForAdapterPosition returns null until this runs; the tall, fixed size lays out
     * the holders the tests look up.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 2000);
    }

    /**
     * Throws ClassCastException unless the view shows a BitmapDrawable; because the photo is
     * uniform, any pixel stands for the whole image.
     */
    private static int shownPixel(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
    }

    /**
     * The static bitmap must be set before start, because the editor reads it while opening; a
     * null typeface sends no font path.
     */
    private MainActivity editorWithPhoto(String typeface) {
        HomeActivity.chosenBitmap = photo(PHOTO);
        return start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("pos", 0)
                .putExtra("isFrames", true).putExtra("typeface", typeface));
    }

    @Test
    public void filtersListPreviewsOfThePhotoAndATapShowsItFilteredFromTheOriginal() {
        MainActivity noPhoto = openEditor(0);
        noPhoto.findViewById(R.id.loadeffects).performClick();
        assertEquals("Please Select Image", toast());

        MainActivity editor = editorWithPhoto(null);
        editor.findViewById(R.id.loadeffects).performClick();
        RecyclerView list = editor.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        idle();
        layOut(list);
        // Four filters, in the stub FilterPack's order: grey, sepia, brighter, contrast, so
        // position 0 is grey and position 2 is brighter.
        assertEquals(4, list.getAdapter().getItemCount());

        ImageView photo = editor.findViewById(R.id.one1);
        // Luma weights that add up to 256: 77*51 + 150*102 + 29*204 = 25143, and 25143 >> 8 = 98,
        // so each channel of the grey pixel is 98.
        int grey = (77 * 0x33 + 150 * 0x66 + 29 * 0xCC) >> 8;
        ImageView preview = (ImageView) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(Color.rgb(grey, grey, grey), shownPixel(preview));

        // Each preview is the photo run through that filter, and tapping it shows the same result
        // on the main image.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(Color.rgb(grey, grey, grey), shownPixel(photo));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // brighter, applied to the unfiltered photo rather than to the grey one
        assertEquals(Color.rgb(0x33 + 30, 0x66 + 30, 0xCC + 30), shownPixel(photo));
        // The stub filter changes its input bitmap in place, so this passes only if the editor
        // filters a copy and keeps the original photo.
        assertEquals(PHOTO, MainActivity.currentBitmap.getPixel(5, 5));
    }

    @Test
    public void stickerGridAddsTheTappedStickerWhichDrags() {
        MainActivity editor = editorWithPhoto(null);
        editor.findViewById(R.id.stickerbtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.stickers_recycler_view);
        // The grid has three columns and 36 stickers; the order is not by number, since position 0
        // shows s1 and position 33 shows s0.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(36, grid.getAdapter().getItemCount());
        layOut(grid);
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        assertEquals(R.drawable.s1, shadowOf(((ImageView) first.itemView).getDrawable()).getCreatedFromResId());
        ImageView thirtyFourth = (ImageView) grid.findViewHolderForAdapterPosition(33).itemView;
        assertEquals(R.drawable.s0, shadowOf(thirtyFourth.getDrawable()).getCreatedFromResId());

        // A pick closes the dialog and appends a StickerView as the last child of the canvas.
        first.itemView.performClick();
        assertFalse(dialog.isShowing());
        ViewGroup canvas = editor.findViewById(R.id.rl);
        View sticker = canvas.getChildAt(canvas.getChildCount() - 1);
        assertTrue(sticker instanceof StickerView);
        assertEquals(R.drawable.s1, shadowOf(((ImageView) sticker).getDrawable()).getCreatedFromResId());

        // The drag moves the view by the pointer's offset from the down point: (40-10, 50-10)
        // gives a translation of (30, 40).
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 50, 0));
        assertEquals(30f, sticker.getTranslationX(), 0.01f);
        assertEquals(40f, sticker.getTranslationY(), 0.01f);
    }

    @Test
    public void everyTapOnStickerShowsTheGridAfterAPickOrADismissalAndBackThenActsAtOnce() {
        HomeActivity.chosenBitmap = photo(PHOTO);
        MainActivity editor = openEditor(0);
        View stickerButton = editor.findViewById(R.id.stickerbtn);
        // Pick, cancel, pick: the grid must open again with each tap, whichever way the dialog
        // closed before.
        for (boolean pick : new boolean[]{true, false, true}) {
            stickerButton.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            RecyclerView grid = dialog.findViewById(R.id.stickers_recycler_view);
            assertTrue(dialog.isShowing());
            assertEquals(View.VISIBLE, grid.getVisibility());
            if (pick) {
                layOut(grid);
                grid.findViewHolderForAdapterPosition(1).itemView.performClick();
            } else {
                dialog.cancel();
            }
            idle();
        }
        // With isRated stored in myPrefs, a back press is expected to start FramesActivity
        // directly.
        app.getSharedPreferences("myPrefs", 0).edit().putBoolean("isRated", true).commit();
        started();
        editor.onBackPressed();
        assertEquals(".FramesActivity", started());
    }

    @Test
    public void textDialogMirrorsTypingTakesAPickedColourAndSetsTheLabel() {
        MainActivity editor = editorWithPhoto(null);
        TextView label = editor.findViewById(R.id.editt);
        editor.findViewById(R.id.textbtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.etext);
        input.setText("Roses");
        assertEquals("Roses", label.getText().toString());

        dialog.findViewById(R.id.select_color).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ColorPickerDialog);
        // The first child of the picker's content holds the swatches, and its third child is
        // expected to pick red.
        ViewGroup swatches = (ViewGroup) picker.findViewById(android.R.id.content);
        ((ViewGroup) swatches.getChildAt(0)).getChildAt(2).performClick();
        assertFalse(picker.isShowing());
        assertEquals(Color.RED, input.getCurrentTextColor());

        dialog.findViewById(R.id.set).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Roses", label.getText().toString());
        assertEquals(Color.RED, label.getCurrentTextColor());
        // With no typeface extra, confirming the text leaves the editor's typeface null.
        assertNull(editor.typeface);

        // A font path in the intent makes set load a typeface and give the label that same
        // instance.
        MainActivity withFont = editorWithPhoto("fonts/Pacifico.ttf");
        withFont.findViewById(R.id.textbtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.set).performClick();
        assertNotNull(withFont.typeface);
        assertSame(withFont.typeface, ((TextView) withFont.findViewById(R.id.editt)).getTypeface());
    }

    @Test
    public void tappingTheLabelOpensTheFontDialogWhoseButtonsApplyTheirFont() {
        MainActivity noPhoto = openEditor(0);
        noPhoto.findViewById(R.id.editt).performClick();
        assertEquals("Please Select Image", toast());

        HomeActivity.chosenBitmap = photo(PHOTO);
        MainActivity editor = openEditor(0);
        TextView label = editor.findViewById(R.id.editt);
        label.performClick();
        Dialog fonts = ShadowDialog.getLatestDialog();
        EditText input = fonts.findViewById(R.id.editText);
        input.setText("Lily");
        assertEquals("Lily", label.getText().toString());

        fonts.findViewById(R.id.color_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ColorPickerDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Each font button sets editor.typeface and applies that same instance to the input; f13
        // must give a typeface other than f1's.
        fonts.findViewById(R.id.f1).performClick();
        Typeface sans = input.getTypeface();
        assertNotNull(editor.typeface);
        assertSame(editor.typeface, sans);
        fonts.findViewById(R.id.f13).performClick();
        assertNotEquals(sans, input.getTypeface());
        assertSame(editor.typeface, input.getTypeface());

        fonts.findViewById(R.id.save).performClick();
        assertFalse(fonts.isShowing());
        assertEquals("Lily", label.getText().toString());
        assertSame(editor.typeface, label.getTypeface());
    }

    @Test
    public void fontDialogCancelPutsTheLabelBackToTheConfirmedText() {
        HomeActivity.chosenBitmap = photo(PHOTO);
        MainActivity editor = openEditor(0);
        editor.findViewById(R.id.textbtn).performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.etext)).setText("Roses");
        text.findViewById(R.id.set).performClick();

        TextView label = editor.findViewById(R.id.editt);
        label.performClick();
        Dialog fonts = ShadowDialog.getLatestDialog();
        ((EditText) fonts.findViewById(R.id.editText)).setText("Tulip");
        assertEquals("Tulip", label.getText().toString());
        fonts.findViewById(R.id.cancel).performClick();
        assertFalse(fonts.isShowing());
        assertEquals("Roses", label.getText().toString());
    }
}
