/*
 * Drives the consumption entry screen under Robolectric for a signed-in user through its meal,
 * food and quantity tabs, then checks the toasts and the rows stored through bo. Every test first
 * calls open, or starts the screen bare, before touching ec. pick connects ec to the two list
 * screens: it starts whichever list screen ec last launched, taps a row and feeds the result code
 * back to ec. So pick must come right after the ec call that launches that list. The points label
 * is checked against quantity × food points × (1 + 2 if fried + 3 if in bread crumbs).
 */
package br.com.elbelio.pointbypointlite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;

import br.com.elbelio.pointbypointlite.AppTestSupport;
import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.model.Food;
import br.com.elbelio.pointbypointlite.model.FoodCategory;
import br.com.elbelio.pointbypointlite.model.UserFoodHistory;
import br.com.elbelio.pointbypointlite.model.UserFoodHistoryView;

import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnterConsumptionTest extends AppTestSupport {

	/**
	 * The screen under test, set by open or by a direct start.
	 */
	private enterconsumption ec;
	/**
	 * ID of the signed-in user, used to read back that user's stored history.
	 */
	private int uid;

	/**
	 * The goal goes to loginAs; a goal of 0 makes the screen ask for one, as the second test
	 * shows.
	 */
	private void open(int goal) {
		uid = loginAs("Ana", goal).getUserID();
		ec = start(enterconsumption.class);
	}

	private void qty(String value) {
		((EditText) ec.findViewById(R.id.qty)).setText(value);
	}

	/**
	 * idle follows setSelection because the tab checks that come after rely on the spinner's
	 * selection handler having run.
	 */
	private void meal(int index) {
		((Spinner) ec.findViewById(R.id.mealSpinner)).setSelection(index);
		idle();
	}

	private TabHost tabs() {
		return (TabHost) ec.findViewById(R.id.tabHost);
	}

	/** Opens the list screen enterconsumption just started, taps the named row and hands its result back. */
	private ListView pick(Class<? extends Activity> type, String name) {
		// nextStarted must return the intent ec sent, so this must run straight after the ec call
		// that opened the list.
		Intent in = nextStarted(type);
		Activity screen = start(type, in);
		// Foods and categories use different list ids; any type other than foodselection is
		// treated as the category list.
		ListView list = (ListView) screen.findViewById(type == foodselection.class ? R.id.listViewFood : R.id.listViewFoodCategory);
		for (int i = 0; i < list.getCount(); i++) {
			// Every row with a matching name is clicked; if none matches, the isFinishing check
			// below fails.
			if (name(list.getItemAtPosition(i)).equals(name))
				list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
		}
		assertTrue(screen.isFinishing());
		// The result goes back with null data, so ec has to learn the chosen row from something
		// other than the returned intent.
		shadowOf(ec).receiveResult(in, shadowOf(screen).getResultCode(), null);
		idle();
		return list;
	}

	private static String name(Object item) {
		// Anything that is not a Food is cast to FoodCategory, so any other item type throws
		// ClassCastException.
		return item instanceof Food ? ((Food) item).getFoodName() : ((FoodCategory) item).getFoodCategoryName();
	}

	@Test
	public void entersFoodsChosenFromAllFoodsACategoryAndTheFavourites() {
		open(26);
		LinearLayout layout = (LinearLayout) ec.findViewById(R.id.enterConsumptionLayout);
		// The ad view is expected as the last child of the layout.
		assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);

		Calendar yesterday = cal(-1);
		pickDate(ec, yesterday);
		// The expected text keeps the trailing space that follows the displayed date.
		assertEquals(new SimpleDateFormat("MM/dd/yyyy ").format(yesterday.getTime()), text(ec, R.id.consuptionDateTxt));
		// Choosing a meal moves the tab host from the meal tab to the food tab, index 1.
		meal(3);
		assertEquals(1, tabs().getCurrentTab());

		ec.selectFood(null);
		// 12 is the full food list; picking a food then moves on to the quantity tab, index 2.
		assertEquals(12, pick(foodselection.class, "Banana").getCount());
		assertEquals("Banana", text(ec, R.id.foodTxt));
		assertEquals(2, tabs().getCurrentTab());
		ec.incQty(null);
		ec.incQty(null);
		ec.decQty(null);
		assertEquals("2.0", text(ec, R.id.qty));
		click(ec, R.string.label_fried);
		// 9.0 = 2 × Banana's 1.5 × (1 + 2), with fried on.
		assertEquals("9.0 pts", text(ec, R.id.txtPoints));
		// The favourite mark is stored with this entry, so Banana is the one favourite checked at
		// the end of the test.
		click(ec, R.string.label_favorite);
		ec.enterConsumption(null);
		assertEquals(ec.getString(R.string.consumptionadded), lastToast());

		ec.selectFoodCategory(null);
		pick(foodcategoryselection.class, "Meat and fish");
		// Picking the category first narrows the food list to the 3 foods in Meat and fish.
		assertEquals(3, pick(foodselection.class, "Steak").getCount());
		click(ec, R.string.label_half_portion);
		// Half portion replaces the quantity with 0.5.
		assertEquals("0.5", text(ec, R.id.qty));
		click(ec, R.string.label_bread_crumbs);
		// 10.0 = 0.5 × Steak's 5 × (1 + 3), with bread crumbs on.
		assertEquals("10.0 pts", text(ec, R.id.txtPoints));
		ec.enterConsumption(null);

		ec.selectFavorites(null);
		// The favourites list holds only Banana, and picking it brings its favourite box back
		// checked.
		assertEquals(1, pick(foodselection.class, "Banana").getCount());
		assertTrue(((CheckBox) ec.findViewById(R.id.favoriteChk)).isChecked());
		qty("3");
		// 4.5 = 3 × 1.5 × 1, so the bread-crumbs box left over from Steak does not apply to this
		// pick.
		assertEquals("4.5 pts", text(ec, R.id.txtPoints));
		ec.enterConsumption(null);

		// The checks below read the rows in the order they were entered.
		List<UserFoodHistory> rows = bo.getUserFoodHistoryList(uid);
		assertEquals(3, rows.size());
		// Each triple is food ID, fried flag and bread-crumbs flag: Banana fried, Steak in bread
		// crumbs, Banana plain.
		int[][] expected = { { 2, 1, 0 }, { 10, 0, 1 }, { 2, 0, 0 } };
		double[] quantities = { 2.0, 0.5, 3.0 };
		for (int i = 0; i < 3; i++) {
			UserFoodHistory row = rows.get(i);
			// All three entries keep yesterday's date and meal 3, both set once before the first
			// entry.
			assertEquals(day(-1), row.getUserFoodHistoryDateTime());
			assertEquals(3, row.getUserFoodHistoryMealType());
			assertEquals(expected[i][0], row.getUserFoodHistoryFoodID());
			assertEquals(expected[i][1], row.getUserFoodHistoryFried());
			assertEquals(expected[i][2], row.getUserFoodHistoryInBreadCrumbs());
			assertEquals(quantities[i], row.getUserFoodHistoryQuantity(), 0.001);
		}
		assertEquals(1, bo.getFoodListFavorites().size());
		assertEquals("Banana", bo.getFoodListFavorites().get(0).getFoodName());
	}

	@Test
	public void withoutGoalOpensSetgoalAndRefusesTheFoodAndQuantityTabsUntilChosen() {
		open(0);
		nextStarted(setgoal.class);
		assertEquals(ec.getString(R.string.pleasedefinegoal), lastToast());

		tabs().setCurrentTab(1);
		// Opening the food tab before choosing a meal is refused with a toast, and the meal tab
		// stays current.
		assertEquals(ec.getString(R.string.pleasedefinameal), lastToast());
		assertEquals(0, tabs().getCurrentTab());
		meal(2);
		assertEquals(1, tabs().getCurrentTab());
		tabs().setCurrentTab(2);
		// In the same way, the quantity tab needs a food first.
		assertEquals(ec.getString(R.string.selectAFood), lastToast());
		assertEquals(1, tabs().getCurrentTab());
		// Entering without a food is refused with its own toast.
		ec.enterConsumption(null);
		assertEquals(ec.getString(R.string.foodnotselected), lastToast());

		ec.selectFood(null);
		pick(foodselection.class, "Apple");
		assertEquals(2, tabs().getCurrentTab());
	}

	@Test
	public void withoutUserOpensLoginOnce() {
		// No loginAs call here, so no user is signed in.
		ec = start(enterconsumption.class);
		nextStarted(login.class);
		// Login is the only screen started, and the consumption screen closes.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(ec.isFinishing());
	}

	@Test
	public void quantityMustParseAndNotBeZero() {
		open(26);
		meal(1);
		ec.selectFood(null);
		pick(foodselection.class, "Apple");

		// An empty quantity is refused.
		qty("");
		ec.enterConsumption(null);
		assertEquals(ec.getString(R.string.qtynotinformed), lastToast());
		qty("1");
		ec.decQty(null);
		// Stepping down from 1 gives 0.0, which is refused with the same toast as an empty field.
		assertEquals("0.0", text(ec, R.id.qty));
		ec.enterConsumption(null);
		assertEquals(ec.getString(R.string.qtynotinformed), lastToast());
		// Neither refusal stored a row.
		assertTrue(bo.getUserFoodHistoryList(uid).isEmpty());

		// A comma as decimal separator is accepted and stored as 1.5.
		qty("1,5");
		ec.enterConsumption(null);
		assertEquals(ec.getString(R.string.consumptionadded), lastToast());
		assertEquals(1.5, bo.getUserFoodHistoryList(uid).get(0).getUserFoodHistoryQuantity(), 0.001);
	}

	@Test
	public void pointsAreQuantityTimesPointsTimesOnePlusTwoFriedPlusThreeBreaded() {
		open(26);
		meal(1);
		ec.selectFood(null);
		pick(foodselection.class, "Fish fillet");
		// Fish fillet alone, at the starting quantity, shows 2.5.
		assertEquals("2.5 pts", text(ec, R.id.txtPoints));

		qty("2");
		assertEquals("5.0 pts", text(ec, R.id.txtPoints));
		click(ec, R.string.label_fried);
		// 15.0 = 2 × 2.5 × (1 + 2).
		assertEquals("15.0 pts", text(ec, R.id.txtPoints));
		click(ec, R.string.label_bread_crumbs);
		// Fried and bread crumbs exclude each other: checking one clears the other, giving 20.0 =
		// 2 × 2.5 × (1 + 3).
		assertFalse(((CheckBox) ec.findViewById(R.id.friedChk)).isChecked());
		assertEquals("20.0 pts", text(ec, R.id.txtPoints));
		click(ec, R.string.label_fried);
		assertFalse(((CheckBox) ec.findViewById(R.id.breadCrumbsChk)).isChecked());
		assertEquals("15.0 pts", text(ec, R.id.txtPoints));
		qty("4");
		// 30.0 = 4 × 2.5 × 3, and this is the value later stored as the day's points.
		assertEquals("30.0 pts", text(ec, R.id.txtPoints));
		ec.enterConsumption(null);

		// No date is picked in this test, so the entry is read back under day(0).
		List<UserFoodHistoryView> day = bo.getHistoryPerDayUser(uid, day(0));
		assertEquals(1, day.size());
		assertEquals(30.0, day.get(0).getUserFoodHistoryPoints(), 0.001);
	}

	@Test
	public void foodFilterNeedsThreeLettersAndIgnoresAccentsAndCase() {
		Food peach = new Food();
		// The escape gives an accented name, so the test covers the filter's accent folding.
		peach.setFoodName("P\u00eassego");
		peach.setFoodCategoryID(1);
		peach.setFoodPoints(1d);
		peach.setFoodCustom(1);
		peach.setFoodLanguage("pt");
		bo.insertFood(peach);
		open(26);
		meal(1);
		ec.selectFood(null);
		// The food list is started from the intent ec sent, and no row is picked.
		Activity foods = start(foodselection.class, nextStarted(foodselection.class));
		String[] typed = { "CHI", "P\u00caSSEGO", "or", "oRA" };
		// "or" has only two letters and leaves the list unfiltered: the 12 seeded foods plus
		// Pêssego make 13. "CHI" and the upper-case, accented "PÊSSEGO" each match one food, and
		// "oRA" matches two, with Orange first.
		int[] shown = { 1, 1, 13, 2 };
		String[] first = { "Chicken breast", "P\u00eassego", "Apple", "Orange" };
		for (int i = 0; i < typed.length; i++)
			assertFiltered(foods, R.id.listViewFood, typed[i], first[i], shown[i]);

		ec.selectFoodCategory(null);
		Activity categories = start(foodcategoryselection.class, nextStarted(foodcategoryselection.class));
		assertFiltered(categories, R.id.listViewFoodCategory, "MEAT", "Meat and fish", 1);
	}

	/** Types into the screen's filter and waits for the filter thread's result to reach the list. */
	private void assertFiltered(Activity screen, int listId, String typed, String first, int shown) {
		ListView list = (ListView) screen.findViewById(listId);
		((EditText) screen.findViewById(R.id.txtFilter)).setText(typed);
		// Polls up to 100 times, with 20 ms sleeps (about two seconds), until the first row
		// matches; the count is checked only after that.
		for (int wait = 0; wait < 100 && !name(list.getItemAtPosition(0)).equals(first); wait++) {
			// An interrupt only cuts that sleep short, and the loop goes on.
			try { Thread.sleep(20); } catch (InterruptedException e) { }
			idle();
		}
		// typed is passed as the failure message, so a failure names the filter text.
		assertEquals(typed, first, name(list.getItemAtPosition(0)));
		assertEquals(typed, shown, list.getCount());
	}
}
