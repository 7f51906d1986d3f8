// Stand-in for update-app: the app's side of a version check: parse the server's answer and react.
// Order: onBefore, (request), onAfter, parseJson, then hasNewApp or noNewApp.
package com.vector.update_app;

public abstract class UpdateCallback {
    /** Turns the server's answer into an UpdateAppBean; an exception counts as no new version. */
    protected abstract UpdateAppBean parseJson(String json);

    /** There is a new version; the manager downloads it on request. */
    protected abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    /** Before the request is sent. */
    protected abstract void onBefore();

    /** After the answer (or the failure) arrived. */
    protected abstract void onAfter();

    /** No new version, or the check failed (error says why). */
    protected abstract void noNewApp(String error);
}
