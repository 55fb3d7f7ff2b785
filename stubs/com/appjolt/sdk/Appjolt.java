// Stand-in for the Appjolt ad SDK: the two static calls the app makes. Nothing is sent anywhere; the
// stand-in only records the EULA answer, in the public flag below, so tests can read it.
package com.appjolt.sdk;

import android.content.Context;

public class Appjolt {

	/** Set by userAcceptedCustomEULA; appjoltcustomeula.confirmEULAClick calls it. */
	public static boolean customEULAAccepted;

	private Appjolt() {
	}

	/** PBPApplication.onCreate calls it; there is nothing to set up. */
	public static void init(Context context) {
	}

	public static void userAcceptedCustomEULA(Context context) {
		customEULAAccepted = true;
	}
}
