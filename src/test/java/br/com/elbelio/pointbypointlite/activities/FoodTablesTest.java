/*
 * Runs the food and food-category maintenance screens and the favourites manager the way a user
 * reaches them, then checks what bo stored and what foodselection lists. openFrom starts a menu,
 * presses one of its buttons and starts the screen that button launched. The add and mark helpers
 * first prepare rows directly through bo. Before every test a user is signed in with goal 20. The
 * counts rest on 12 seeded foods, none of them custom, so removal has nothing to offer until a
 * custom row is added.
 */
package br.com.elbelio.pointbypointlite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.elbelio.pointbypointlite.AppTestSupport;
import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.model.Food;
import br.com.elbelio.pointbypointlite.model.FoodCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs foodtablemenu, foodcategorytablemenu and manageFavorites, run through their screens. */
@RunWith(RobolectricTestRunner.class)
public class FoodTablesTest extends AppTestSupport {

	@Before
	public void signIn() {
		loginAs("Ana", 20);
	}

	@Test
	public void newFoodIsSavedWithPointsOrWithCaloriesTurnedToPoints() {
		newfood screen = openFrom(foodtablemenu.class, R.string.label_new_food, newfood.class);
		((EditText) screen.findViewById(R.id.nameTxt)).setText("Pear cake");
		Spinner categories = (Spinner) screen.findViewById(R.id.spinnerFoodCategory);
		// Index 2 is the Fruits category, as the check after the save confirms.
		categories.setSelection(2);
		((EditText) screen.findViewById(R.id.pointsTxt)).setText("3.5");
		click(screen, R.string.label_save);
		// Saving shows a toast and closes the screen.
		assertEquals(app.getString(R.string.newfoodadded), lastToast());
		assertTrue(screen.isFinishing());
		Food cake = bo.getFoodByName("Pear cake");
		assertEquals(3.5, cake.getFoodPoints(), 0.001);
		assertEquals("Fruits", ((FoodCategory) categories.getSelectedItem()).getFoodCategoryName());
		assertEquals(((FoodCategory) categories.getSelectedItem()).getFoodCategoryID(), cake.getFoodCategoryID());
		// Foods created on this screen are flagged custom.
		assertEquals(1, cake.getFoodCustom());

		screen = start(newfood.class);
		((EditText) screen.findViewById(R.id.nameTxt)).setText("Fruit salad");
		((EditText) screen.findViewById(R.id.caloriesTxt)).setText("90");
		click(screen, R.string.label_save);
		assertEquals(25.0, bo.getFoodByName("Fruit salad").getFoodPoints(), 0.001);
		// The new food is also added to the app's cached food list, not only to the database.
		assertTrue(app.getCurrentFoodList().stream().anyMatch(f -> f.getFoodName().equals("Fruit salad")));
	}

	@Test
	public void updateFoodShowsTheChosenFoodAndSavesNameAndPoints() {
		addCustomFood("Pear cake", 3);
		addCustomFood("Zucchini pie", 2);
		markFavorite("Zucchini pie");
		app.setCurrentFoodList(bo.getFoodListByFoodCategoryId(-1)); // cached as at the app's start
		updatefood screen = openFrom(foodtablemenu.class, R.string.label_update_food, updatefood.class);
		((Spinner) screen.findViewById(R.id.spinnerFood)).setSelection(1);
		idle();
		EditText name = (EditText) screen.findViewById(R.id.foodNameTxt);
		EditText points = (EditText) screen.findViewById(R.id.pointsTxt);
		assertEquals("Zucchini pie", name.getText().toString());
		assertEquals("2.0", points.getText().toString());

		name.setText("Zucchini tart");
		points.setText("4");
		click(screen, R.string.label_update);
		assertEquals(app.getString(R.string.foodupdated), lastToast());
		// The rename changes the row in place: the old name is gone, the favourite flag moves with
		// it, and the other custom food keeps its points.
		assertNull(bo.getFoodByName("Zucchini pie"));
		assertEquals(4.0, bo.getFoodByName("Zucchini tart").getFoodPoints(), 0.001);
		assertEquals(3.0, bo.getFoodByName("Pear cake").getFoodPoints(), 0.001);
		assertEquals("Zucchini tart", names(bo.getFoodListFavorites()));
		// In the foodselection food list, sorted by name, the renamed food comes last, after
		// "White bread, slice".
		assertTrue(names(listed("FOOD")).endsWith(",White bread, slice,Zucchini tart"));
	}

