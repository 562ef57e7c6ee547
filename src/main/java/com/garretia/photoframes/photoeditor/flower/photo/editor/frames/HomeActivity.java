/*
 * Lets the user pick an image through the system chooser, decodes it into the static chosenBitmap,
 * and opens the frames screen. Request code 1 ties the chooser call to its result.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

/**
 * Home screen: the picked photo becomes chosenBitmap, which the editor shows, and the frames grid
 * opens.
 */
public class HomeActivity extends Activity {

    /**
     * Static, so other activities read the picked photo without passing it in an intent. It stays
     * null until a pick succeeds.
     */
    public static Bitmap chosenBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        findViewById(R.id.pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result does nothing and keeps the previous bitmap.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            try {
                chosenBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                startActivity(new Intent(this, FramesActivity.class));
            } catch (Exception e) {
                // If decoding fails, the frames screen is not opened and chosenBitmap keeps its
                // old value.
                Toast.makeText(this, "Please select Image", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
