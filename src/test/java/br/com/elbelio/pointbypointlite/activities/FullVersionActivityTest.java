/*
 * Checks that the full-version screen, reached from the weightcontrol menu of a signed-in user,
 * only closes when continue is pressed.
 */
package br.com.elbelio.pointbypointlite.activities;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import br.com.elbelio.pointbypointlite.AppTestSupport;
import br.com.elbelio.pointbypointlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullVersionActivityTest extends AppTestSupport {

	@Test
	public void openedFromWeightControlItOnlyCloses() {
		loginAs("Maria", 26);
		weightcontrol menu = start(weightcontrol.class);
		click(menu, R.string.label_full_version);
		FullVersionActivity full = start(FullVersionActivity.class, nextStarted(FullVersionActivity.class));
		click(full, R.string.label_continue);
		assertTrue(full.isFinishing());
		// Continue starts no other screen.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
