// Stand-in for com.google.android.gms.common.api.Api (Google Play services), written from the app's
// calls: an API a GoogleApiClient is built with, typed by its options.
package com.google.android.gms.common.api;

public final class Api<O> {
}
