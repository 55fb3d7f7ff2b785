/*
 * Checks the not-licensed screen: it shows the text passed in the "info" extra, and its market
 * button opens this app's store page while the screen stays open. Quit or back closes the screen.
 */
package br.com.elbelio.pointbypointlite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import br.com.elbelio.pointbypointlite.AppTestSupport;
import br.com.elbelio.pointbypointlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotLicensedActivityTest extends AppTestSupport {

	@Test
	public void showsTheTextOpensTheMarketAndQuits() {
		Intent intent = new Intent(app, NotLicensedActivity.class).putExtra("info", "This copy is not licensed");
		NotLicensedActivity screen = start(NotLicensedActivity.class, intent);
		assertEquals("This copy is not licensed", ((TextView) screen.findViewById(R.id.txtInfo)).getText().toString());
		// The button starts an ACTION_VIEW intent for the store page of this app's package and
		// does not finish the screen.
		screen.findViewById(R.id.btnGoToMarket).performClick();
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("http://market.android.com/details?id=br.com.elbelio.pointbypointlite", market.getDataString());
		assertFalse(screen.isFinishing());
		screen.findViewById(R.id.btnQuit).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withoutTextItStillOpensAndGoesBack() {
		NotLicensedActivity screen = start(NotLicensedActivity.class);
		// Without the extra, the screen still opens, with an empty text field.
		assertEquals("", ((TextView) screen.findViewById(R.id.txtInfo)).getText().toString());
		click(screen, R.string.label_back);
		assertTrue(screen.isFinishing());
	}
}
