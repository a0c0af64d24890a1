/*
 * Settings screen with a push-notification switch backed by the PUSH_USE_YN column of the local
 * settings table. On creation it seeds a row with both flags set to N if the table is empty, shows
 * the stored value, and only then attaches the switch listener. Each toggle writes Y or N to every
 * row and subscribes to or leaves the Firebase topic named after the manager id. The database
 * helper is opened in initView and closed in onDestroy.
 */
package com.fenravo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.messaging.FirebaseMessaging;
import com.fenravo.databinding.SettingBinding;
import com.fenravo.localdb.SqLiteManager;

/**
 * 설정 부가 페이지
 */
public class Setting extends AppCompatActivity implements ActivityService {
    // DB
    private SqLiteManager sqLiteManager;
    /**
     * Rebound to a readable or writable handle by each query method.
     */
    private SQLiteDatabase db;

    private SettingBinding setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.setting);
        this.initView();
        this.initEvent();

        // 초기값이 없으면 기본 저장
        if (isDefaultValue()) {
            // Seeds the row Main also reads for its terms flag; the switch starts off to match its
            // N value.
            insert();
            setting.pushSetting.setChecked(false);
        } else {
            setting.pushSetting.setChecked(isPushUseYn());
        }

        // Attached after the initial setChecked so showing the stored value neither writes it back
        // nor touches the subscription.
        setting.pushSetting.setOnCheckedChangeListener((buttonView, isChecked) -> {
            update(isChecked);
            if (isChecked) {
                FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.app_mng_id));
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.app_mng_id));
            }
        });
    }

    @Override
    protected void onDestroy() {
        sqLiteManager.close();
        super.onDestroy();
    }

    @Override
    public void initEvent() {
        setting.backBtn.setOnClickListener((view) -> {
            this.finish();
        });
    }

    @Override
    public void initView() {
        setting = DataBindingUtil.setContentView(this, R.layout.setting);
        // Same file name as in Main, so both screens read and write one table.
        sqLiteManager = new SqLiteManager(this, getString(R.string.app_mng_id) + ".db", null, 1);
    }

    /**
     * 디비 기본값 INSERT.
     */
    private void insert() {
        db = sqLiteManager.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("PUSH_USE_YN", "N");
        contentValues.put("TERMS_USE_YN", "N");
        db.insert("AD_APP_SETTING_TBL", null, contentValues);
    }

    /**
     * 기본 데이터
     * @return 디비에 기본값이 설정되어 있는지 여부
     */
    private boolean isDefaultValue() {
        db = sqLiteManager.getReadableDatabase();
        String sql = "SELECT COUNT(1) FROM AD_APP_SETTING_TBL";
        Cursor cursor = db.rawQuery(sql, null);
        int count = 0;

        // COUNT yields a single row; count stays 0 only if the cursor returns none.
        while (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();

        return count < 1;
    }

    /**
     * SELECT 푸시알림 사용여부
     * @return 푸시알림을 사용여부(Y or N)
     */
    private boolean isPushUseYn() {
        db = sqLiteManager.getReadableDatabase();
        String sql = "SELECT PUSH_USE_YN FROM AD_APP_SETTING_TBL";
        Cursor cursor = db.rawQuery(sql, null);
        String result = "";
        // With several rows the last one read wins; an empty table leaves an empty string,
        // reported as false.
        while (cursor.moveToNext()) {
            result = cursor.getString(0);
        }
        cursor.close();

        return "Y".equals(result);
    }

    /**
     * 푸시 사용여부 수정
     * @param isChecked 버튼 체크 여부
     */
    private void update(boolean isChecked) {
        db = sqLiteManager.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("PUSH_USE_YN", isChecked ? "Y" : "N");
        // No where clause, so every row takes the new value.
        db.update("AD_APP_SETTING_TBL", values, null, null);

        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
        if (isChecked) {
            firebaseMessaging.subscribeToTopic(getString(R.string.app_mng_id));
        } else {
            firebaseMessaging.unsubscribeFromTopic(getString(R.string.app_mng_id));
        }
    }
}
