/*
 * Sends every API request to the one configured API address through one shared asynchronous
 * client, and adds the API key and manager id to each request's parameters. get and post log the
 * address and parameters, add those two values and send the request. logInsert reuses post to
 * report an error as a request for a fixed service number.
 */
package com.fenravo.http;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.fenravo.ApiServiceEnum;
import com.fenravo.SingleTonConstValues;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 사이트 공통 서버 접속 关于服务器联接的函数文集
 */
public class AsyncHttpService {
    private static final String API_REQUEST_TAG = "API_REQUEST";
    /**
     * The connect timeout in milliseconds, applied to the shared client before each request.
     */
    private static final int TIME_OUT = 2500;
    private static final AsyncHttpClient cli = new AsyncHttpClient();

    public static void get( RequestParams params, AsyncHttpResponseHandler responseHandler) {
        Log.i(API_REQUEST_TAG, SingleTonConstValues.getInstance().getApi_uri());
        // 인증 파라미터가 로그에 남지 않도록 추가 전에 기록한다
        Log.i( API_REQUEST_TAG + "_PARAMS", params.toString());
        // Modifies the caller's params object itself, so after the call that object holds apiKey
        // and appMngId.
        requiredParamPut( params );
        cli.setConnectTimeout( TIME_OUT );
        cli.get(SingleTonConstValues.getInstance().getApi_uri(), params, responseHandler);
    }

    public static void post( RequestParams params, AsyncHttpResponseHandler responseHandler) {
        Log.i(API_REQUEST_TAG, SingleTonConstValues.getInstance().getApi_uri());
        // 인증 파라미터가 로그에 남지 않도록 추가 전에 기록한다
        Log.i( API_REQUEST_TAG + "_PARAMS", params.toString() );
        requiredParamPut( params );
        cli.setConnectTimeout( TIME_OUT );
        cli.post(SingleTonConstValues.getInstance().getApi_uri(), params, responseHandler);
    }

    private static void requiredParamPut( RequestParams params ) {
        params.put("apiKey", SingleTonConstValues.getInstance().getApi_key());
        params.put("appMngId", SingleTonConstValues.getInstance().getApi_manager_id());
   }

    public static void logInsert( RequestParams params ) {
        logInsert( params, null );
    }

    public static void logInsert( RequestParams params, Throwable e ) {
        if (params == null) params = new RequestParams();
        // A null throwable is recorded as an empty error trace.
        String errorMessage = e == null ? "" : e.getMessage();
        // Formats only the date, as year, month and day separated by hyphens.
        SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
        // 요청에 쓰인 인증 파라미터는 빼고, post 가 기록 후 다시 추가한다
        params.remove("apiKey");
        params.remove("appMngId");
        params.put("serviceNumber", ApiServiceEnum.E900.getServiceNumber() );
        params.put("device_info", "");
        params.put("error_trace", errorMessage);
        params.put("error_date", transFormat.format( new Date() ));
        // The empty handler ignores the response, so a failed log request is not reported
        // anywhere.
        post( params, new JsonHttpResponseHandler(){});
    }
}
