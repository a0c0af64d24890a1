/*
 * Hosts the app's web page in a WebView and drives startup: it reads the terms flag from the local
 * settings table, opens the Terms screen with request code 0 when needed, starts a request that
 * fills SingleTonConstValues with store details, and loads a page whose address is derived from
 * the API URI. When Terms returns, onActivityResult asks whether to accept push notifications,
 * stores the answer and toggles the topic subscription. Back presses walk the WebView history
 * first, and the toolbar offers Setting and a share chooser.
 */
package com.fenravo;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.fenravo.databinding.MainBinding;
import com.fenravo.http.AsyncHttpService;
import com.fenravo.localdb.SqLiteManager;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class Main extends AppCompatActivity implements ActivityService {
    // DB
    private SqLiteManager sqLiteManager;
    /**
     * Holds the last database handle opened; createPushSettingDialog swaps in a writable one that
     * its button handlers use.
     */
    private SQLiteDatabase db;

    /**
     * Set in initView and used by every method that touches the views, so initView must run before
     * them.
     */
    private MainBinding main;

    @Override
    public void onBackPressed() {
        // Steps back through the page history first; only when none is left does Back leave the
        // activity.
        if (main.webview.canGoBack()) {
            main.webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the Terms screen started in onCreate, so returning from it always
        // raises the push prompt; isFirstRun is only reached for other codes.
        if (requestCode == 0 || isFirstRun()) {
            createPushSettingDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final String MANAGER_ID = getString(R.string.app_mng_id);
        // Database file is named after the manager id resource, version 1; Setting builds the same
        // name, so both screens share one table.
        sqLiteManager = new SqLiteManager(this, getString(R.string.app_mng_id) + ".db", null, 1);
        super.onCreate(savedInstanceState);

        String termsUseYn;
        Cursor cursor;

        db = sqLiteManager.getReadableDatabase();
        cursor = db.rawQuery("SELECT TERMS_USE_YN FROM AD_APP_SETTING_TBL", null);
        cursor.moveToFirst();
        // Takes TERMS_USE_YN from the first row; a row must already exist, since getString needs a
        // current row.
        termsUseYn = cursor.getString(0);
        cursor.close();
        // 첫 실행이거나 이용약관 미동의인 경우 노출
        if (isFirstRun() || "N".equals(termsUseYn)) {
            // isFirstRun in the condition above stores the first-run flag as it answers, so every
            // later call in this install returns false.
            startActivityForResult(new Intent(Main.this, Terms.class), 0);
        }

        super.setTheme(R.style.AppTheme);
        super.setContentView(R.layout.main);
        this.initView();
        this.initEvent();
        // Must run before the loadUrl below, which reads the API URI this call stores in the
        // singleton.
        this.initRequestApiToGlobalConstValue();

        // 웹뷰 시작
        main.webview.getSettings().setJavaScriptEnabled(true);
        // Removes all stored cookies before the first page load of this activity.
        CookieManager.getInstance().removeAllCookies(null);
        main.webview.setWebChromeClient(new WebChromeClient());
        main.webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Phone and SMS links go to whatever app handles ACTION_VIEW for them; returning
                // true stops the WebView from loading them, while false lets it load ordinary
                // links itself.
                if (url.startsWith("tel:") || url.startsWith("sms:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Removes the API path segment from the API URI and appends the home path with the manager
        // id, turning the API address into this manager's main page.
        main.webview.loadUrl(SingleTonConstValues.getInstance().getApi_uri().replace("SystemOpenApi/ApiSevice", "") + "/home/" + MANAGER_ID + "/main.do");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled; returning false leaves other items to default
        // handling.
        if (item.getItemId() == R.id.setting) {
            Intent intent = new Intent(this, Setting.class);
            startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 뷰 초기화
     */
    @Override
    public void initView() {
        // Inflates the same layout again as a bound view and keeps the binding; its toolbar
        // becomes the action bar that onCreateOptionsMenu fills.
        main = DataBindingUtil.setContentView(this, R.layout.main);
        setSupportActionBar(main.toolBar);
    }

    @Override
    public void initEvent() {

        // 셰어버튼 이벤트
        main.shareBtn.setOnClickListener(v -> {
            // The share text carries the Play Store URL from the singleton, which stays empty
            // until the S001 call succeeds.
            startActivity(getShareIntent(getString(R.string.app_name)));
        });
    }

    /**
     * API서버와 통신필요한 SingleTonConstValues 설정
     */
    private void initRequestApiToGlobalConstValue() {
        // Resource values go through the singleton's write-once setters, so a value already stored
        // in this process is kept.
        final SingleTonConstValues constValues = SingleTonConstValues.getInstance();
        final RequestParams params = new RequestParams();

        constValues.setApi_uri(getString(R.string.api_uri));
        constValues.setApi_key(getString(R.string.api_key));
        constValues.setApi_manager_id(getString(R.string.app_mng_id));

        // Requests service 001, whose response supplies the store phone, coordinates and Play
        // Store URL.
        params.put("serviceNumber", ApiServiceEnum.S001.getServiceNumber());

        // The request runs asynchronously; onStart and onFinish bracket it with the shared loading
        // dialog, so the spinner is hidden on success and on failure.
        AsyncHttpService.get(params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                //로딩중 출력
                Loading.show(Main.this);
            }

            @Override
            public void onFinish() {
                //로딩중 출력 취소
                Loading.hide();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Toast.makeText(Main.this.getApplicationContext(), getString(R.string.server_transfer_error_msg), Toast.LENGTH_SHORT).show();
                // Logs the sent parameters together with the cause of the failure.
                AsyncHttpService.logInsert(params, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Only a 200 with a body is parsed; a result of SUCCESS stores the fields, any
                // other result shows the server's message, and a missing key makes get throw
                // JSONException, handled below.
                if (statusCode == 200 && response != null) {
                    try {
                        if (response.get("result") != null) {
                            if ("SUCCESS".equals(response.get("result").toString())) {
                                // Missing, JSON-null or blank fields become an empty string or 0;
                                // since the singleton setters skip empty and zero values, such a
                                // field stays open for a later call to fill.
                                constValues.setStore_phone(isNull(response.opt("STORE_PHONE")) ? "" : response.opt("STORE_PHONE").toString());
                                constValues.setStore_pos_x(isNull(response.opt("STORE_POS_X")) ? 0d : Double.parseDouble(response.opt("STORE_POS_X").toString()));
                                constValues.setStore_pos_y(isNull(response.opt("STORE_POS_Y")) ? 0d : Double.parseDouble(response.opt("STORE_POS_Y").toString()));
                                constValues.setPlaystore_url(isNull(response.opt("APP_STORE_URL")) ? "" : response.opt("APP_STORE_URL").toString());
                            } else {
                                Toast.makeText(Main.this.getApplicationContext(), response.get("message").toString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(Main.this.getApplicationContext(), getString(R.string.server_transfer_error_msg), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(Main.this.getApplicationContext(), getString(R.string.server_transfer_error_msg), Toast.LENGTH_SHORT).show();
                        AsyncHttpService.logInsert(params);
                    }
                } else {
                    Toast.makeText(Main.this.getApplicationContext(), getString(R.string.server_transfer_error_msg), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static Intent getShareIntent(String appName) {
        String content = appName + "에서 당신을 초대합니다. 플레이스토어에서 다운받기 -> " + SingleTonConstValues.getInstance().getPlaystore_url();
        Intent intent = new Intent(Intent.ACTION_SEND);
        Intent chooser = Intent.createChooser(intent, "공유");

        intent.setType("text/plain");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        return chooser;
    }

    private boolean isNull(Object param) {
        // Treats null (absent or JSON null), empty or whitespace-only values as missing.
        return param == null || param == JSONObject.NULL || param.toString().trim().length() < 1;
    }

    /**
     * 앱이 처음 실행되는 경우 그 아래의 로직을 실행시킨다.
     */
    private boolean isFirstRun() {
        final String PREFERENCES_NAME = "isFirstRun";
        SharedPreferences result = getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
        // A missing key reads as false, so the first call writes true and returns true; apply
        // updates the in-memory preferences at once, so each later call returns false.
        boolean firstRun = result.getBoolean(PREFERENCES_NAME, false);

        if (!result.getBoolean(PREFERENCES_NAME, false)) {
            SharedPreferences.Editor editor = result.edit();
            editor.putBoolean(PREFERENCES_NAME, true);
            editor.apply();
            return true;
        } else {
            Log.i("Test", Boolean.toString(firstRun));
            return false;
        }

    }

    /**
     * 푸시 설정 다이어로그
     */
    private void createPushSettingDialog() {
        // 디비 작업
        db = sqLiteManager.getWritableDatabase();
        // Both buttons share this ContentValues and the writable db; each put replaces PUSH_USE_YN
        // before its update.
        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
        ContentValues contentValues = new ContentValues();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("알림수신동의여부");
        builder.setMessage("앱 알림 수신에 동의하시겠습니까?");

        builder.setPositiveButton("예",
                (dialog, which) -> {
                    // update
                    contentValues.put("PUSH_USE_YN", "Y");
                    // A null where clause updates every row of the settings table; the Firebase
                    // topic named after the manager id is then subscribed.
                    db.update("AD_APP_SETTING_TBL", contentValues, null, null);
                    // 등록
                    firebaseMessaging.subscribeToTopic(getString(R.string.app_mng_id));
                    dialog.dismiss();
                });

        builder.setNegativeButton("아니오",
                (dialog, which) -> {
                    // update
                    contentValues.put("PUSH_USE_YN", "N");
                    // Same update with N, followed by leaving that topic.
                    db.update("AD_APP_SETTING_TBL", contentValues, null, null);
                    // 해지
                    firebaseMessaging.unsubscribeFromTopic(getString(R.string.app_mng_id));
                    dialog.dismiss();
                });
        builder.show();
    }

}
