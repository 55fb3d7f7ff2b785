/*
 * Lists the current user's weight records with checkboxes and deletes the checked ones. onCreate
 * runs checkObjects and returns early if that started login and called finish; otherwise fillList
 * loads the records through PBPBO into a viewweighthistoryadapter. deletebtn removes every record
 * whose ID string is in the adapter's selecteds, then closes and starts a new instance so the list
 * reloads from storage. The position map behind setCheckedItem and getCheckedItems is kept apart
 * from that selection, and deletion does not read it.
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
import br.com.elbelio.pointbypointlite.model.User;
import br.com.elbelio.pointbypointlite.model.UserWeightHistory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class viewweighthistory extends CustomWindow {
	private static final String TAG = "PBPViewWeightHistory";
	
	private PBPBO bo;
	private Context context;
	private User currentUser;
	private PBPApplication pbpApp;
	
	private ListView listViewUserWeightHistory;
	private viewweighthistoryadapter adapter;
	/**
	 * Keys and values are both the item position as a string; each call to setCheckedItem toggles
	 * one key.
	 */
	private HashMap<String,String> checked = new HashMap<String,String>();
	
	private TextView dateDisplay;
	private Button changeDateBtn;
	
	private int mYear;
	private int mMonth;
	private int mDay;
	
	static final int DATE_DIALOG_ID = 0;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.weighthistorylist);
        
        this.pbpApp = (PBPApplication) getApplicationContext();
        this.currentUser = this.pbpApp.getCurrentUser();
        this.context = getApplicationContext();
        
        this.bo = PBPBO.getInstance(this.context);
        
        checkObjects();
        // Without this return, fillList would run with a missing user after checkObjects had
        // already sent the user to login.
        if (isFinishing()) return;
		fillList(this.currentUser);
    }
    
    public void back(View v) {
		finish();
	}
    
    /**
     * Follows the same order as the other screens: it checks the app and the user first, then
     * loads any food list that is not yet cached through bo. null becomes an empty list before it
     * is stored.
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
    
    /**
     * Unlike viewhistoricaldata, an empty list keeps this activity open and only shows a
     * toast.
     */
    private void fillList(User currUser) {
		Locale.getDefault().getCountry();
		List<UserWeightHistory> listUserWeightHistoryList = this.bo.getWeightHistoryPerUser(currUser.getUserID());
		listViewUserWeightHistory = (ListView) findViewById(R.id.weightHistoryList);
		listViewUserWeightHistory.clearChoices();
		UserWeightHistory[] userWeightHistoryArray = listUserWeightHistoryList.toArray(new UserWeightHistory[0]);

		// The adapter is backed by the same array, so list positions match the order returned by
		// getWeightHistoryPerUser.
		this.adapter = new viewweighthistoryadapter(this, userWeightHistoryArray);
		listViewUserWeightHistory.setAdapter(this.adapter);

		if (listUserWeightHistoryList.isEmpty()) {
			this.adapter.clear();
			Toast toast = Toast.makeText(this.context, getString(R.string.norecordsonthisdate), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
		}
		
		this.adapter.notifyDataSetChanged();
	}
	
	/**
	 * Calling setCheckedItem(2) twice first adds the key "2" and then removes it, leaving the map
	 * as it was.
	 */
	public void setCheckedItem(int item){
		if(this.checked.containsKey(String.valueOf(item))) {
			this.checked.remove(String.valueOf(item));
		}
		else {
			this.checked.put(String.valueOf(item), String.valueOf(item));
		}
	}
	
	public HashMap<String,String> getCheckedItems(){
		return this.checked;
	}
    
    /**
     * Deletes first, then closes this screen and opens a new one, which runs fillList again with
     * the remaining records.
     */
    public void deletebtn(View v) {
		deleteCheckedItems();
		finish();
		Intent intent = new Intent(this, viewweighthistory.class);
        startActivity(intent);
	}
	
	private void deleteCheckedItems(){
    	int count = listViewUserWeightHistory.getCount();
    	
    	// getItemAtPosition returns the UserWeightHistory objects from the adapter. The ID is
    	// compared as a string because the adapter stores String.valueOf of the ID in selecteds.
    	for(int i = count-1; i >= 0; i--){
    		
    		UserWeightHistory userWeightHistory = (UserWeightHistory) listViewUserWeightHistory.getItemAtPosition(i);
    		
    		if(this.adapter.selecteds.contains(String.valueOf(userWeightHistory.getUserWeightHistoryID()))) {
    			this.bo.removeUserWeightHistory(userWeightHistory);
    		}
    	}
    }
}
