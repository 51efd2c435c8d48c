/*
 * Stand-in for Google Play services, used to build and test the SDK. The real client AARs hand out
 * an advertising id only through the Google Play services app on a device, which Robolectric
 * lacks; this stand-in keeps only the members the SDK calls.
 */
package com.google.android.gms.common;

/**
 * Thrown when Google Play services is not available.
 */
public final class GooglePlayServicesNotAvailableException extends Exception {
}
