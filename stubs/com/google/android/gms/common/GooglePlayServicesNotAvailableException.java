package com.google.android.gms.common;

/**
 * Stand-in for the checked "services not available" exception of the advertising-id client.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}
