/*
 * Tests the Setting screen against the app's local database. Each case first changes
 * AD_APP_SETTING_TBL directly, through SqLiteManager with the app's database name and version. It
 * then builds Setting and checks the push switch, the stored PUSH_USE_YN value and whether
 * FirebaseMessaging holds the fenravo topic.
 */
package com.fenravo;

import android.content.ContentValues;
import android.widget.Switch;

import com.fenravo.localdb.SqLiteManager;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingTest extends WithStoreApi {

    @Test
    public void switchShowsAndStoresThePushChoice() {
        ContentValues values = new ContentValues();
        values.put("PUSH_USE_YN", "Y");
        // An update with no where clause sets every row, and setting() reads the table's first
        // row.
        new SqLiteManager(app, "fenravo.db", null, 1).getWritableDatabase().update("AD_APP_SETTING_TBL", values, null, null);
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
        Switch pushSetting = setting.findViewById(R.id.push_setting);
        assertTrue(pushSetting.isChecked());

        // Each click flips the switch. The stored value and the fenravo topic subscription must
        // follow it both ways.
        pushSetting.performClick();
        assertEquals("N", setting("PUSH_USE_YN"));
        assertFalse(FirebaseMessaging.getInstance().getTopics().contains("fenravo"));
        pushSetting.performClick();
        assertEquals("Y", setting("PUSH_USE_YN"));
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("fenravo"));

        setting.findViewById(R.id.back_btn).performClick();
        assertTrue(setting.isFinishing());
    }

    @Test
    public void emptyTableGetsItsDefaultRowAndTheSwitchShowsIt() {
        // With the table emptied, Setting must add a default row with push and terms both N, and
        // show the switch off.
        new SqLiteManager(app, "fenravo.db", null, 1).getWritableDatabase().delete("AD_APP_SETTING_TBL", null, null);
        Setting setting = Robolectric.buildActivity(Setting.class).setup().get();

        assertFalse(((Switch) setting.findViewById(R.id.push_setting)).isChecked());
        assertEquals("N", setting("PUSH_USE_YN"));
        assertEquals("N", setting("TERMS_USE_YN"));
    }
}
