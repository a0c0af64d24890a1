package com.fenravo.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Receives refreshed instance tokens. The token is only checked and logged here; it is not stored
 * or sent anywhere.
 */
public class FcmInstanceService extends FirebaseInstanceIdService {
    public FcmInstanceService() {
    }

    // 토큰 재생성 메소드 오버라이딩
    @Override
    public void onTokenRefresh() {
        //FirebaseInstanceId.getInstance()의 getToken() 메소드의 호출로
        //구글 서버에 등록된 토큰을 다시 받아온다.
        String refreshToken = FirebaseInstanceId.getInstance().getToken();

        // getToken() may return null while a token is not yet issued.
        setTokenState(refreshToken);
    }

    private void setTokenState(String token){
        // Covers both a missing token and an empty one, and only logs them.
        if( token == null || token.length() <= 0 ){
            Log.e("PUSH_TOKEN", "token is null");
        }
    }
}
