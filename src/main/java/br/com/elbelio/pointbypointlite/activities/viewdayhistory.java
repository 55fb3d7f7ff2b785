/*
 * Lists the current user's food-history rows for one day with the day's point total and what
 * remains of the goal. It also lets the user change the day, delete checked rows or open one
 * checked row for editing. The day lives in mYear, mMonth and mDay: updateDisplay writes it into
 * dateDisplay in locale order and then calls fillList, which parses that text back into yyyy-MM-dd
 * to query PBPBO. The application object carries the user, the cached food lists, a chosen date
 * string and the row to edit between screens. Row selection is held by the adapter's selecteds
 * list of history ids.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.Food;
import br.com.elbelio.pointbypointlite.model.User;
import br.com.elbelio.pointbypointlite.model.UserFoodHistory;
import br.com.elbelio.pointbypointlite.model.UserFoodHistoryView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class viewdayhistory extends CustomWindow {

	private Context context;
	private static final String TAG = "PBPViewDayHistory";
	private PBPBO bo;
	private ListView listViewUserFoodHistory;
	private viewdayhistoryadapter adapter;
	private User currentUser;
	private PBPApplication pbpApp;
	static final int DATE_DIALOG_ID = 0;
	private Button changeDateBtn;
	private TextView dateDisplay;
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Toggled by setCheckedItem with row numbers as text; the delete and update actions read
	 * adapter.selecteds instead.
	 */
	private HashMap<String, String> checked = new HashMap<String, String>();
	
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, 
				int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};
	
	/**
	 * Makes sure the application, a user with a name, and both cached food lists exist. Missing
	 * lists are loaded through PBPBO, with empty lists taking the place of null. Otherwise it
	 * starts login and finishes. finish() does not leave this method, so later steps still run and
	 * callers check isFinishing().
	 */
	public void checkObjects() {
		if (pbpApp == null) {
			pbpApp = ((PBPApplication) this.getApplicationContext());
		}          	
		if (pbpApp == null) {
			Intent intent = new Intent(this, login.class);
			startActivity(intent);
			this.finish();
		}

		currentUser = pbpApp.getCurrentUser();
		
		if (currentUser == null || currentUser.getUserName() == null) {
			Intent intent = new Intent(this, login.class);
			startActivity(intent);
			this.finish();
		}
		
		if (pbpApp.getCurrentFoodFavoritesList() == null){
			
			ArrayList<Food> foodArrayList = (ArrayList<Food>)bo.getFoodListFavorites();
		    if (foodArrayList == null) {
		    	foodArrayList = new ArrayList<Food>();
		    }
		    pbpApp.setCurrentFoodFavoritesList(foodArrayList);
		    if (pbpApp.getCurrentFoodFavoritesList() == null){
				Intent intent = new Intent(this, login.class);
				startActivity(intent);
				this.finish();
		    }
		}
		
		if (pbpApp.getCurrentFoodList() == null){

			ArrayList<Food> foodArrayList = (ArrayList<Food>)bo.getFoodList();
		    if (foodArrayList == null) {
		    	foodArrayList = new ArrayList<Food>();
		    }
		    pbpApp.setCurrentFoodList(foodArrayList);
		    if (pbpApp.getCurrentFoodList() == null){
				Intent intent = new Intent(this, login.class);
				startActivity(intent);
				this.finish();
		    }
		}
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewdayhistory);
        context = this.getApplicationContext();
        // checkObjects loads food lists through bo, so bo is assigned before that call.
        bo = PBPBO.getInstance(context);

		pbpApp = ((PBPApplication) this.getApplicationContext());

		currentUser = pbpApp.getCurrentUser();
		
		checkObjects();
		// Stops before any view work when checkObjects has sent the user to login.
		if (isFinishing()) return;
		 
		if (currentUser == null) {
		   	Intent intent = new Intent(this, login.class);
		   		startActivity(intent);
		   	this.finish();
		}
        
        dateDisplay = (TextView)findViewById(R.id.historyDateTxt);

        changeDateBtn = (Button) findViewById(R.id.changeDateBtn);
        changeDateBtn.setOnClickListener(new View.OnClickListener() {

			// showDialog returns before a day is picked, so this fillList reloads the day already
			// shown; the picked day is loaded by mDateSetListener through updateDisplay.
			public void onClick(View v) {
    			showDialog(DATE_DIALOG_ID);
    			fillList(currentUser);   		
			}
		});
		
		
		// A stored date is dateDisplay text saved by deletebtn or updatebtn, so it is split in the
		// same locale order and trimmed. Under a non-US locale, text starting 07/03/ gives day 7
		// and month index 2. Unreadable text falls back to today.
		if (pbpApp.getCurrentDate() != null && pbpApp.getCurrentDate() != ""){
			try{
		        String country = Locale.getDefault().getCountry();
		        String currDate = pbpApp.getCurrentDate();
		        String[] histDateArray;
		        histDateArray  = currDate.toString().split("\\/");

		        if (country.toUpperCase().equals("US")){
		        	mYear = Integer.parseInt(histDateArray[2].toString().trim());
            		mMonth = Integer.parseInt(histDateArray[0].toString().trim()) -1;
            		mDay = Integer.parseInt(histDateArray[1].toString().trim());
		        } else {
		        	mYear = Integer.parseInt(histDateArray[2].toString().trim());
            		mMonth = Integer.parseInt(histDateArray[1].toString().trim()) -1;
            		mDay = Integer.parseInt(histDateArray[0].toString().trim());
		        }			
			} catch (Exception e){
	    		Calendar c = Calendar.getInstance();
	    		mYear = c.get(Calendar.YEAR);
	    		mMonth = c.get(Calendar.MONTH);
	    		mDay = c.get(Calendar.DAY_OF_MONTH);
			}
		} else {
    		// Without a stored date the screen opens on today.
    		Calendar c = Calendar.getInstance();
    		mYear = c.get(Calendar.YEAR);
    		mMonth = c.get(Calendar.MONTH);
    		mDay = c.get(Calendar.DAY_OF_MONTH);
		}
		// updateDisplay needs dateDisplay, assigned above, and calls fillList itself.
		updateDisplay();

		fillList(currentUser);
    }
    
    public void back(View v) {
    	
    	this.finish();
               	
    }    
    
    /**
     * Rebuilds the list for the day in dateDisplay: the text is reordered to year-month-day,
     * normalised and passed with the user id to getHistoryPerDayUser. Each call creates a new
     * adapter, so all checkbox selections are dropped whenever the day reloads. Any exception is
     * logged and the earlier list stays.
     */
    private void fillList(User currUser) {
    	try {
			if (currentUser == null || currUser == null) {
			   	Intent intent = new Intent(this, login.class);
					startActivity(intent);
			   	this.finish();
			}
	        String country = Locale.getDefault().getCountry();
	        String histDateStr = "";
	        
	        String[] histDateArray;
	        histDateArray  = dateDisplay.getText().toString().split("\\/");

	        if (country.toUpperCase().equals("US")){
	        	histDateStr = histDateArray[2].toString().trim() + "-" + 
	        			      histDateArray[0].toString().trim() + "-" +
	        			      histDateArray[1].toString().trim();
	        } else {
	        	histDateStr = histDateArray[2].toString().trim() + "-" + 
	                          histDateArray[1].toString().trim() + "-" +
	                          histDateArray[0].toString().trim();
	        }

	    	SimpleDateFormat dateSDF = new SimpleDateFormat("yyyy-MM-dd");	
	    	
	        Date histDateDt = null;
			try {
				histDateDt = dateSDF.parse(histDateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			
	    	// Parsing then formatting pads single-digit parts, so pieces 7 and 3 become 07 and 03.
	    	histDateStr = dateSDF.format(histDateDt);
	    			
			List<UserFoodHistoryView> listUserFoodHistoriesView = bo.getHistoryPerDayUser(
					currUser.getUserID(), histDateStr);   
			
		    listViewUserFoodHistory = (ListView) findViewById(R.id.userFoodHistoryList);
		    listViewUserFoodHistory.clearChoices();
		    UserFoodHistoryView[] userFoodHistoryArray = listUserFoodHistoriesView.toArray(new UserFoodHistoryView[0]);
		    adapter = new viewdayhistoryadapter(this, userFoodHistoryArray);
		    listViewUserFoodHistory.setAdapter(adapter);
		    
		    
		    // Totals are worked out for every day, an empty one giving 0 and the whole goal.
		    // Example: with a goal of 20 and rows of 6.5 and 4.0, the screen shows "T: 10.5" and a
		    // remainder of 9.5. The remainder turns negative once the goal is passed.
		    UserFoodHistoryView userFoodHistoryView;
		    double totalPoints = 0d;
		    for (int i = 0; i< userFoodHistoryArray.length; i++) {
			    userFoodHistoryView = userFoodHistoryArray[i];
			    totalPoints += userFoodHistoryView.getUserFoodHistoryPoints();
		    }
		    TextView dayTotals = (TextView)findViewById(R.id.dayTotals);
		    dayTotals.setText("T: " + String.format("%.1f", totalPoints) + " " + this.getString(R.string.pointsabreviation));  
		    
		    TextView toCompleteGoal = (TextView)findViewById(R.id.tocompletegoal);	    	
		    Double toGoal = pbpApp.getUserGoal() - totalPoints;
		    toCompleteGoal.setText(this.getString(R.string.rest) + " " + String.format("%.1f", toGoal) + " " + this.getString(R.string.pointsabreviation));
		    // An empty day still gets its totals above; the toast only tells the user there are no
		    // rows.
		    if (listUserFoodHistoriesView.isEmpty()) {
		    	adapter.clear();
		        Toast toast = Toast.makeText(context, this.getString(R.string.norecordsonthisdate), Toast.LENGTH_LONG);
		            toast.setGravity(Gravity.CENTER, 0, 0);
		            toast.show();
		    }
		            
		    adapter.notifyDataSetChanged();
    	} catch (Exception e){
    		Log.e("VIEWDAYHISTORY", "Error " + e.getMessage() + " " + e.getStackTrace());
    	}

    }

    /**
     * Uses the same locale order and trailing space as the edit screen, and fillList splits
     * exactly this text; the closing call reloads the list on every date change.
     */
    private void updateDisplay() {
        String country = Locale.getDefault().getCountry();
        
        if (country.toUpperCase().equals("US")){
        	dateDisplay.setText(
                    new StringBuilder()
                            // Month is 0 based so add 1
                            .append(String.format("%02d", mMonth + 1)).append("/")
                            .append(String.format("%02d", mDay)).append("/")
                            .append(mYear).append(" "));
        } else {
        	dateDisplay.setText(
                    new StringBuilder()
                            // Month is 0 based so add 1
                            .append(String.format("%02d", mDay)).append("/")
                            .append(String.format("%02d", mMonth + 1)).append("/")
                            .append(mYear).append(" "));
        }

        fillList(currentUser);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
		Dialog dial = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// Clears the carried-over date when the picker is built; deletebtn and updatebtn store
			// it again before restarting screens.
			pbpApp.setCurrentDate("");
			dial = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		}
		return dial;
    }    

    /**
     * Adds the row number on the first call and removes it on the next, so two calls with one
     * number cancel out.
     */
    public void setCheckedItem(int item){    
        if (checked.containsKey(String.valueOf(item))) {
        	checked.remove(String.valueOf(item));
        } else {
        	checked.put(String.valueOf(item), String.valueOf(item));
        }
    }

    /**
     * Returns the map itself, so a caller's changes alter this activity's state.
     */
    public HashMap<String, String> getCheckedItems(){
    	return checked;
    }
    
    /**
     * Deletes first, then stores the shown date so the restarted screen reopens on the same day
     * and lists what is left.
     */
    public void deletebtn(View v) {

    	deleteCheckedItems();
    	
    	pbpApp.setCurrentDate(dateDisplay.getText().toString());
    	
    	finish();
    	Intent intent = new Intent(this, viewdayhistory.class);
    	startActivity(intent);
    	
    }
    
    /**
     * Opens the edit screen only when exactly one row is checked. Rows are walked from last to
     * first and matched by history id in adapter.selecteds, and each match is counted and fetched.
     * Zero or several matches show a toast, and the screen stays. The application's current row is
     * cleared first, so it holds a value only when the edit screen starts.
     */
    public void updatebtn(View v) {
    	int count = listViewUserFoodHistory.getCount();
    	int countChecked = 0;
    	UserFoodHistory userFoodHistory = null;
    	pbpApp.setCurrentUserFoodHistory(null);
	    for (int i = (count -1); i >= 0; i--){
	    	UserFoodHistoryView userFoodHistoryView = (UserFoodHistoryView)listViewUserFoodHistory.getItemAtPosition(i);
	    	if (adapter.selecteds.contains(String.valueOf(userFoodHistoryView.getUserFoodHistoryID()))){
	    		countChecked++;
	    		userFoodHistory = bo.getUserFoodHistoryById(userFoodHistoryView.getUserFoodHistoryID());
	    	}  	
	    }
	    
	    if (countChecked > 1){
            Toast toast = Toast.makeText(context, this.getString(R.string.selectonlyone), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
	    } else if (countChecked == 0){
            Toast toast = Toast.makeText(context, this.getString(R.string.selectatleastone), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
	    }else {
	    	// The edit screen restarts this one when it closes, and this stored date makes it
	    	// reopen on the same day.
	    	pbpApp.setCurrentDate(dateDisplay.getText().toString());
	    	finish();
	    	pbpApp.setCurrentUserFoodHistory(userFoodHistory);
	    	Intent intent = new Intent(this, updateuserfoodhistory.class);
	    	startActivity(intent);
	    }
    }

    /**
     * Removes each row whose history id is in adapter.selecteds, fetching the stored record by id
     * before removing it.
     */
    private void deleteCheckedItems() {
    	int count = listViewUserFoodHistory.getCount();

	    for (int i = (count -1); i >= 0; i--){
	    	UserFoodHistoryView userFoodHistoryView = (UserFoodHistoryView)listViewUserFoodHistory.getItemAtPosition(i);
	    	if (adapter.selecteds.contains(String.valueOf(userFoodHistoryView.getUserFoodHistoryID()))){
	    		UserFoodHistory userFoodHistory = bo.getUserFoodHistoryById(userFoodHistoryView.getUserFoodHistoryID());
                bo.removeUserFoodHistory(userFoodHistory);
	    	}  	
	    }
    }

    
}
