/*
 * start follows the launch intent from one activity to the next, using getNextStartedActivity as
 * the link, so the last activity built is the top screen. For each activity it prints the visible
 * texts and web pages. After the last one it prints the toast and the store settings held in
 * SingleTonConstValues, then draws the top screen.
 */
package com.fenravo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import storeapi.StoreApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test: `mvn test` leaves it out): brings the app up in Robolectric as a phone's
 * launcher would, with the stand-in store API on this machine, and prints what each screen shows
 * (waiting out the loading dialog) and the latest toast;
 * the top screen is also drawn to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Runs the server as it would run from the command line: port 47180, stores.properties and
        // the site folder under stubs/storeapi, all taken relative to the working directory.
        StoreApiServer.main(new String[0]);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.fenravo");
        Activity top = null;
        // The loop ends once an activity has started no other.
        while (intent != null) {
            // The class named in the intent is loaded by reflection, and each activity is built
            // with the intent that started it.
            top = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Waits up to 10 seconds for the loading dialog to close, or goes on at once when no
            // dialog was shown.
            WithStoreApi.idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
            System.out.println("== " + top.getLocalClassName());
            print(top.getWindow().getDecorView());
            intent = shadowOf(top).getNextStartedActivity();
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        SingleTonConstValues store = SingleTonConstValues.getInstance();
        System.out.println("store settings loaded: phone " + store.getStore_phone() + ", position " + store.getStore_pos_x()
                + "/" + store.getStore_pos_y() + ", store URL " + store.getPlaystore_url());
        View root = top.getWindow().getDecorView();
        // EXACTLY specs of 1080 by 1920 pixels give the drawing a fixed size, matching the bitmap
        // below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // PNG is lossless, so the quality argument of 100 is ignored by compress.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen drawn to target/screen.png");
    }

    /**
     * Returns early for a view that is not VISIBLE, so its whole subtree is skipped. A TextView
     * with text, including subclasses such as Button, is printed on one line and cut to 100
     * characters plus an ellipsis. A WebView is printed as its last loaded URL.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String text = ((TextView) view).getText().toString().replace('\n', ' ');
            System.out.println(view.getClass().getSimpleName() + ": " + (text.length() > 100 ? text.substring(0, 100) + "…" : text));
        } else if (view instanceof WebView) {
            System.out.println("WebView: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        // The loop tests ViewGroup first, so children are walked only for a view group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
