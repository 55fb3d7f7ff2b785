// Stand-in for the Appjolt ad SDK: the two static calls the app makes. Nothing is sent anywhere; the
// stand-in only records what it was told, in the public flags below, so tests can read them.
package com.appjolt.sdk;

import android.content.Context;

public class Appjolt {

	/** Set by init; PBPApplication.onCreate calls it. */
	public static boolean initialized;

	/** Set by userAcceptedCustomEULA; appjoltcustomeula.confirmEULAClick calls it. */
	public static boolean customEULAAccepted;

	private Appjolt() {
	}

	public static void init(Context context) {
		initialized = true;
	}

	public static void userAcceptedCustomEULA(Context context) {
		customEULAAccepted = true;
	}
}
