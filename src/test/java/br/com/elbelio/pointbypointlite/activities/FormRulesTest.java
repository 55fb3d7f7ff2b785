/*
 * Checks that the user, food and food-category forms refuse input the rules forbid, each with its
 * own toast and with nothing stored. Before each test a user is signed in with goal 20. After each
 * refusal the seeded counts remain: one user, 12 foods, 5 categories. The last test checks that
 * the calculator's "..." lifestyle entry blocks both the calculation and the move to its second
 * tab.
 */
package br.com.elbelio.pointbypointlite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.elbelio.pointbypointlite.AppTestSupport;
import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.model.Food;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Refusals the user and food forms share: a name taken, points with calories, the "..." entry. */
@RunWith(RobolectricTestRunner.class)
public class FormRulesTest extends AppTestSupport {

	@Before
	public void signIn() {
		loginAs("Ana", 20);
	}

	@Test
	public void namesAlreadyTakenAreRefused() {
		newuser user = start(newuser.class);
		((EditText) user.findViewById(R.id.nameTxt)).setText("Ana");
		click(user, R.string.label_male);
		click(user, R.string.label_save);
		assertEquals(app.getString(R.string.useralreadyexist), lastToast());
		// The form stays open, and no second user is stored.
		assertFalse(user.isFinishing());
		assertEquals(1, bo.getUsersList().size());

		newfood food = start(newfood.class);
		((EditText) food.findViewById(R.id.nameTxt)).setText("Apple");
		((EditText) food.findViewById(R.id.pointsTxt)).setText("2");
		click(food, R.string.label_save);
		assertEquals(app.getString(R.string.foodalreadyexist), lastToast());
		assertFalse(food.isFinishing());
		// Still only the 12 seeded foods.
		assertEquals(12, bo.getFoodList().size());

		newfoodcategory category = start(newfoodcategory.class);
		((EditText) category.findViewById(R.id.nameTxt)).setText("Fruits");
		click(category, R.string.label_save);
		assertEquals(app.getString(R.string.foodcategoryalreadyexist), lastToast());
		// Still only the 5 seeded categories.
		assertEquals(5, bo.getFoodCategoriesList().size());
	}

	@Test
	public void pointsAndCaloriesTogetherAreRefused() {
		newfood food = start(newfood.class);
		((EditText) food.findViewById(R.id.nameTxt)).setText("Pear cake");
		((EditText) food.findViewById(R.id.pointsTxt)).setText("2");
		((EditText) food.findViewById(R.id.caloriesTxt)).setText("90");
		click(food, R.string.label_save);
		// Giving both points and calories is refused, and no food is stored.
		assertEquals(app.getString(R.string.pointsorcalories), lastToast());
		assertNull(bo.getFoodByName("Pear cake"));

		Food pie = new Food();
		pie.setFoodName("Zucchini pie");
		pie.setFoodCategoryID(2);
		pie.setFoodPoints(2.0);
		pie.setFoodCustom(1);
		bo.insertFood(pie);
		// The update form is filled in without choosing a food; Zucchini pie still has 2.0 points
		// afterwards, so the refusal stored nothing.
		updatefood update = start(updatefood.class);
		((EditText) update.findViewById(R.id.pointsTxt)).setText("3");
		((EditText) update.findViewById(R.id.caloriesTxt)).setText("90");
		click(update, R.string.label_update);
		assertEquals(app.getString(R.string.pointsorcalories), lastToast());
		assertEquals(2.0, bo.getFoodByName("Zucchini pie").getFoodPoints(), 0.001);
	}

	@Test
	public void theFirstLifestyleEntryMeansNoneChosen() {
		Calc calc = start(Calc.class);
		((EditText) calc.findViewById(R.id.etWeightCalc1)).setText("70");
		((EditText) calc.findViewById(R.id.etHeightCalc1)).setText("175");
		((EditText) calc.findViewById(R.id.etAgeCalc)).setText("25");
		Spinner lifestyle = (Spinner) calc.findViewById(R.id.spLifeStyleCalc);
		// The spinner starts on the "..." entry.
		assertEquals("...", lifestyle.getSelectedItem().toString());
		TabHost tabs = (TabHost) calc.findViewById(R.id.tabHost);

		calc.findViewById(R.id.btCalculateCalc).performClick();
		idle();
		assertEquals(app.getString(R.string.lifestylenotselected), lastToast());
		assertEquals(0, tabs.getCurrentTab());
		// The tab does not move, and the goal text stays empty.
		assertEquals("", ((TextView) calc.findViewById(R.id.txtGoalCalc)).getText().toString());

		// Clears the earlier toast, so the next check can only pass on a toast raised by the tab
		// change.
		ShadowToast.reset();
		tabs.setCurrentTab(1);
		idle();
		assertEquals(app.getString(R.string.lifestylenotselected), lastToast());
		// Switching tabs by hand is refused in the same way, and the first tab stays current.
		assertEquals(0, tabs.getCurrentTab());
	}
}