	@Test
	public void removeFoodOffersOnlyCustomFoods() {
		removefood none = openFrom(foodtablemenu.class, R.string.label_remove_food, removefood.class);
		// With only seeded foods there is nothing to remove, so the screen shows a toast and
		// closes at once.
		assertEquals(app.getString(R.string.nofoodstoremove), lastToast());
		assertTrue(none.isFinishing());

		addCustomFood("Pear cake", 3);
		removefood screen = start(removefood.class);
		Spinner foods = (Spinner) screen.findViewById(R.id.spinnerFood);
		// Only the one custom food is offered.
		assertEquals(1, foods.getCount());
		assertEquals("Pear cake", foods.getSelectedItem());
		click(screen, R.string.label_remove);
		assertEquals(app.getString(R.string.foodremoved), lastToast());
		assertNull(bo.getFoodByName("Pear cake"));
		// Only the 12 seeded foods are left.
		assertEquals(12, bo.getFoodList().size());
	}

	@Test
	public void newFoodCategoryIsSavedAsCustom() {
		newfoodcategory screen = openFrom(foodcategorytablemenu.class, R.string.label_new_food_category, newfoodcategory.class);
		EditText name = (EditText) screen.findViewById(R.id.nameTxt);
		name.setText("Desserts");
		click(screen, R.string.label_save);
		assertEquals(app.getString(R.string.newfoodcategoryadded), lastToast());
		// Categories created here are flagged custom, and the name field is emptied after the
		// save.
		assertEquals(1, bo.getFoodCategoryByName("Desserts").getFoodCategoryCustom());
		assertEquals("", name.getText().toString());
	}

	@Test
	public void updateFoodCategoryRenamesTheChosenCategory() {
		addCustomCategory("Desserts");
		updatefoodcategory screen = openFrom(foodcategorytablemenu.class, R.string.label_update_food_category, updatefoodcategory.class);
		// Only the one custom category is offered, although the seeded ones exist.
		assertEquals(1, ((Spinner) screen.findViewById(R.id.spinnerFoodCategory)).getCount());
		EditText name = (EditText) screen.findViewById(R.id.foodCategoryText);
		// The text field starts with the selected category's name.
		assertEquals("Desserts", name.getText().toString());
		name.setText("Sweets");
		click(screen, R.string.label_update);
		assertEquals(app.getString(R.string.foodcategoryupdated), lastToast());
		assertNull(bo.getFoodCategoryByName("Desserts"));
		assertEquals(1, bo.getFoodCategoryByName("Sweets").getFoodCategoryCustom());
	}

	@Test
	public void removeFoodCategoryOffersOnlyCustomCategoriesWithoutCustomFoods() {
		removefoodcategory none = openFrom(foodcategorytablemenu.class, R.string.label_remove_food_category, removefoodcategory.class);
		// There is no custom category yet, so the screen shows a toast and closes.
		assertEquals(app.getString(R.string.nofoodscategorytoremove), lastToast());
		assertTrue(none.isFinishing());

		addCustomCategory("Snacks");
		Food chips = new Food();
		chips.setFoodName("Chips");
		chips.setFoodCategoryID(bo.getFoodCategoryByName("Snacks").getFoodCategoryID());
		chips.setFoodPoints(4.0);
		chips.setFoodCustom(1);
		// Chips is a custom food in Snacks, which keeps Snacks from being offered for removal.
		bo.insertFood(chips);
		removefoodcategory inUse = start(removefoodcategory.class);
		// The only custom category holds a food, so the screen shows a different toast and closes.
		assertEquals(app.getString(R.string.nofoodcategorycanbedeleted), lastToast());
		assertTrue(inUse.isFinishing());

		addCustomCategory("Desserts");
		removefoodcategory screen = start(removefoodcategory.class);
		Spinner categories = (Spinner) screen.findViewById(R.id.spinnerFoodCategory);
		// Desserts is offered, while Snacks, which still holds Chips, is not.
		assertEquals(1, categories.getCount());
		assertEquals("Desserts", categories.getSelectedItem());
		click(screen, R.string.label_remove);
		assertEquals(app.getString(R.string.foodcategoremoved), lastToast());
		assertNull(bo.getFoodCategoryByName("Desserts"));
		assertNotNull(bo.getFoodCategoryByName("Snacks"));
	}

