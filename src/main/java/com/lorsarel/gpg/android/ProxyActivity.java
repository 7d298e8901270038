/*
 * Lets code that is not an activity get a screen's result. startForResult starts this activity
 * with plain startActivity, carrying the target intent and request code as extras. onCreate then
 * starts the target for result, and onActivityResult passes request, response and data to the
 * single static callback before finishing.
 */
package com.lorsarel.gpg.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a screen for result on Unity's behalf, hands the result to the callback and finishes.
 * It shows nothing of its own.
 */
public class ProxyActivity extends Activity {
    private final static String EXTRA_INTENT = "intent";
    private final static String EXTRA_REQUEST = "request";

    public interface Callback {
        void onProxyActivityResult(int request, int response, Intent data);
    }

    /**
     * One callback serves every proxy, so a later setCallback replaces the earlier one. It must be
     * set before any result returns, because onActivityResult calls it without a check.
     */
    private static Callback callback = null;

    public static void setCallback(Activity activity, Callback callback) {
        ProxyActivity.callback = callback;
    }

    public static void startForResult(Activity activity, Intent intent, int request) {
        activity.startActivity(new Intent(activity, ProxyActivity.class)
                .putExtra(EXTRA_INTENT, intent)
                .putExtra(EXTRA_REQUEST, request));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started again after a restart, the screen is already running.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // A missing request extra reads as 0. The request code comes back unchanged in
            // onActivityResult, which is how the callback tells which screen answered.
            startActivityForResult(intent.getParcelableExtra(EXTRA_INTENT),
                    intent.getIntExtra(EXTRA_REQUEST, 0));
        }
    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        callback.onProxyActivityResult(request, response, data);
        finish();
    }
}
