/*
 * Lists the user's favorite foods with a checkbox per row, and lets the user unmark the ticked
 * ones or add a new favorite. onCreate loads the shared PBPApplication state and runs
 * checkObjects. It then reads a day from the application's current date or from the calendar, and
 * fillList binds PBPBO's favorites to a manageFavoritesAdapter. Deleting and adding both save
 * through PBPBO, then restart this activity so the list is rebuilt.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.Food;
import br.com.elbelio.pointbypointlite.model.ManagerFavoritesView;
import br.com.elbelio.pointbypointlite.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class manageFavorites extends CustomWindow {

	private static final String TAG = "PBPViewDayHistory";

	private PBPApplication pbpApp;
	private User currentUser;
	private Context context;
	private PBPBO bo;
	private manageFavoritesAdapter adapter;
	private ListView foodFavoritesList;
	private TextView dateDisplay;
	private int mYear;
	private int mMonth;
	private int mDay;
	private Button newBtn;
	private Food currFood;
	/**
	 * Toggle set keyed and valued by the same row number as text; setCheckedItem flips membership
	 * and getCheckedItems returns this same map.
	 */
	private HashMap<String, String> checked = new HashMap<String, String>();

	static final int DATE_DIALOG_ID = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.managefavorites);

		pbpApp = (PBPApplication) getApplicationContext();
		currentUser = pbpApp.getCurrentUser();
		context = getApplicationContext();
		bo = PBPBO.getInstance(context);

		// Check pbpApp objects
		checkObjects();

		// The stored date is split on '/' into parts a/b/c. US locales take month a-1 and day b;
		// all others take day a and month b-1, since Calendar months start at zero. With no stored
		// date, today's calendar day is used.
		if (pbpApp.getCurrentDate() != "" && pbpApp.getCurrentDate() != null) {
			String country = Locale.getDefault().getCountry();
			String currDate = pbpApp.getCurrentDate();
			String[] histDateArray = currDate.toString().split("\\/");

			if (country.toUpperCase().equals("US")) {
				mYear = Integer.parseInt(histDateArray[2].toString().trim());
				mMonth = Integer.parseInt(histDateArray[0].toString().trim()) - 1;
				mDay = Integer.parseInt(histDateArray[1].toString().trim());
			} else {
				mYear = Integer.parseInt(histDateArray[2].toString().trim());
				mMonth = Integer.parseInt(histDateArray[1].toString().trim()) - 1;
				mDay = Integer.parseInt(histDateArray[0].toString().trim());
			}
		} else {
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
		}

		fillList(currentUser);

	}

	public void back(View view) {

		finish();

	}

	private void fillList(User currUser) {

		// Builds a new adapter on each call, so ticks held by a previous adapter are not kept.
		List<ManagerFavoritesView> favoritesView = bo.getFavoritesView();
		foodFavoritesList = (ListView) findViewById(R.id.foodFavoritesList);
		foodFavoritesList.clearChoices();

		ManagerFavoritesView[] foodFavoritesArray = favoritesView
				.toArray(new ManagerFavoritesView[0]);

		adapter = new manageFavoritesAdapter(context, foodFavoritesArray);
		foodFavoritesList.setAdapter(adapter);

		// With no favorites, the list stays empty and a centered long toast says there are no
		// records.
		if (favoritesView.isEmpty()) {
			adapter.clear();
			Toast toast = Toast.makeText(context,
					getString(R.string.norecords), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

		adapter.notifyDataSetChanged();

	}
	
	/**
	 * Loads the application object and sends a missing or nameless user to login, finishing this
	 * activity. It also caches PBPBO's favorites and full food lists, putting an empty list in
	 * place of a null one.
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

		currentUser = pbpApp.getCurrentUser();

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
	
	public void setCheckedItem(int item) {
		if (checked.containsKey(String.valueOf(item))) {
			checked.remove(String.valueOf(item));
		} else {
			checked.put(String.valueOf(item), String.valueOf(item));
		}
	}

	public HashMap<String, String> getCheckedItems() {
		return checked;
	}
	
	/**
	 * Saves the unmarked foods, then finishes and starts a fresh copy of this activity so onCreate
	 * reloads the favorites from PBPBO.
	 */
	public void deletebtn(View view) {
		deleteCheckedItems();
		finish();
		Intent myIntent = new Intent(this, manageFavorites.class);
		startActivity(myIntent);
	}

	/**
	 * Request code 1 is what onActivityResult checks for; the FOOD select type is set on the
	 * application before launch.
	 */
	public void newbtn (View view){
		Intent myIntent = new Intent(this, foodselection.class);
		pbpApp.setFoodSelectType("FOOD");
		startActivityForResult(myIntent, 1);
	}

	private void deleteCheckedItems() {

		// Walks every row from last to first. Only rows whose food ID text is in the adapter's
		// selecteds list are loaded by ID, given favorite flag 0 and saved.
		int count = foodFavoritesList.getCount();

		for (int i = (count - 1); i >= 0; i--) {
			ManagerFavoritesView favoriteView = ((ManagerFavoritesView) foodFavoritesList
					.getItemAtPosition(i));

			if (adapter.selecteds.contains(String.valueOf(favoriteView.getFoodID()))) {
				Food food = bo.getFoodById(favoriteView.getFoodID());
				food.setFoodFavorite(0);
				bo.saveFood(food);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the request started by newbtn is handled. The food comes
		// from the application's current food, not from the returned intent, and the activity then
		// restarts as in deletebtn.
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				currFood = pbpApp.getCurrentFood();
				
				//manter a lista dos favoritos atualizada
				currFood.setFoodFavorite(1);
				bo.saveFood(currFood);
				
				
				finish();
				
				Intent myIntent = new Intent(this, manageFavorites.class);
				startActivity(myIntent);

			}
		} 
	}

}
