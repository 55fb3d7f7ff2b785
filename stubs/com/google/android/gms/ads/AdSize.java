// Stand-in for the Google Mobile Ads banner size: only the SMART_BANNER constant the app uses.
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
