package com.garvalio.baseframe.okhttp3;

public interface HttpCallback {
    /**
     * Receives the outcome of a request, tagged with the caller's requestCode so one callback can
     * serve several requests.
     */
    void httpCallBack(int requestCode, int resultCode, String message, String obj);
}
