/*
 * Tests the food diary screens against a real PBPBO: the day view, the copy of the previous day,
 * the historical list and its averages. Each test logs in a user with a goal, writes diary rows
 * through eat, and drives the screens with the base-class helpers. It then checks list rows,
 * totals, toasts, the next started screen and the stored rows.
 */
package br.com.elbelio.pointbypointlite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import br.com.elbelio.pointbypointlite.AppTestSupport;
import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.model.UserFoodHistory;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DayHistoryTest extends AppTestSupport {

	/**
	 * Id of the logged-in user, under which eat writes its rows.
	 */
	private int uid;

	private static String shown(int offset) {
		// The date as the screens show it, with a trailing space.
		return new SimpleDateFormat("MM/dd/yyyy ").format(cal(offset).getTime());
	}

	/** One diary entry for the current user; seed foods: 1 Apple 1 pt, 8 Chicken breast 3, 10 Steak 5. */
	private void eat(int offset, int foodId, double qty, int fried, int meal) {
		// offset is in days from today, and fried is 1 or 0. The meal types 1, 3 and 5 show as
		// Breakfast, Lunch and Dinner below. Breadcrumbs are always 0.
		UserFoodHistory h = new UserFoodHistory();
		h.setUserFoodHistoryUserID(uid);
		h.setUserFoodHistoryDateTime(day(offset));
		h.setUserFoodHistoryFoodID(foodId);
		h.setUserFoodHistoryQuantity(qty);
		h.setUserFoodHistoryFried(fried);
		h.setUserFoodHistoryInBreadCrumbs(0);
		h.setUserFoodHistoryMealType(meal);
		bo.insertUserFoodHistory(h);
	}

	/**
	 * Two rows today, Apple ×2 at breakfast for 2 pts and fried chicken at lunch for 9 pts, total
	 * 11, and a steak dinner yesterday for 5 pts.
	 */
	private void today() {
		eat(0, 1, 2, 0, 1);
		eat(0, 8, 1, 1, 3);
		eat(-1, 10, 1, 0, 5);
	}

	private static String row(ListView list, int position, int id) {
		// Builds the row fresh with no view to reuse, so it reads what the adapter holds now.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static View check(ListView list, int position) {
		View box = list.getAdapter().getView(position, null, list).findViewById(R.id.selectCheckBox);
		// Clicks the box in the fresh row, which marks that position in the adapter; checked
		// confirms it.
		box.performClick();
		return box;
	}


	@Test
	public void viewdayhistoryShowsTotalsChangesDateDeletesAndUpdates() {
		uid = loginAs("Ana", 20).getUserID();
		today();
		viewdayhistory screen = start(viewdayhistory.class);
		ListView list = (ListView) screen.findViewById(R.id.userFoodHistoryList);
		// Only today's two rows are listed; yesterday's dinner is on another day.
		assertEquals(2, list.getCount());
		assertEquals("Apple", row(list, 0, R.id.text1));
		assertEquals("Breakfast :: pts: 2.0", row(list, 0, R.id.text2));
		assertEquals("Lunch :: pts: 9.0", row(list, 1, R.id.text2));
		assertEquals("T: 11.0 pts", text(screen, R.id.dayTotals));
		// Rest is goal minus total: 20 − 11 = 9.
		assertEquals("Rest: 9.0 pts", text(screen, R.id.tocompletegoal));

		pickDate(screen, cal(-1));
		list = (ListView) screen.findViewById(R.id.userFoodHistoryList);
		assertEquals(1, list.getCount());
		assertEquals("Dinner :: pts: 5.0", row(list, 0, R.id.text2));
		// Yesterday alone: 20 − 5 = 15.
		assertEquals("Rest: 15.0 pts", text(screen, R.id.tocompletegoal));
		pickDate(screen, cal(-5));
		assertEquals(0, ((ListView) screen.findViewById(R.id.userFoodHistoryList)).getCount());
		assertEquals("T: 0.0 pts", text(screen, R.id.dayTotals));
		// A day with no rows gives a total of 0 and the whole goal left.
		assertEquals("Rest: 20.0 pts", text(screen, R.id.tocompletegoal));

		pickDate(screen, cal(0));
		list = (ListView) screen.findViewById(R.id.userFoodHistoryList);
		check(list, 0);
		assertTrue(checked(list, 0));
		// Deleting restarts viewdayhistory and keeps the chosen date in PBPApplication. Apple
		// goes, leaving two of the three stored rows.
		screen.deletebtn(null);
		assertEquals(shown(0), app.getCurrentDate());
		screen = start(viewdayhistory.class, nextStarted(viewdayhistory.class));
		list = (ListView) screen.findViewById(R.id.userFoodHistoryList);
		assertEquals(1, list.getCount());
		assertEquals(2, bo.getUserFoodHistoryList(uid).size());

		screen.updatebtn(null);
		// The restarted screen starts with nothing checked, so update only shows a toast.
		assertEquals(screen.getString(R.string.selectatleastone), lastToast());
		check(list, 0);
		screen.updatebtn(null);
		updateuserfoodhistory update = start(updateuserfoodhistory.class, nextStarted(updateuserfoodhistory.class));
		// Row 0 is now the chicken, quantity 1.
		assertEquals("1.0", text(update, R.id.qtyTxt));
		assertEquals(shown(0), text(update, R.id.consuptionDateTxt));
		((EditText) update.findViewById(R.id.qtyTxt)).setText("2");
		pickDate(update, cal(-2));
		update.updateUserFoodHistory(null);
		nextStarted(viewdayhistory.class);
		List<UserFoodHistory> rows = bo.getUserFoodHistoryList(uid);
		// Row order from the store is not assumed; the chicken row is found by food id 8.
		UserFoodHistory chicken = rows.get(0).getUserFoodHistoryFoodID() == 8 ? rows.get(0) : rows.get(1);
		assertEquals(2.0, chicken.getUserFoodHistoryQuantity(), 0.001);
		assertEquals(day(-2), chicken.getUserFoodHistoryDateTime());
	}

	@Test
	public void viewdayhistoryWithoutUserOpensLoginOnce() {
		viewdayhistory screen = start(viewdayhistory.class);
		nextStarted(login.class);
		// Only one login is started.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void copypreviousdayFromEnterconsumptionListsDeletesAndUpdates() {
		uid = loginAs("Ana", 20).getUserID();
		today();
		start(enterconsumption.class).copyPreviousDay(null);
		copypreviousday screen = start(copypreviousday.class, nextStarted(copypreviousday.class));
		ListView list = (ListView) screen.findViewById(R.id.userFoodHistoryList);
		// Lists today's two rows, total 11.
		assertEquals(2, list.getCount());
		assertEquals("T: 11.0 pts", text(screen, R.id.dayTotals));

		check(list, 1);
		// Removes the chicken (row 1), so two of the three stored rows remain.
		screen.deletebtn(null);
		assertEquals(2, bo.getUserFoodHistoryList(uid).size());
		screen = start(copypreviousday.class, nextStarted(copypreviousday.class));
		list = (ListView) screen.findViewById(R.id.userFoodHistoryList);
		assertEquals("Apple", row(list, 0, R.id.text1));
		check(list, 0);
		screen.updatebtn(null);
		updateuserfoodhistory update = start(updateuserfoodhistory.class, nextStarted(updateuserfoodhistory.class));
		((EditText) update.findViewById(R.id.qtyTxt)).setText("3");
		update.updateUserFoodHistory(null);
		// Apple at 1 pt with quantity 3 gives 3 pts.
		assertEquals(3.0, bo.getHistoryPerDayUser(uid, day(0)).get(0).getUserFoodHistoryPoints(), 0.001);
	}

	@Test
	public void viewhistoricaldataListsDaysAndOpensTheOneCheckedDay() {
		uid = loginAs("Ana", 20).getUserID();
		today();
		eat(-3, 10, 5, 0, 1);
		viewhistoricaldata screen = start(viewhistoricaldata.class);
		ListView list = (ListView) screen.findViewById(R.id.foodHistoryDataList);
		// One row per day with entries (today, yesterday and three days ago), newest first.
		assertEquals(3, list.getCount());
		assertEquals(shown(0), row(list, 0, R.id.text1));
		// The day total, then its difference from the goal of 20: 11 − 20 = −9, and for the last
		// row 25 − 20 = +5.
		assertEquals("11.0 pts -9.0", row(list, 0, R.id.text2));
		assertEquals(shown(-3), row(list, 2, R.id.text1));
		assertEquals("25.0 pts +5.0", row(list, 2, R.id.text2));

		screen.DayDetails(null);
		assertEquals(screen.getString(R.string.selectatleastone), lastToast());
		// Kept so today can be unchecked later with a second click.
		View today = check(list, 0);
		check(list, 2);
		assertTrue(checked(list, 2));
		screen.DayDetails(null);
		assertEquals(screen.getString(R.string.selectonlyone), lastToast());
		// Unchecking today leaves only the day three days ago checked.
		today.performClick();
		screen.DayDetails(null);
		viewdayhistory day = start(viewdayhistory.class, nextStarted(viewdayhistory.class));
		assertEquals(shown(-3), text(day, R.id.historyDateTxt));
		assertEquals("T: 25.0 pts", text(day, R.id.dayTotals));
	}

	@Test
	public void weekAndMonthAveragesSkipTodayAndNeedMoreThanSevenAndThirtyDays() {
		uid = loginAs("Ana", 10).getUserID();
		String na = " " + app.getString(R.string.notavailable);
		// Rows are added from today backwards, and day −k holds Apple quantity k+1, so k+1 pts.
		int[] days = { 7, 8, 30, 31 };
		// The week average skips today and needs more than 7 days. At 8 days it covers days −1 to
		// −7, points 2 to 8, average 5.0, and more days do not change it.
		String[] week = { na, " 5.0pts", " 5.0pts", " 5.0pts" };
		// The month average needs more than 30 days. At 31 days it covers days −1 to −30, points 2
		// to 31, average 16.5.
		String[] month = { na, na, na, " 16.5pts" };
		int added = 0;
		for (int i = 0; i < days.length; i++) {
			// added carries over between steps, so each step only adds the days missing up to
			// days[i].
			for (; added < days[i]; added++)
				eat(-added, 1, added + 1, 0, 1);
			viewhistoricaldata screen = start(viewhistoricaldata.class);
			assertEquals(app.getString(R.string.avgweek) + week[i], text(screen, R.id.textInfoWeek));
			assertEquals(app.getString(R.string.avgmonth) + month[i], text(screen, R.id.textInfoMonth));
			// With a goal of 10, the week's 5.0 is under it and the month's 16.5 is over it, and
			// each line gets its own colour.
			if (i == 3) {
				assertEquals(Color.argb(255, 6, 182, 76), ((TextView) screen.findViewById(R.id.textInfoWeek)).getCurrentTextColor());
				assertEquals(Color.argb(255, 240, 43, 34), ((TextView) screen.findViewById(R.id.textInfoMonth)).getCurrentTextColor());
			}
		}
	}
}
