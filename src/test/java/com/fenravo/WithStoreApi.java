package com.fenravo;

import android.app.Application;
import android.database.Cursor;

import com.fenravo.localdb.SqLiteManager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import storeapi.StoreApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the stand-in store API on api_uri's port with the test's own store data, Main
 * started as the launcher starts it, and the settings table as the app stores it.
 */
abstract class WithStoreApi {
    /**
     * S001 returns this value as APP_STORE_URL. The share text and SingleTonConstValues are
     * compared against it.
     */
    static final String STORE_URL = "market://details?id=test.store";

    final Application app = RuntimeEnvironment.getApplication();
    StoreApiServer server;

    /**
     * This stops only the server from the last serve call. A test that serves twice stops the
     * first server itself.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the server with the app's store under the given api key, or without it when null. */
    void serve(String apiKey) throws Exception {
        // Keys are prefixed with fenravo, the appMngId the app sends.
        Properties stores = new Properties();
        if (apiKey != null) {
            stores.setProperty("fenravo.apiKey", apiKey);
            stores.setProperty("fenravo.STORE_PHONE", "031-777-0000");
            stores.setProperty("fenravo.STORE_POS_X", "37.25");
            stores.setProperty("fenravo.STORE_POS_Y", "127.5");
            stores.setProperty("fenravo.APP_STORE_URL", STORE_URL);
        }
        // api_uri must name a port. Without one, getPort gives -1, which InetSocketAddress
        // rejects.
        int port = URI.create(app.getString(R.string.api_uri)).getPort();
        // The relative path resolves against the working directory, so the tests must run from the
        // project root.
        server = new StoreApiServer(port, stores, Paths.get("stubs/storeapi/site"));
    }

    /** Starts Main and waits while its loading dialog shows, that is until the S001 reply is in. */
    ActivityController<Main> startMain() {
        ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
        // This assumes Main shows a dialog. With none, getLatestDialog gives null and this line
        // throws.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    static void idleUntil(BooleanSupplier done) {
        // The wait is capped at 10 seconds. Each pass runs everything queued on the main looper,
        // then checks again.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * This reads the first row only. On an empty table moveToFirst fails and getString throws.
     */
    String setting(String column) {
        try (Cursor cursor = new SqLiteManager(app, "fenravo.db", null, 1).getReadableDatabase()
                .rawQuery("SELECT " + column + " FROM AD_APP_SETTING_TBL", null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
