/*
 * Stand-in for Google Play services, used to build and test the SDK. The real client AARs hand out
 * an advertising id only through the Google Play services app on a device, which Robolectric
 * lacks; this stand-in keeps only the members the SDK calls.
 */
package com.google.android.gms.common;

import android.content.Context;

/**
 * Google Play services availability.
 */
public final class GooglePlayServicesUtil {
	/**
	 * @param context the context
	 * @return always {@link ConnectionResult#SUCCESS}
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		// Fixed here, unlike Play services, which checks the device.
		return ConnectionResult.SUCCESS;
	}
}
