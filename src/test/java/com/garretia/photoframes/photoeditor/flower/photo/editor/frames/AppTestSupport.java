package com.garretia.photoframes.photoeditor.flower.photo.editor.frames;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Callable;

import frameserver.FrameServer;

/**
 * What every test of the app shares: one Robolectric configuration (the native filter library
 * binds to one class loader), the Facebook SDK's advertising-id bind refused, and no photo chosen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    Application app;
    HttpServer frameServer;

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        HomeActivity.chosenBitmap = null;
        MainActivity.currentBitmap = null;
        MainActivity.pendingText = null;
        // FileProvider keeps its roots in a static cache, while each test has its own storage folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopFrameServer() {
        if (frameServer != null) {
            frameServer.stop(0);
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** Starts the frame-server stand-in on a free loopback port and routes the app's HTTP to it. */
    void serveFramesFrom(File folder) throws Exception {
        routeHttpTo(FrameServer.start(new InetSocketAddress("127.0.0.1", 0), folder));
    }

    /** Routes the app's HTTP to a server whose every transfer breaks off after its first bytes. */
    void serveBrokenTransfers() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[100]);
            exchange.getResponseBody().flush();
            throw new java.io.IOException("transfer broken off");
        });
        server.start();
        routeHttpTo(server);
    }

    private void routeHttpTo(HttpServer server) {
        if (frameServer != null) {
            frameServer.stop(0);
        }
        frameServer = server;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(frameServer.getAddress().getPort()));
    }

    void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static Bitmap photo(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[40 * 30];
        java.util.Arrays.fill(pixels, color);
        bitmap.setPixels(pixels, 0, 40, 0, 0, 40, 30);
        return bitmap;
    }

    /** The editor as the frames grid opens it. */
    MainActivity openEditor(int pos) {
        Bundle extras = new Bundle();
        extras.putInt("pos", pos);
        extras.putBoolean("isFrames", true);
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtras(extras))
                .setup().get();
    }

    static void clickFrame(FramesActivity grid, int position) {
        ((android.widget.GridView) grid.findViewById(R.id.gridview)).performItemClick(null, position, position);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work and the main looper run until the condition holds (10 s at most). */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        boolean met = condition.call();
        for (int i = 0; i < 200 && !met; i++) {
            Thread.sleep(50);
            idle();
            met = condition.call();
        }
        assertTrue(met);
    }

    /** The short class names of the activities started since the last call, in order. */
    String started() {
        java.util.LinkedList<String> names = new java.util.LinkedList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            names.addFirst(intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName());
        }
        return String.join(",", names);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
