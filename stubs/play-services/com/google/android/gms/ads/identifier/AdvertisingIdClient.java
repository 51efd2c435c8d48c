/*
 * Stand-in for Google Play services, used to build and test the SDK. The real client AARs hand out
 * an advertising id only through the Google Play services app on a device, which Robolectric
 * lacks; this stand-in keeps only the members the SDK calls.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

/**
 * Hands out the advertising id: a random UUID made once and kept in the app's
 * SharedPreferences. A stored value, even "", is returned as it is.
 */
public class AdvertisingIdClient {
	private static final String PREFS_NAME = "play_services_stand_in";

	private static final String KEY_ADVERTISING_ID = "advertising_id";

	/**
	 * @param context the context
	 * @return the advertising id info
	 * @throws IOException never in this stand-in
	 * @throws GooglePlayServicesNotAvailableException never in this stand-in
	 * @throws GooglePlayServicesRepairableException never in this stand-in
	 */
	public static synchronized Info getAdvertisingIdInfo(Context context)
			throws IOException, GooglePlayServicesNotAvailableException,
			GooglePlayServicesRepairableException {
		// There is no main-thread check here, unlike Play services, whose getAdvertisingIdInfo
		// throws IllegalStateException on the main thread; no service is contacted.
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_ADVERTISING_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_ADVERTISING_ID, id).commit();
		}
		return new Info(id);
	}

	/**
	 * Advertising id info.
	 */
	public static final class Info {
		private final String id;

		public Info(String id) {
			this.id = id;
		}

		/**
		 * @return the advertising id
		 */
		public String getId() {
			return id;
		}
	}
}
