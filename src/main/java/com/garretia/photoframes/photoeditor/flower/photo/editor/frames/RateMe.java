/*
 * Rate sets the flag, tries to open this package's store page, and closes the screen. Later closes
 * it without touching preferences.
 */
package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * Asks for a rating. "Rate" stores isRated in myPrefs, which MainActivity.onBackPressed reads, and
 * opens the store page; "Later" only closes.
 */
public class RateMe extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_me);
        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit writes synchronously, so the flag is stored before the store opens or the
                // screen finishes.
                getSharedPreferences("myPrefs", MODE_PRIVATE).edit().putBoolean("isRated", true).commit();
                try {
                    // If no app handles the market link, the exception is only printed and the
                    // screen still closes.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }
        });
        findViewById(R.id.later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
