/*
 * Robolectric tests for Main, the app's start screen. Each case first starts the local store API
 * server with serve. It then brings Main up through startMain, which waits until the loading
 * dialog closes, and checks what Main did with the server's reply. The cases cover the store
 * settings and site page after a good reply, the toast and error record after failed replies, the
 * settings menu, the share button, the back key and link handling. Where a case clicks something,
 * it first takes Main's Terms start off the queue, so the next read sees only the activity the
 * click started.
 */
package com.fenravo;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest extends WithStoreApi {

    @Test
    public void startLoadsStoreSettingsAndSite() throws Exception {
        // Registers the fenravo store under the key the app sends, so the S001 reply carries the
        // phone, position and store URL that serve sets.
        serve("FENRAVO-APP-KEY");
        Main main = startMain().get();

        // The terms are not yet agreed in the settings table, which is why Main starts Terms for
        // result with request code 0.
        assertEquals("N", setting("TERMS_USE_YN"));
        ShadowActivity.IntentForResult terms = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Terms.class.getName(), terms.intent.getComponent().getClassName());
        assertEquals(0, terms.requestCode);
        // The latest dialog is the loading dialog that startMain waited on.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNotNull(main.getSupportActionBar());
        assertNotNull(((Toolbar) main.findViewById(R.id.tool_bar)).getMenu().findItem(R.id.setting));

        SingleTonConstValues values = SingleTonConstValues.getInstance();
        assertEquals("031-777-0000", values.getStore_phone());
        // A delta of 0 means the reply's text values must parse to exactly these doubles.
        assertEquals(37.25, values.getStore_pos_x(), 0);
        assertEquals(127.5, values.getStore_pos_y(), 0);
        assertEquals(STORE_URL, values.getPlaystore_url());
        String page = shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl();
        // Only the server root and the page path are fixed; whatever Main puts between them is not
        // checked.
        assertTrue(page, page.startsWith("http://localhost:47180/") && page.endsWith("/home/fenravo/main.do"));
    }

    @Test
    public void nullStoreFieldsAreTakenAsEmpty() throws Exception {
        // A hand-made server on api_uri's port is used instead of serve, so the reply can carry
        // JSON nulls. StoreApiServer never sends nulls, since it fills a missing field with an
        // empty string.
        HttpServer api = HttpServer.create(new InetSocketAddress("localhost", URI.create(app.getString(R.string.api_uri)).getPort()), 0);
        api.createContext("/", exchange -> {
            byte[] reply = "{\"result\":\"SUCCESS\",\"STORE_PHONE\":\"031-777-0000\",\"STORE_POS_X\":null,\"STORE_POS_Y\":null,\"APP_STORE_URL\":null}".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        api.start();
        // The finally stops the server even if startMain times out, which frees the port for the
        // next test.
        try {
            startMain();
        } finally {
            api.stop(0);
        }
        // No toast means Main took the null fields without reporting a failure.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRepliesShowAToastAndUnreachedStoresAreLogged() throws Exception {
        // The store is known but under another key, so the server answers FAIL with a message, and
        // Main shows that message as its toast.
        serve("ANOTHER-KEY");
        startMain();
        assertEquals("API 키가 맞지 않습니다.", ShadowToast.getTextOfLatestToast());
        // A FAIL reply makes Main send no E900 error record.
        assertTrue(server.errors.isEmpty());
        // Stopped so that serve(null) can bind the same port again.
        server.stop();

        // With no store registered the server answers S001 with 404, so Main shows the transfer
        // error toast and sends an E900 record with its own id and key.
        serve(null);
        startMain();
        assertEquals(app.getString(R.string.server_transfer_error_msg), ShadowToast.getTextOfLatestToast());
        // The E900 record can arrive after the toast, so the main looper is run until the server
        // holds it, for at most 10 seconds.
        idleUntil(() -> !server.errors.isEmpty());
        Map<String, String> error = server.errors.get(0);
        assertEquals("900", error.get("serviceNumber"));
        assertEquals("fenravo", error.get("appMngId"));
        assertEquals("FENRAVO-APP-KEY", error.get("apiKey"));
        assertFalse(error.get("error_trace").isEmpty());
        // The api key travels in the error record, but it must not appear in anything Main logs
        // under API_REQUEST_PARAMS.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("API_REQUEST_PARAMS")) {
            assertFalse(log.msg, log.msg.contains("FENRAVO-APP-KEY"));
        }
    }

    @Test
    public void settingMenuItemOpensSetting() throws Exception {
        serve("FENRAVO-APP-KEY");
        Main main = startMain().get();
        // Discards the Terms start, so the read after the click sees the activity the menu
        // started.
        shadowOf(main).getNextStartedActivity();

        assertTrue(shadowOf(main).clickMenuItem(R.id.setting));
        assertEquals(Setting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareButtonOffersTheAppNameAndStoreUrl() throws Exception {
        serve("FENRAVO-APP-KEY");
        Main main = startMain().get();
        shadowOf(main).getNextStartedActivity();

        main.findViewById(R.id.share_btn).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text must begin with the app's name and end with the store URL from the S001
        // reply.
        assertTrue(text, text.startsWith(app.getString(R.string.app_name)) && text.endsWith(STORE_URL));
    }

    @Test
    public void backKeyGoesBackInTheWebViewThenLeaves() throws Exception {
        serve("FENRAVO-APP-KEY");
        Main main = startMain().get();
        WebView webView = main.findViewById(R.id.webview);
        // These pushes give the WebView a history of home and then event.do, so one back step
        // lands on home.
        String home = shadowOf(webView).getLastLoadedUrl();
        // pages the person has opened in it
        shadowOf(webView).pushEntryToHistory(home);
        shadowOf(webView).pushEntryToHistory("http://localhost:47180/home/fenravo/event.do");

        // The first back goes back inside the WebView and keeps Main open. The second, with no
        // earlier page, finishes Main.
        main.onBackPressed();
        assertEquals(home, webView.getUrl());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void telAndSmsLinksGoToTheSystemOthersStayInTheWebView() throws Exception {
        serve("FENRAVO-APP-KEY");
        Main main = startMain().get();
        shadowOf(main).getNextStartedActivity();
        WebView webView = main.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Main takes tel and sms links itself (true) and hands each one to the system as
        // ACTION_VIEW, with the link as the data.
        for (String link : new String[]{"tel:0317770000", "sms:0317770000"}) {
            assertTrue(client.shouldOverrideUrlLoading(webView, link));
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(link), view.getData());
        }
        // A plain http link returns false, so the WebView loads it itself and no activity is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://localhost:47180/home/fenravo/event.do"));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
