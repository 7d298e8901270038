/*
 * Gives each concrete scope a shared connection lifecycle. A subclass hands its client to
 * setBaseClient, and Unity drives connect and disconnect. The client's callbacks then come back
 * here and each reaches Unity through the adapter as a status message.
 */
package com.lorsarel.gpg.android;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.unity3d.player.UnityPlayer;

/**
 * The base of a scope: it holds the adapter that reaches Unity and the client that the scope
 * connects, and it is that client's connection callbacks and connection-failed listener, so each
 * connection event reaches Unity as a status message.
 */
public abstract class Scope implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener {
    protected final GpgAndroidAdapter container;
    private GooglePlayServicesClient baseClient = null;

    public Scope(GpgAndroidAdapter container) {
        this.container = container;
    }

    protected void setBaseClient(GooglePlayServicesClient client) {
        baseClient = client;
    }

    // Nothing else connects the client: Unity calls these.
    public void connect() {
        // setBaseClient must have run first: baseClient starts null, so connecting without it
        // throws NullPointerException.
        baseClient.connect();
    }

    public void disconnect() {
        baseClient.disconnect();
    }

    public abstract void signOut();

    @Override
    public void onConnected(Bundle connectionHint) {
        container.unitySendStatus("onConnected", 0);
    }

    @Override
    public void onDisconnected() {
        container.unitySendStatus("onDisconnected", 0);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // The status is the client's error code rather than 0, so Unity can tell why the
        // connection failed.
        container.unitySendStatus("onConnectionFailed", result.getErrorCode());
    }

    protected void startActivity(Intent intent) {
        // Starts the screen from Unity's current activity, so UnityPlayer.currentActivity must be
        // set before this is called.
        UnityPlayer.currentActivity.startActivity(intent);
    }
}
