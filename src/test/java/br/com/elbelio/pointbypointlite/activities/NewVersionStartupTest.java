/*
 * Checks that the first login start for this app version opens the version-news screen once and
 * records that in device preferences under a key per version name. A later login start then opens
 * nothing.
 */
package br.com.elbelio.pointbypointlite.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import br.com.elbelio.pointbypointlite.AppTestSupport;
import br.com.elbelio.pointbypointlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewVersionStartupTest extends AppTestSupport {

	@Test
	public void newsShowOnceAndLoginOpensThemNoMore() throws Exception {
		String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
		devicePreferences().edit().putInt("acceptAppjoltEULA", 1).commit();
		start(login.class);
		newversionstartup news = start(newversionstartup.class, nextStarted(newversionstartup.class));
		String page = shadowOf((WebView) news.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
		assertTrue(page.contains(news.getString(R.string.newversionnews)));
		// The read defaults to true, so false proves the flag was written for this version name.
		assertFalse(devicePreferences().getBoolean("showversionnews_" + version, true));
		click(news, R.string.label_next);
		assertTrue(news.isFinishing());

		start(login.class);
		// With the flag written, login no longer opens the news screen.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
