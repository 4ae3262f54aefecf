/*
 * Plain stand-in for the push service com.google.firebase.iid, written for this app.
 */
package com.google.firebase.iid;

/** What getInstanceId() yields: this install's push token. */
public interface InstanceIdResult {
    String getToken();
}
