// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services), written from
// the app's calls. The stand-in's client never fails to connect, so it never makes one.
package com.google.android.gms.common;

public final class ConnectionResult {
}
