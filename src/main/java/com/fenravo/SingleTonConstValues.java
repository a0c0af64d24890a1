/*
 * Process-wide holder for API settings and store details, created lazily on the first getInstance
 * call. Every setter is write-once: it stores the new value only while the field is still empty,
 * meaning "" or null for strings and 0 for coordinates, as judged by isNull. Main fills the API
 * fields from resources and the store fields from the S001 response, and a later value never
 * replaces one already set.
 */
package com.fenravo;

/**
 * 싱글톤으로 제작된 static 변수 데이터.
 */
public class SingleTonConstValues {
    private static SingleTonConstValues instance = null;

    private String api_uri = "";
    private String api_manager_id = "";
    private String api_key = "";
    private String store_phone = "";
    private String store_name = "";
    private String store_address = "";
    private String naver_client_id = "";
    private String playstore_url = "";
    private double store_pos_x = 0d;
    private double store_pos_y = 0d;

    /**
     * Creates the instance on the first call and hands back that same object afterwards.
     */
    public static SingleTonConstValues getInstance(){
        if(null == instance){
            instance = new SingleTonConstValues();
        }
        return instance;
    }

    private SingleTonConstValues(){}

    public String getPlaystore_url() {
        return playstore_url;
    }

    public void setPlaystore_url(String playstore_url) {
        // Example: setPlaystore_url("a") then setPlaystore_url("b") leaves "a"; passing "" keeps
        // the field open for the next call.
        if (isNull(this.playstore_url)) {
            this.playstore_url = playstore_url;
        }
    }

    public String getStore_phone() {
        return store_phone;
    }

    public void setStore_phone(String store_phone) {
        if (isNull(this.store_phone)) {
            this.store_phone = store_phone;
        }
    }

    public void setApi_manager_id(String api_manager_id) {
        if (isNull(this.api_manager_id)) {
            this.api_manager_id = api_manager_id;
        }
    }

    public void setApi_key(String api_key) {
        if (isNull(this.api_key)) {
            this.api_key = api_key;
        }
    }

    public void setApi_uri(String api_uri) {
        if (isNull(this.api_uri)) {
            this.api_uri = api_uri;
        }
    }

    public void setNaver_client_id(String naver_client_id) {
        if (isNull(this.naver_client_id)) {
            this.naver_client_id = naver_client_id;
        }
    }

    public void setStore_name(String store_name) {
        if (isNull(this.store_name)) {
            this.store_name = store_name;
        }
    }

    public void setStore_address(String store_address) {
        if (isNull(this.store_address)) {
            this.store_address = store_address;
        }
    }

    public void setStore_pos_x(double store_pos_x) {
        // The double autoboxes to Double for isNull, so only 0.0 counts as unset; a coordinate
        // stored as 0 can still be replaced.
        if (isNull(this.store_pos_x)) {
            this.store_pos_x = store_pos_x;
        }
    }

    public void setStore_pos_y(double store_pos_y) {
        if (isNull(this.store_pos_y)) {
            this.store_pos_y = store_pos_y;
        }
    }

    public String getApi_uri() {
        return api_uri;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_address() {
        return store_address;
    }

    public double getStore_pos_x() {
        return store_pos_x;
    }

    public double getStore_pos_y() {
        return store_pos_y;
    }

    public String getApi_key() {
        return api_key;
    }

    public String getNaver_client_id() {
        return naver_client_id;
    }

    public String getApi_manager_id() {
        return api_manager_id;
    }

    /**
     * Strings count as empty when zero-length and Doubles when equal to 0; null and every other
     * type also count as empty, so a string field set to null accepts the next value.
     */
    private boolean isNull(Object param) {
        boolean result = true;
        if (param instanceof String) {
            if (param != null && param.toString().length() >= 1) {
                result = false;
            }
        } else if (param instanceof Double) {
            Double amount = (Double)param;
            if (amount != 0d) {
                result = false;
            }
        }
        return result;
    }
}
