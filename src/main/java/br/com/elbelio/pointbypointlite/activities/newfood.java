/*
 * Form for creating a custom food from a name, a category chosen in a spinner, and either points
 * or calories, with calories turned into whole points. onCreate caches the application and PBPBO,
 * runs checkObjects and fills the spinner with PBPBO's categories. saveFood validates the form and
 * rejects an existing name. Otherwise it inserts the food as custom, in the current language and
 * with a lowercase name filter, appends it to the application's cached food list and closes.
 * FoodCategorySpinAdapter draws each category by name in both the closed spinner and its
 * drop-down.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.Food;
import br.com.elbelio.pointbypointlite.model.FoodCategory;
import br.com.elbelio.pointbypointlite.model.User;

import java.util.ArrayList;
import java.util.List;

public class newfood extends CustomWindow {

	private static final String TAG = "PBPNewFood";

	private PBPApplication pbpApp;
	private PBPBO bo;
	private int foodCategoryID;
	private Context context;
	private FoodCategorySpinAdapter foodCategorySpinAdapter;

	/**
	 * Loads the application object and sends a missing or nameless user to login, finishing this
	 * activity. It also caches PBPBO's favorites and full food lists, using an empty list when
	 * PBPBO returns null. It reads bo, so bo must be set before it runs.
	 */
	public void checkObjects() {
		if (pbpApp == null) {
			pbpApp = (PBPApplication) getApplicationContext();
		}

		if (pbpApp == null) {
			Intent intent = new Intent(this, login.class);
			startActivity(intent);
			finish();
		}

		User currentUser = pbpApp.getCurrentUser();

		if ((currentUser == null) || (currentUser.getUserName() == null)) {
			Intent intent = new Intent(this, login.class);
			startActivity(intent);
			finish();
		}

		if (pbpApp.getCurrentFoodFavoritesList() == null) {
			ArrayList<Food> foodArrayList = (ArrayList<Food>) bo
					.getFoodListFavorites();

			if (foodArrayList == null) {
				foodArrayList = new ArrayList<Food>();
			}

			pbpApp.setCurrentFoodFavoritesList(foodArrayList);

			if (pbpApp.getCurrentFoodFavoritesList() == null) {
				Intent intent = new Intent(this, login.class);
				startActivity(intent);
				finish();
			}

		}

		if (pbpApp.getCurrentFoodList() == null) {
			ArrayList<Food> foodArrayList = (ArrayList<Food>) bo.getFoodList();

			if (foodArrayList == null) {
				foodArrayList = new ArrayList<Food>();
			}

			pbpApp.setCurrentFoodList(foodArrayList);

			if (pbpApp.getCurrentFoodList() == null) {
				Intent intent = new Intent(this, login.class);
				startActivity(intent);
				finish();
			}

		}

	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newfood);

		pbpApp = (PBPApplication) getApplicationContext();
		context = getApplicationContext();
		bo = PBPBO.getInstance(getApplicationContext());

		// Check pbpApp objects
		checkObjects();

		TextView nameField = (TextView) findViewById(R.id.nameTxt);
		nameField.setFocusable(true);

		fillFoodCategorySpinner();
	}

	public void back(View view) {
		finish();
	}

	private void fillFoodCategorySpinner() {

		List<FoodCategory> listFoodCategories = bo.getFoodCategoriesList();

		// With no categories, the spinner gets no adapter, which leaves its selection null for
		// saveFood.
		if (!listFoodCategories.isEmpty()) {

			Spinner foodCategorySpinner = (Spinner) findViewById(R.id.spinnerFoodCategory);

			ArrayList<FoodCategory> foodCategoryArrayList = new ArrayList<FoodCategory>();

			for (FoodCategory foodCategory : listFoodCategories) {
				foodCategoryArrayList.add(foodCategory);
			}

			// The spinner item layout is passed in, but getView and getDropDownView both draw
			// rowcheckedwrapline rows instead.
			foodCategorySpinAdapter = new FoodCategorySpinAdapter(this,
					android.R.layout.simple_spinner_item, foodCategoryArrayList);

			foodCategorySpinAdapter
					.setDropDownViewResource(R.layout.rowcheckedwrapline);
			foodCategorySpinner.setAdapter(foodCategorySpinAdapter);
		}
	}

	/**
	 * Removes every match of the filtername resource, read as a regular expression, and lowercases
	 * the rest; the result becomes the food's name filter.
	 */
	private String IgnoreAccents(String str) {
		str = str.replaceAll(context.getString(R.string.filtername), "")
				.toLowerCase();
		return str;
	}

	public void saveFood(View view) {

		EditText nameTxt = (EditText) findViewById(R.id.nameTxt);
		EditText pointsTxt = (EditText) findViewById(R.id.pointsTxt);
		EditText caloriesTxt = (EditText) findViewById(R.id.caloriesTxt);

		// Points and calories are exclusive: with both filled, the form is refused with a toast
		// and nothing is saved.
		if (!pointsTxt.getText().toString().equals("")
				&& !caloriesTxt.getText().toString().equals("")) {
			Toast toast = Toast.makeText(context,
					getString(R.string.pointsorcalories), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// Calories are divided by 3.6 and rounded to the nearest whole number, which
			// overwrites the points field; 100 gives 27.78, stored as 28. Text that does not
			// parse, an empty field included, throws and is ignored, leaving the points field as
			// typed.
			if (caloriesTxt.getText().toString() != "") {
				Double calories = -1.0;
				Double points = -1.0;
				try {
					calories = Double.valueOf((caloriesTxt.getText().toString()));
					points = calories / 3.6;
					points = (double) Math.round(points);
					pointsTxt.setText(String.valueOf(points.intValue()));
				} catch (Exception e) {

				}
			}

			boolean someError = false;

			Spinner foodCategorySpinner = (Spinner) findViewById(R.id.spinnerFoodCategory);

			// No selection (an empty category list), or one whose text starts with "...", is not
			// accepted as a category.
			if (foodCategorySpinner.getSelectedItem() == null
					|| foodCategorySpinner.getSelectedItem().toString().startsWith("...")) {
				Toast toast = Toast.makeText(context,
						getString(R.string.foodcategoryalreadyexist),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {

				FoodCategory foodCategory = (FoodCategory) foodCategorySpinner
						.getSelectedItem();

				// extract name, points
				if (!PBPBO.isNameValid(nameTxt)) {
					nameTxt.setFocusable(true);
					someError = true;
				}
				if (!PBPBO.isPointsValid(pointsTxt)) {
					pointsTxt.setFocusable(true);
					someError = true;
				}

				// Both checks run before reporting, so each bad field is made focusable; the toast
				// text is PBPBO's last message.
				if (someError) {

					Toast toast = Toast.makeText(context, bo.getLastMessage(),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else {

					bo = PBPBO.getInstance(getApplicationContext());

					// A food with the same name, looked up by the raw text, keeps the form open
					// with a toast.
					Food food = bo.getFoodByName(nameTxt.getText().toString());

					if (food != null) {
						Toast toast = Toast.makeText(context,
								getString(R.string.foodalreadyexist),
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						nameTxt.setFocusable(true);
					} else {

						Food newFood = new Food();
						newFood.setFoodName(nameTxt.getText().toString());
						newFood.setFoodCategoryID(foodCategory
								.getFoodCategoryID());
						// The points field, possibly filled from calories above, is the value
						// parsed and stored; the custom flag is set to 1.
						newFood.setFoodPoints(Double.parseDouble(pointsTxt
								.getText().toString()));
						newFood.setFoodCustom(1);

						String language = pbpApp.getCurrentLanguage();
						newFood.setFoodLanguage(language);
						newFood.setFoodNameFilter(IgnoreAccents(nameTxt
								.getText().toString()));

						// insertFood returns a long ID, narrowed to int and set on the food; a
						// negative value is treated as a failure.
						long idFood = bo.insertFood(newFood);
						int foodID = (int) idFood;

						if (idFood >= 0) {
							newFood.setFoodID(foodID);

							if (pbpApp == null) {
								pbpApp = (PBPApplication) getApplicationContext();
							}

							if (pbpApp == null) {
								Intent intent = new Intent(this, login.class);
								startActivity(intent);
								finish();
							}

							// Builds the cached food list if needed, so the application's list
							// includes the new food without reloading it from PBPBO.
							if (pbpApp.getCurrentFoodList() == null) {
								ArrayList<Food> foodArrayList = (ArrayList<Food>) bo
										.getFoodList();

								if (foodArrayList == null) {
									foodArrayList = new ArrayList<Food>();
								}

								pbpApp.setCurrentFoodList(foodArrayList);

								if (pbpApp.getCurrentFoodList() == null) {
									Intent intent = new Intent(this,
											login.class);
									startActivity(intent);
									finish();
								}

							}

							pbpApp.getCurrentFoodList().add(newFood);

							Toast toast = Toast.makeText(context,
									getString(R.string.newfoodadded),
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();

						} else {
							Toast toast = Toast.makeText(context,
									getString(R.string.failedtoaddfood),
									Toast.LENGTH_LONG);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}

						// A successful insert and a failed one both close the form; only
						// validation errors and a duplicate name keep it open.
						finish();
					}
				}
			}
		}
	}

	/**
	 * Keeps its own reference to the category list, serves the count and items from it, and uses
	 * the position as the item ID.
	 */
	public class FoodCategorySpinAdapter extends ArrayAdapter<FoodCategory> {

		private Context context;
		private List<FoodCategory> values;

		public FoodCategorySpinAdapter(Context context, int textViewResourceId,
				ArrayList<FoodCategory> values) {
			super(context, textViewResourceId, values);
			this.context = context;
			this.values = values;
		}

		public int getCount() {
			return values.size();
		}

		public FoodCategory getItem(int position) {
			return values.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		/**
		 * Inflates a fresh rowcheckedwrapline row on each call and shows only the category name.
		 */
		public View getCustomView(int position, View convertView,
				ViewGroup parent) {

			LayoutInflater inflater = LayoutInflater.from(context);
			View row = inflater.inflate(R.layout.rowcheckedwrapline, parent,
					false);
			final TextView text = (TextView) row.findViewById(R.id.textWrap);
			text.setText(values.get(position).getFoodCategoryName());

			return row;
		}
	}
}
