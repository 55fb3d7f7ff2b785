/*
 * Shows the full-version screen: one button opens the store page for this app's package, the other
 * ends the screen. At start-up, before ending, it hands over to LoadingLoginActivity, using the
 * starting flag kept in PBPApplication.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import br.com.elbelio.pointbypointlite.R;

/**
 * Tells about the full version, with a button to its store page and one to go on.
 */
public class FullVersionActivity extends CustomWindow {
	/**
	 * The application object, which holds the starting flag read and cleared by goOn.
	 */
	private PBPApplication pbpApp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullversion);
		pbpApp = (PBPApplication) getApplicationContext();
	}

	public void goToMarket(View view) {
		// The page is built from this app's own package name, so the same code serves any package
		// id.
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://market.android.com/details?id=" + getPackageName()));
		startActivity(marketIntent);
	}

	/**
	 * At start-up (starting flag 1) the flag is cleared and loading opens; opened from another
	 * screen it only closes.
	 */
	public void goOn(View view) {
		if (pbpApp.getStarting() == 1) {
			pbpApp.setStarting(0);
			Intent intent = new Intent(this, LoadingLoginActivity.class);
			startActivity(intent);
		}
		// Runs in both cases, so this screen is always removed whether or not loading was started.
		finish();
	}
}