	@Test
	public void manageFavoritesListsUnmarksAndAddsFavourites() {
		markFavorite("Apple");
		markFavorite("Banana");
		manageFavorites screen = openFrom(login.class, R.string.label_manage_favorites, manageFavorites.class);
		ListView list = (ListView) screen.findViewById(R.id.foodFavoritesList);
		// populateItems builds the row views, so getChildAt can reach the check box in row 0.
		shadowOf(list).populateItems();
		assertEquals(2, list.getCount());
		((CheckBox) list.getChildAt(0).findViewById(R.id.selectCheckBox)).performClick();
		assertTrue(checked(list, 0));
		click(screen, R.string.label_delete);
		assertEquals("Banana", names(bo.getFoodListFavorites()));
		// Deleting starts a fresh manageFavorites, which the test continues with as again.
		manageFavorites again = start(manageFavorites.class, nextStarted(manageFavorites.class));

		click(again, R.string.label_new);
		Intent pick = nextStarted(foodselection.class);
		foodselection selection = start(foodselection.class, pick);
		ListView foods = (ListView) selection.findViewById(R.id.listViewFood);
		// The picker for a new favourite lists all 12 foods.
		assertEquals(12, foods.getCount());
		shadowOf(foods).performItemClick(2); // Carrot, in name order
		assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());
		// The result goes back with null data, yet Carrot ends up stored, so the choice does not
		// travel in the returned intent.
		shadowOf(again).receiveResult(pick, Activity.RESULT_OK, null);
		assertEquals("Banana,Carrot", names(bo.getFoodListFavorites()));
		// foodselection in FAVORITES mode lists the same foods, in name order.
		assertEquals("Banana,Carrot", names(listed("FAVORITES")));
	}

	/** The foods that foodselection lists for the given select type. */
	private java.util.List<Food> listed(String type) {
		// The select type is set on app before the screen starts, since it decides which foods are
		// listed.
		app.setFoodSelectType(type);
		ListView foods = (ListView) start(foodselection.class).findViewById(R.id.listViewFood);
		java.util.List<Food> list = new java.util.ArrayList<Food>();
		for (int i = 0; i < foods.getCount(); i++)
			list.add((Food) foods.getItemAtPosition(i));
		return list;
	}

	private String names(java.util.List<Food> foods) {
		StringBuilder s = new StringBuilder();
		for (Food f : foods)
			s.append(s.length() > 0 ? "," : "").append(f.getFoodName());
		return s.toString();
	}

	private void markFavorite(String name) {
		Food food = bo.getFoodByName(name);
		// Sets the flag on the existing row and saves it, rather than inserting a new row.
		food.setFoodFavorite(1);
		bo.saveFood(food);
	}

	private void addCustomFood(String name, double points) {
		Food food = new Food();
		food.setFoodName(name);
		food.setFoodCategoryID(1);
		food.setFoodPoints(points);
		// The custom flag is what makes removefood offer this food.
		food.setFoodCustom(1);
		food.setFoodLanguage("en");
		bo.insertFood(food);
	}

	private void addCustomCategory(String name) {
		FoodCategory category = new FoodCategory();
		category.setFoodCategoryName(name);
		// The custom flag is what lets the category update and removal screens offer this
		// category.
		category.setFoodCategoryCustom(1);
		category.setFoodCategoryLanguage("en");
		bo.insertFoodCategory(category);
	}

	/** Starts the menu, clicks its button and starts the screen it opened. */
	private <T extends Activity> T openFrom(Class<? extends Activity> menu, int label, Class<T> screen) {
		Activity opened = start(menu);
		// Clears the intents started so far, so nextStarted returns the one launched by the
		// button.
		shadowOf(app).clearNextStartedActivities();
		click(opened, label);
		return start(screen, nextStarted(screen));
	}
}
