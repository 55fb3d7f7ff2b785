/*
 * Lets the user pick a food category and reports the choice back to the activity that started it.
 * The rows come from PBPApplication's current category list, and typing in the filter box narrows
 * them through the adapter's filter. A tap stores the chosen category in PBPApplication and
 * finishes with RESULT_OK; otherwise the result stays RESULT_CANCELED.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.model.FoodCategory;
import br.com.elbelio.pointbypointlite.model.User;

import java.util.ArrayList;

public class foodcategoryselection extends CustomWindow {

	private ListView listView	;

	private User currentUser;

	private ArrayList<FoodCategory> list;
	private FoodCategoryItemsAdapter adapter;

	private PBPApplication pbpApp;

	private Context context;

	static final int DATE_DIALOG_ID = 0;

	Spinner spLifeStyle;
	@Override
	public void onDestroy() {
		try {
		super.onDestroy();
		} catch (Exception ex) {}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {

			context = getApplicationContext();

			super.onCreate(savedInstanceState);

			setContentView(R.layout.foodcategoryselection);

			// Set first so that leaving by back or by the login redirect reports a cancel.
			setResult(RESULT_CANCELED);



			pbpApp = (PBPApplication) getApplicationContext();
			currentUser = pbpApp.getCurrentUser();

			if (currentUser == null){
				Intent intent = new Intent(this, login.class);
				startActivity(intent);
				this.finish();			}

			list = pbpApp.getCurrentFoodCategoryList();
			listView = (ListView) findViewById(R.id.listViewFoodCategory);

			listView.setClickable(true);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					FoodCategory fc = (FoodCategory) listView.getItemAtPosition(position);
					// The caller has to read the category from PBPApplication, as the result
					// itself carries no data.
					pbpApp.setCurrentFoodCategory(fc);
					setResult(RESULT_OK);
					finish();
				}
			});

			adapter = new FoodCategoryItemsAdapter(context, list);
			listView.setAdapter(adapter);
			listView.requestFocus();



			EditText searchText = (EditText) findViewById(R.id.txtFilter);

			searchText.addTextChangedListener(new TextWatcher() {

				public void afterTextChanged(Editable s) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					// Each edit re-filters the adapter with the whole current text; an empty box
					// passes empty text to the filter.
					adapter.getFilter().filter(s);   
				}
			});




		} catch (Exception ex) {

		}

	}



	public void back (View view) {
		finish();
	}



}
