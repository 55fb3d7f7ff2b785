/*
 * Checks both answers on the EULA screen through login. login opens the screen; clicking a button
 * stores 1 or 0 under acceptAppjoltEULA and sets or leaves the accepted flag on Appjolt. A second
 * login start then opens nothing.
 */
package br.com.elbelio.pointbypointlite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import br.com.elbelio.pointbypointlite.AppTestSupport;
import br.com.elbelio.pointbypointlite.R;

import com.appjolt.sdk.Appjolt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppjoltCustomEulaTest extends AppTestSupport {

	@Before
	public void newsAlreadyShown() {
		// Marks the news for version name 1.0 as seen, so login's first started screen is the
		// EULA. The accepted flag is reset because it is static and outlives a test.
		devicePreferences().edit().putBoolean("showversionnews_1.0", false).commit();
		Appjolt.customEULAAccepted = false;
	}

	@Test
	public void acceptingIsStoredAndToldToAppjolt() {
		assertEquals(1, answer(R.string.label_accept));
		assertTrue(Appjolt.customEULAAccepted);
	}

	@Test
	public void decliningIsStoredAndAppjoltIsNotTold() {
		assertEquals(0, answer(R.string.label_decline));
		assertFalse(Appjolt.customEULAAccepted);
	}

	/** Login opens the EULA; the answer closes it, is stored, and login opens it no more. */
	private int answer(int button) {
		start(login.class);
		appjoltcustomeula eula = start(appjoltcustomeula.class, nextStarted(appjoltcustomeula.class));
		click(eula, button);
		assertTrue(eula.isFinishing());
		start(login.class);
		// Nothing is started, because the answer is now stored and the news flag is already off.
		assertNull(shadowOf(app).getNextStartedActivity());
		// -1 means nothing was stored.
		return devicePreferences().getInt("acceptAppjoltEULA", -1);
	}
}
