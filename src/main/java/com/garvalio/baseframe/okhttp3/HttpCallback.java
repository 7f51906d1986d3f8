package com.garvalio.baseframe.okhttp3;

public interface HttpCallback {
    /**
     * Receives the outcome of a request, tagged with the caller's requestCode so one callback can
     * serve several requests. On success (900) data is the reply's data and msg the server's message;
     * otherwise data carries the message to show and msg the reply's data, if any (see HttpManager).
     */
    void httpCallBack(int requestCode, int resultCode, String data, String msg);
}
