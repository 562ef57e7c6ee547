package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The app's own full-screen ad, shown when no network ad is loaded. Its button closes it.
 */
public class FullScreenAd extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_ad);
        findViewById(R.id.close_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
