// Stand-in for the Google Mobile Ads banner view: an empty View that takes the unit id, size and
// request it is given. It shows no ad and makes no network request.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/**
	 * Loads nothing here, unlike the real AdView, which requests an ad and shows it.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
