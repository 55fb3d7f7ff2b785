/*
 * Lists the current user's point total per day and shows 7-day and 30-day averages, then opens the
 * detail screen for exactly one checked day. onCreate runs checkObjects, which sends a user with
 * no session to login and fills the shared food lists, and then fillList. fillList loads the
 * history strings through PBPBO, attaches a viewhistoricaladapter and colours the averages against
 * the user goal. DayDetails rebuilds each row's display date, matches it against the adapter's
 * selecteds, saves the single match as the application's current date and starts viewdayhistory.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import br.com.elbelio.pointbypointlite.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class viewhistoricaldata extends CustomWindow {
	private static final String TAG = "PBPviewhistoricaldata";
	
	private PBPBO bo;
	private Context context;
	private User currentUser;
	private PBPApplication pbpApp;
	
	private ListView listView;
	private viewhistoricaladapter adapter;
	
	private TextView dateDisplay;
	private Button changeDateBtn;
	
	private int mYear;
	private int mMonth;
	private int mDay;
	
	static final int DATE_DIALOG_ID = 0;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.viewhistoricaldata);
        
        // The application object is the shared state between activities: current user, goal,
        // cached food lists and the current date that viewdayhistory reads.
        this.pbpApp = (PBPApplication) getApplicationContext();
        this.currentUser = this.pbpApp.getCurrentUser();
        this.context = getApplicationContext();
        
        this.bo = PBPBO.getInstance(this.context);
        
        checkObjects();
		// fillList checks the user again itself and returns after starting login, because a
		// finish() inside checkObjects does not stop onCreate.
		fillList(this.currentUser);
		
		// DayDetails reads its items through this field, so it must be assigned before any button
		// is used.
		listView = (ListView)findViewById(R.id.foodHistoryDataList);	
    }
    
    public void back(View v) {
		finish();
	}
    
    /**
     * When the app, user or user name is missing, login is started. When either food list is not
     * yet cached, it is loaded through bo, with an empty list used in place of null, so the null
     * checks that follow only fire if the setter does not keep the value.
     */
    public void checkObjects() {
		if (this.pbpApp == null)
			this.pbpApp = (PBPApplication) getApplicationContext();
		
		if (this.pbpApp == null) {
			Intent intent = new Intent(this, login.class);
			startActivity(intent);
			finish();
		}
		
		this.currentUser = this.pbpApp.getCurrentUser();
		
		if ((this.currentUser == null) || (this.currentUser.getUserName() == null)) {
			Intent intent = new Intent(this, login.class);
			startActivity(intent);
			finish();
		}
		
		if (this.pbpApp.getCurrentFoodFavoritesList() == null) {
			ArrayList<Food> foodArrayList = (ArrayList<Food>) this.bo.getFoodListFavorites();

			if (foodArrayList == null)
				foodArrayList = new ArrayList<Food>();
			
			this.pbpApp.setCurrentFoodFavoritesList(foodArrayList);
			
			if (this.pbpApp.getCurrentFoodFavoritesList() == null) {
				Intent intent = new Intent(this, login.class);
				startActivity(intent);
				finish();
			}
		}
		
		if (this.pbpApp.getCurrentFoodList() == null) {
			ArrayList<Food> foodArrayList = (ArrayList<Food>) this.bo.getFoodList();

			if (foodArrayList == null)
				foodArrayList = new ArrayList<Food>();
			
			this.pbpApp.setCurrentFoodList(foodArrayList);
			
			if (this.pbpApp.getCurrentFoodList() == null) {
				Intent intent = new Intent(this, login.class);
				startActivity(intent);
				finish();
			}
		}
	}
    
    private void fillList(User currUser) {
    	if ((currUser == null) || (this.bo == null)) {
    		Intent intent = new Intent(this, login.class);
			startActivity(intent);
			finish();
			return;
    	}
    	
    	// Each element is "yyyy-MM-dd^points"; the loops below depend on that layout.
    	List<String> listUserFoodHistoriesView = this.bo.getHistorySumPerDayUser(currUser.getUserID());
    	ListView foodHistoryDataListView = (ListView) findViewById(R.id.foodHistoryDataList);
    	foodHistoryDataListView.clearChoices();
    	
    	String[] userFoodHistoryArray = listUserFoodHistoriesView.toArray(new String[0]);
    	Double sumWeek = 0.0;
    	Double sumMonth = 0.0;
    	Double avgWeek = 0.0;
    	Double avgMonth = 0.0;
    	
    	// The weekly sum takes indexes 1 through 7 and skips index 0. That needs at least 8
    	// entries: with exactly 8, entries 1 to 7 are used, and with 7 or fewer the week stays
    	// unavailable.
    	if (userFoodHistoryArray.length > 7) {
    		for (int i = 1; i < 8; i++) {
    			String userFoodHistory = userFoodHistoryArray[i];
    			Double dayPoints = Double.parseDouble(userFoodHistory.split("\\^")[1].toString());
    			sumWeek = sumWeek + dayPoints; 
    		}
    		
    		// For example, daily points of 20, 22, 24, 26, 28, 30 and 32 sum to 182, and 182 / 7
    		// gives an average of 26.0.
    		avgWeek = sumWeek / 7;
    		
    		// Nested inside the weekly block, so the month is only computed when there are more
    		// than 30 entries. It sums indexes 1 through 30 and divides by 30.
    		if (userFoodHistoryArray.length > 30) {
        		for (int i = 1; i < 31; i++) {
        			String userFoodHistory = userFoodHistoryArray[i];
        			Double dayPoints = Double.parseDouble(userFoodHistory.split("\\^")[1].toString());
        			sumMonth = sumMonth + dayPoints; 
        		}
        		
        		avgMonth = sumMonth / 30;
        	}
    	}
    	
    	this.adapter = new viewhistoricaladapter(this, userFoodHistoryArray, this.context);
    	foodHistoryDataListView.setAdapter(this.adapter);
    	
    	// With no history the screen shows a toast and closes itself instead of showing an empty
    	// list.
    	if (listUserFoodHistoriesView.isEmpty()) {
			this.adapter.clear();
			Toast toast = Toast.makeText(this.context, getString(R.string.norecordsonthisdate), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
			
			finish();
		}
    	
		this.adapter.notifyDataSetChanged();
		
		TextView txtInfoWeek = (TextView) findViewById(R.id.textInfoWeek);
		TextView txtInfoMonth = (TextView) findViewById(R.id.textInfoMonth);
		txtInfoWeek.setText("");
		txtInfoMonth.setText("");
		
		// A zero sum means "not available", shown in the third colour. That covers too few entries
		// and also a run of days that really total zero points. An average above the goal is red,
		// and one at or below it is green.
		if (sumWeek > 0) {
			txtInfoWeek.setText(getString(R.string.avgweek) + " " + String.format("%.1f", avgWeek) + getString(R.string.pointsabreviation));
			if (avgWeek > this.pbpApp.getUserGoal()) {
				txtInfoWeek.setTextColor(Color.argb(255, 240, 43, 34));
			} else {
				txtInfoWeek.setTextColor(Color.argb(255, 6, 182, 76));
			}
		} else {
			txtInfoWeek.setText(getString(R.string.avgweek) + " " + getString(R.string.notavailable));
			txtInfoWeek.setTextColor(Color.argb(255, 8, 21, 120));
		}
		
		if (sumMonth > 0) {
			txtInfoMonth.setText(getString(R.string.avgmonth) + " " + String.format("%.1f", avgMonth) + getString(R.string.pointsabreviation));
			if (avgMonth > this.pbpApp.getUserGoal()) {
				txtInfoMonth.setTextColor(Color.argb(255, 240, 43, 34));
			} else {
				txtInfoMonth.setTextColor(Color.argb(255, 6, 182, 76));
			}
		} else {
			txtInfoMonth.setText(getString(R.string.avgmonth) + " " + getString(R.string.notavailable));
			txtInfoMonth.setTextColor(Color.argb(255, 8, 21, 120));
		}
	}
    
    public void DayDetails(View v) {
		int count = this.listView.getCount();
		int countChecked = 0;
		String dateSelected = "";
		
		// Cleared first, so a click with zero or several days checked leaves no stale date for
		// viewdayhistory.
		this.pbpApp.setCurrentDate("");	
		
		for(int i = count-1; i >= 0; i--){
	    	// Takes the "yyyy-MM-dd" part of the raw item and splits it into year, month and day,
	    	// which are already zero-padded like the adapter's output.
	    	String histInfo = ((String) this.listView.getItemAtPosition(i)).split("\\^")[0].toString();
	    	
	    	String country = Locale.getDefault().getCountry();
	    	String[] dateArray = (histInfo.split("\\-"));
	    	String dateFormated = "";
	    	
            // Builds the same order as the adapter, MM/dd/yyyy for "US" and dd/MM/yyyy otherwise,
            // but without the trailing space. That is why it can match the trimmed strings kept in
            // selecteds.
            if (country.toUpperCase().equals("US")) {
            	dateFormated = 	  dateArray[1].toString() + "/"
				                + dateArray[2].toString() + "/"
				                + dateArray[0].toString();
	    	} else {
	    		dateFormated = 	  dateArray[2].toString() + "/" 
					            + dateArray[1].toString() + "/"
					            + dateArray[0].toString();
            }
            
            histInfo = dateFormated;
            
			if(this.adapter.selecteds.contains(histInfo)) {
				countChecked++;
				dateSelected = histInfo;
			}
	    }
		
		// Only exactly one match leads on: more than one or none just shows a toast and stays on
		// this screen.
		if(countChecked > 1) {
			Toast toast = Toast.makeText(this.context, getString(R.string.selectonlyone), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
		}
		
		else if(countChecked == 0) {
			Toast toast = Toast.makeText(this.context, getString(R.string.selectatleastone), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
		}
		else {
			
			this.pbpApp.setCurrentDate(dateSelected);
			
			Intent intent = new Intent(this, viewdayhistory.class);
            startActivity(intent);
		}
	}
}
