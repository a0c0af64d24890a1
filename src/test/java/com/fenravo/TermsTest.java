/*
 * Tests the terms flow between Main and Terms. Main starts Terms for result while TERMS_USE_YN is
 * N, and openTerms builds Terms from that intent. A RESULT_OK handed back to Main makes it ask for
 * push consent in an alert dialog. The tests pass that result to Main themselves, with
 * receiveResult.
 */
package com.fenravo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TermsTest extends WithStoreApi {

    /** Brings up the Terms screen that Main started for result, as the phone does. */
    private Terms openTerms(Main main) {
        // Fails if Main started anything other than Terms. Reading the intent also takes it off
        // Main's queue.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Terms.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(Terms.class, started).setup().get();
    }

    @Test
    public void agreeingStoresTheTermsAndAsksForPushConsentOnce() throws Exception {
        serve("FENRAVO-APP-KEY");
        Main main = startMain().get();
        Terms terms = openTerms(main);
        assertTrue(((TextView) terms.findViewById(R.id.terms_text)).getText().toString().startsWith("본 서비스는"));

        terms.findViewById(R.id.agree_btn).performClick();
        // Agreeing closes Terms with RESULT_OK and stores Y before Main gets the result.
        assertTrue(terms.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
        assertEquals("Y", setting("TERMS_USE_YN"));
        shadowOf(main).receiveResult(terms.getIntent(), shadowOf(terms).getResultCode(), null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // A second Main start, now with the terms agreed, starts no activity at all.
        assertNull(shadowOf(startMain().get()).getNextStartedActivity());
    }

    @Test
    public void leavingWithoutAgreeingShowsTheTermsAgain() throws Exception {
        serve("FENRAVO-APP-KEY");
        Terms terms = openTerms(startMain().get());
        // Leaving with back keeps TERMS_USE_YN at N, so the next Main start opens Terms again,
        // which openTerms asserts.
        terms.onBackPressed();
        assertTrue(terms.isFinishing());
        assertEquals("N", setting("TERMS_USE_YN"));

        openTerms(startMain().get());
    }

    @Test
    public void pushConsentDialogStoresTheAnswerAndSetsTheTopic() throws Exception {
        serve("FENRAVO-APP-KEY");
        Main main = startMain().get();
        Intent terms = shadowOf(main).getNextStartedActivity();
        FirebaseMessaging messaging = FirebaseMessaging.getInstance();

        // The same intent is delivered twice, and each RESULT_OK brings up a new consent dialog:
        // the first is answered yes, the second no.
        shadowOf(main).receiveResult(terms, Activity.RESULT_OK, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("예", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that anything the click posted runs before the stored value and
        // topic are checked.
        shadowOf(getMainLooper()).idle();
        assertEquals("Y", setting("PUSH_USE_YN"));
        assertTrue(messaging.getTopics().contains("fenravo"));

        shadowOf(main).receiveResult(terms, Activity.RESULT_OK, null);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("아니오", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("N", setting("PUSH_USE_YN"));
        assertFalse(messaging.getTopics().contains("fenravo"));
    }
}
