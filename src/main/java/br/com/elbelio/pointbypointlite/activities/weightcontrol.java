/*
 * Shows the weight menu: each button handler starts one screen (enter weight, weight history list,
 * weight chart, help or the full-version notice), and back closes the menu. onCreate assigns bo
 * before calling checkObjects, because checkObjects loads any food list the application has not
 * yet cached through bo. It also sends the user to login when the application or the current user
 * is missing.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.Food;
import br.com.elbelio.pointbypointlite.model.User;

import java.util.ArrayList;

public class weightcontrol extends CustomWindow {
	private static final String TAG = "PBPWeightControl";
	
	private PBPBO bo;
	private Context context;
	private User currentUser;
	private PBPApplication pbpApp;
	
	/**
	 * When the user or user name is missing, it starts login and calls finish but keeps running,
	 * so the food-list loading below still runs against the shared application object.
	 */
	public void checkObjects() {
		if (this.pbpApp == null)
			this.pbpApp = (PBPApplication) getApplicationContext();
		
		if (this.pbpApp == null) {
			Intent mIntent = new Intent(this, login.class);
			startActivity(mIntent);
			finish();
		}
		
		this.currentUser = this.pbpApp.getCurrentUser();
		
		if ((this.currentUser == null) || (this.currentUser.getUserName() == null)) {
			Intent mIntent = new Intent(this, login.class);
			startActivity(mIntent);
			finish();
		}
		
		if (this.pbpApp.getCurrentFoodFavoritesList() == null) {
			ArrayList<Food> foodArrayList = (ArrayList<Food>) this.bo.getFoodListFavorites();

			if (foodArrayList == null)
				foodArrayList = new ArrayList<Food>();
			
			this.pbpApp.setCurrentFoodFavoritesList(foodArrayList);
			
			if (this.pbpApp.getCurrentFoodFavoritesList() == null) {
				Intent mIntent = new Intent(this, login.class);
				startActivity(mIntent);
				finish();
			}
		}
		
		if (this.pbpApp.getCurrentFoodList() == null) {
			ArrayList<Food> foodArrayList = (ArrayList<Food>) this.bo.getFoodList();

			if (foodArrayList == null)
				foodArrayList = new ArrayList<Food>();
			
			this.pbpApp.setCurrentFoodList(foodArrayList);
			
			if (this.pbpApp.getCurrentFoodList() == null) {
				Intent mIntent = new Intent(this, login.class);
				startActivity(mIntent);
				finish();
			}
		}
	}
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.weightcontrolmenu);
        
        this.context = getApplicationContext();
        // bo must exist before checkObjects runs, since checkObjects calls getFoodListFavorites
        // and getFoodList on it whenever the cache is empty.
        this.bo = PBPBO.getInstance(this.context);
        this.pbpApp = (PBPApplication) getApplicationContext();
        this.currentUser = this.pbpApp.getCurrentUser();
        
        checkObjects();
    }
	
	public void back(View v) {
		finish();
	}

	public void enterweight(View v) {
    	Intent intent = new Intent(this, enterweight.class);
        startActivity(intent);
    }
	
	public void listweightHistory(View v) {
    	Intent intent = new Intent(this, viewweighthistory.class);
        startActivity(intent);
    }
	
	public void weightChart(View v) {
		Intent intent = new Intent(this, weightplot.class);
        startActivity(intent);
    }
	
	public void help(View v) {
		Intent intent = new Intent(this, help2.class);
        startActivity(intent);
    }
	
	/**
	 * The application context only names the package for the target component; the activity's own
	 * startActivity launches it.
	 */
	public void onlyInFullVersion(View v) {
		final Intent fullVersionActivityIntent = new Intent(
				this.context, FullVersionActivity.class);

		startActivity(fullVersionActivityIntent);
	}
	
}
