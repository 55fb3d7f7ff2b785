/*
 * Form for creating a custom food category from a single name. onCreate caches the application and
 * PBPBO, then checkObjects makes sure a logged-in user and the cached food lists exist.
 * saveFoodCategory validates the name and refuses one that PBPBO already has. Otherwise it inserts
 * a category with custom flag 1 in the application's current language and reports the outcome in a
 * toast.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.Food;
import br.com.elbelio.pointbypointlite.model.FoodCategory;
import br.com.elbelio.pointbypointlite.model.User;

import java.util.ArrayList;

public class newfoodcategory extends CustomWindow {

	private static final String TAG = "PBPNewFoodCategory";

	private PBPApplication pbpApp;
	private PBPBO bo;
	private int foodCategoryID;
	private Context context;

	/**
	 * Loads the application object and sends a missing or nameless user to login, finishing this
	 * activity. It also caches PBPBO's favorites and full food lists, putting an empty list in
	 * place of a null one; bo must already be set.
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
		setContentView(R.layout.newfoodcategory);

		pbpApp = (PBPApplication) getApplicationContext();
		context = getApplicationContext();
		bo = PBPBO.getInstance(getApplicationContext());

		// Check pbpApp objects
		checkObjects();

		TextView nameField = (TextView) findViewById(R.id.nameTxt);
		nameField.setFocusable(true);

	}

	public void back(View view) {
		finish();
	}

	public void saveFoodCategory(View view) {

		EditText nameTxt = (EditText) findViewById(R.id.nameTxt);

		boolean someError = false;

		// extract name
		if (!PBPBO.isNameValid(nameTxt)) {
			nameTxt.setFocusable(true);
			someError = true;
		}

		// An invalid name shows PBPBO's last message and saves nothing.
		if (someError) {
			Toast toast = Toast.makeText(context, bo.getLastMessage(),
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {

			bo = PBPBO.getInstance(getApplicationContext());

			// The lookup uses the name as typed; a match keeps the text and shows the
			// already-exists toast.
			FoodCategory foodCategory = bo.getFoodCategoryByName(nameTxt
					.getText().toString());

			if (foodCategory != null) {
				Toast toast = Toast.makeText(context,
						getString(R.string.foodcategoryalreadyexist),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				nameTxt.setFocusable(true);
			} else {

				FoodCategory newFoodCategory = new FoodCategory();
				newFoodCategory.setFoodCategoryName(nameTxt.getText()
						.toString());
				newFoodCategory.setFoodCategoryCustom(1);

				String language = pbpApp.getCurrentLanguage();
				newFoodCategory.setFoodCategoryLanguage(language);

				// insertFoodCategory reports success as a boolean, and the toast shown follows
				// that result.
				if (bo.insertFoodCategory(newFoodCategory)) {

					Toast toast = Toast.makeText(context,
							getString(R.string.newfoodcategoryadded),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();

				} else {
					Toast toast = Toast.makeText(context,
							getString(R.string.failedtoaddfoodcategory),
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

				// The field is cleared after either outcome and the activity stays open, so
				// another category can be entered. The newfood spinner reads categories from PBPBO
				// each time it is filled.
				nameTxt.setText("");
			}

		}

	}

}
