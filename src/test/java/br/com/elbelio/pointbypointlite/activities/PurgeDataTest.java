/*
 * Tests the purge screen, which deletes the logged-in user's food or weight history older than a
 * chosen number of days. The helpers insert rows dated by day offset through bo, and purge sets
 * the spinner and radio choice, then clicks remove. In the assertions, spinner position 0 is no
 * choice, 1 food history and 2 weight history.
 */
package br.com.elbelio.pointbypointlite.activities;

import static org.junit.Assert.assertEquals;

import android.widget.RadioGroup;
import android.widget.Spinner;

import br.com.elbelio.pointbypointlite.AppTestSupport;
import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.model.UserFoodHistory;
import br.com.elbelio.pointbypointlite.model.UserWeightHistory;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurgeDataTest extends AppTestSupport {

	/**
	 * Inserts one food row for the user, dated day(offset) with food 1 and quantity 1; a negative
	 * offset lies in the past.
	 */
	private void food(int userId, int offset) {
		UserFoodHistory h = new UserFoodHistory();
		h.setUserFoodHistoryUserID(userId);
		h.setUserFoodHistoryDateTime(day(offset));
		h.setUserFoodHistoryFoodID(1);
		h.setUserFoodHistoryQuantity(1d);
		bo.insertUserFoodHistory(h);
	}

	private void weight(int userId, int offset) {
		UserWeightHistory w = new UserWeightHistory();
		w.setUserWeightHistoryUserID(userId);
		w.setUserWeightHistoryDateTime(day(offset));
		w.setUserWeightHistoryWeight(70d);
		bo.insertUserWeightHistory(w);
	}

	private void purge(PurgeData screen, int option, int keep) {
		((Spinner) screen.findViewById(R.id.spPurgeOptions)).setSelection(option);
		((RadioGroup) screen.findViewById(R.id.daysToKeep)).check(keep);
		screen.findViewById(R.id.btnRemoveOldData).performClick();
	}

	@Test
	public void removesOldFoodHistoryOfTheCurrentUserOnlyAndRefusesNoChoice() {
		int other = addUser("Bia", "F").getUserID();
		int ana = loginAs("Ana", 20).getUserID();
		for (int user : new int[] { ana, other }) {
			food(user, -400);
			food(user, -10);
			weight(user, -400);
		}
		PurgeData screen = start(PurgeData.class);

		// Position 0 is refused with a toast, and the user's two food rows stay.
		purge(screen, 0, R.id.rdKeepLast12Months);
		assertEquals(screen.getString(R.string.purgeoptionnotselected), lastToast());
		assertEquals(2, bo.getUserFoodHistoryList(ana).size());

		// Keeping 12 months removes the row from day -400 and keeps day -10. The other user's rows
		// and this user's weight row at -400 stay, since option 1 covers food only.
		purge(screen, 1, R.id.rdKeepLast12Months);
		assertEquals(screen.getString(R.string.olddatadeleted), lastToast());
		assertEquals(1, bo.getUserFoodHistoryList(ana).size());
		assertEquals(day(-10), bo.getUserFoodHistoryList(ana).get(0).getUserFoodHistoryDateTime());
		assertEquals(2, bo.getUserFoodHistoryList(other).size());
		assertEquals(1, bo.getUserWeightHistoryList(ana).size());
	}

	@Test
	public void eachKeepOptionCutsFoodAndWeightHistoryAtItsDayCount() {
		int ana = loginAs("Ana", 20).getUserID();
		PurgeData screen = start(PurgeData.class);
		// The keep ids and day counts pair by index, for example 12 months cuts at 360 days and
		// keep nothing at 0.
		int[] keep = { R.id.rdKeepLast12Months, R.id.rdKeepLast6Months, R.id.rdKeepLast3Months, R.id.rdKeepLast30days, R.id.rdKeepNothing };
		int[] days = { 360, 180, 90, 30, 0 };
		for (int i = 0; i < keep.length; i++) {
			// One row lies exactly on the cut day and one a day after it. For 12 months, day -360
			// goes and -359 stays; for keep nothing, today goes and tomorrow stays.
			food(ana, -days[i]);
			food(ana, 1 - days[i]);
			weight(ana, -days[i]);
			weight(ana, 1 - days[i]);
			purge(screen, 1, keep[i]);
			purge(screen, 2, keep[i]);
			assertEquals(1, bo.getUserFoodHistoryList(ana).size());
			assertEquals(day(1 - days[i]), bo.getUserFoodHistoryList(ana).get(0).getUserFoodHistoryDateTime());
			assertEquals(1, bo.getUserWeightHistoryList(ana).size());
			assertEquals(day(1 - days[i]), bo.getUserWeightHistoryList(ana).get(0).getUserWeightHistoryDateTime());
			// The survivors are cleared so each round starts empty and the counts of one hold.
			bo.removeUserFoodHistory(bo.getUserFoodHistoryList(ana).get(0));
			bo.removeUserWeightHistory(bo.getUserWeightHistoryList(ana).get(0));
		}
	}
}
