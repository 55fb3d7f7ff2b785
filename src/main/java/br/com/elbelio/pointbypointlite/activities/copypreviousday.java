/*
 * Shows the food history entries a user logged for one day, with the day's point total and what
 * remains of the user's goal, and lets the user pick another day, delete entries or open one for
 * editing. The chosen day lives in mYear, mMonth and mDay, and updateDisplay writes it into
 * dateDisplay in a country-dependent order. fillList reads that text back to query PBPBO, so the
 * text view is the hand-off between the two. Delete and update save the displayed date in
 * PBPApplication before leaving, and onCreate reads it back so a restarted screen returns to the
 * same day.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.User;
import br.com.elbelio.pointbypointlite.model.UserFoodHistory;
import br.com.elbelio.pointbypointlite.model.UserFoodHistoryView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class copypreviousday extends Activity {
	
	private static final String TAG = "PBPViewDayHistory";
	private User currentUser;
	private PBPBO bo;
	private ListView listViewUserFoodHistory;
	/**
	 * Toggle set of list positions, keyed and valued by the position as a string; setCheckedItem
	 * flips membership and getCheckedItems hands out the map itself.
	 */
	private HashMap<String, String> checked = new HashMap<String, String>();
	private viewdayhistoryadapter adapter;
	private PBPApplication pbpApp;
	
	private Context context;
	
	private TextView dateDisplay;
	private Button changeDateBtn;
	
	/**
	 * mMonth is zero-based like Calendar.MONTH, so it is shifted by one whenever it is shown as
	 * text or parsed from text.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	/**
	 * The only id onCreateDialog handles; any other id yields no dialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The custom title feature has to be requested before setContentView, and its layout set
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.viewdayhistory);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.apptitle);
		
		
		pbpApp = (PBPApplication) getApplicationContext();
		currentUser = pbpApp.getCurrentUser();
	    
	    context = getApplicationContext();
	    bo = PBPBO.getInstance(context);
	    
	    dateDisplay = (TextView) findViewById(R.id.historyDateTxt);
	    changeDateBtn = (Button) findViewById(R.id.changeDateBtn);
	    
	    changeDateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The date picker is asynchronous, so this fillList reloads the day still shown;
				// the newly picked day is loaded later through mDateSetListener and updateDisplay.
				showDialog(DATE_DIALOG_ID);
				fillList(currentUser);
			}
	    });
        
        // A saved date is dateDisplay text stored by deletebtn or updatebtn, so it is split on "/"
        // with the same country rule updateDisplay used to build it: month/day/year for US,
        // day/month/year elsewhere. The month piece is reduced by one, so "03" becomes mMonth 2.
        if (pbpApp.getCurrentDate()!="" && pbpApp.getCurrentDate()!=null) {
        	Locale locale = Locale.getDefault();
    		String country = locale.getCountry();
    		String currDate = pbpApp.getCurrentDate();
    		
    		String[] histDateArray  =currDate.toString().split("\\/");
    		
    		if (country.toUpperCase().equals("US")){
    			mYear = Integer.parseInt(histDateArray[2].toString().trim());
    			mMonth = Integer.parseInt(histDateArray[0].toString().trim()) - 1;
    			mDay = Integer.parseInt(histDateArray[1].toString().trim());
    		} else {
    			mYear = Integer.parseInt(histDateArray[2].toString().trim());
    			mMonth = Integer.parseInt(histDateArray[1].toString().trim()) - 1;
    			mDay = Integer.parseInt(histDateArray[0].toString().trim());
    		}
    		
        } else {
        	// get the current date
        	final Calendar c = Calendar.getInstance();
        	mYear = c.get(Calendar.YEAR);
        	mMonth = c.get(Calendar.MONTH);
        	mDay = c.get(Calendar.DAY_OF_MONTH);
        }
        
        // display the current date
        updateDisplay();
        
        // updateDisplay has already called fillList, so the same day is loaded a second time here.
        fillList(currentUser);	    
	}
	
	public void back (View view){
		finish();
	}
	
	/**
	 * Rebuilds the list and totals for the day shown in dateDisplay. For US the pieces MM, dd,
	 * yyyy are reordered into yyyy-MM-dd, elsewhere dd, MM, yyyy are; trim drops the trailing
	 * space that updateDisplay appends after the year.
	 */
	private void fillList (User currUser){
		
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		String[] histDateArray  =dateDisplay.getText().toString().split("\\/");
		String histDateStr;
		
		if (country.toUpperCase().equals("US")){
			histDateStr = histDateArray[2].toString().trim() + "-" + histDateArray[0].toString().trim() + "-" + histDateArray[1].toString().trim();
		} else {
			histDateStr = histDateArray[2].toString().trim() + "-" + histDateArray[1].toString().trim() + "-" + histDateArray[0].toString().trim();
		}
		
		
		// Parsing and formatting with the same pattern normalises the string, so a month piece of
		// "3" comes back as "03".
		SimpleDateFormat dateSDF = new SimpleDateFormat("yyyy-MM-dd");
    	Date histDateDt = null;
    	
    	try {
			histDateDt = dateSDF.parse(histDateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	
    	histDateStr = dateSDF.format(histDateDt);
		
		List<UserFoodHistoryView> listUserFoodHistoriesView = bo.getHistoryPerDayUser(currUser.getUserID(), histDateStr);
		
		listViewUserFoodHistory = (ListView) findViewById(R.id.userFoodHistoryList);
		// Clears the list's choice state before the new adapter replaces the rows.
		listViewUserFoodHistory.clearChoices();
		
		UserFoodHistoryView[] userFoodHistoryArray = listUserFoodHistoriesView.toArray(new UserFoodHistoryView [0]);
		
		
		adapter = new viewdayhistoryadapter(this, userFoodHistoryArray);
		listViewUserFoodHistory.setAdapter(adapter);
		
		// Totals are worked out for every day, an empty one giving 0 and the whole goal.
		// Points are summed from the same array the adapter shows, so the total matches the
		// visible rows.
		double totalPoints=0;
		
		for (int i=0; i<userFoodHistoryArray.length; i++){
			UserFoodHistoryView userFoodHistoryView = userFoodHistoryArray[i];
			totalPoints=totalPoints+userFoodHistoryView.getUserFoodHistoryPoints();
		}
		
		TextView dayTotals = (TextView) findViewById(R.id.dayTotals);
		dayTotals.setText("T: " + String.format("%.1f", totalPoints) + " " + this.getString(R.string.pointsabreviation));
		
		TextView toCompleteGoal = (TextView) findViewById(R.id.tocompletegoal);
		// Goes negative once the day's points pass the goal, e.g. a goal of 20 and 23.5 points
		// gives -3.5.
		Double toGoal = pbpApp.getUserGoal()-totalPoints;
		
		toCompleteGoal.setText(this.getString(R.string.rest) + " "
				+ String.format("%.1f", (toGoal)) 
				+ " "
				.concat(this.getString(R.string.pointsabreviation)));
		
		// Besides clearing the adapter, an empty day gets a centred long toast so the blank list
		// is explained.
		if (listUserFoodHistoriesView.isEmpty()) {
			adapter.clear();
			Toast toast = Toast.makeText(context, this.getString(R.string.norecordsonthisdate), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
		adapter.notifyDataSetChanged();
	}
	
	// updates the date in the TextView
    private void updateDisplay() {
		// Writes the day as MM/dd/yyyy for US and dd/MM/yyyy otherwise, with two-digit month and
		// day and a trailing space; fillList and the saved-date parsing in onCreate depend on this
		// layout. Every call also reloads the list.
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		if (country.toUpperCase().equals("US")){
			this.dateDisplay.setText(
	        		new StringBuilder()
	        		.append(String.format("%02d",(mMonth + 1))).append("/")
	        		.append(String.format("%02d",mDay)).append("/")
	        		.append(mYear).append(" "));
		} else {
			this.dateDisplay.setText(
	        		new StringBuilder()
	        		.append(String.format("%02d",mDay)).append("/")
	        		.append(String.format("%02d",(mMonth + 1))).append("/")
	        		.append(mYear).append(" "));
		}
		
		fillList (this.currentUser);

    }
    
    /**
     * The picker opens on the current fields; creating it also clears the saved date held by
     * PBPApplication.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
        	pbpApp.setCurrentDate("");
        	
            return new DatePickerDialog(this,
                        					mDateSetListener,
                        					mYear, mMonth, mDay);
        }
        return null;
    }
    
    // the call back received when the user "sets" the date in the
    // dialog
    private DatePickerDialog.OnDateSetListener mDateSetListener =
        new DatePickerDialog.OnDateSetListener() {

			// The picker hands back a zero-based month, which matches mMonth directly;
			// updateDisplay then redraws the date and reloads the list.
			public void onDateSet(DatePicker view, int year, 
                                  int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                updateDisplay();
            }
    };
		
	/**
	 * Adds the position if absent and removes it if present, so two calls for the same row leave
	 * it unchecked.
	 */
	public void setCheckedItem (int item){
		
		if (this.checked.containsKey(String.valueOf(item)))
			this.checked.remove(String.valueOf(item));
		else
			this.checked.put(String.valueOf(item), String.valueOf(item));
		
	}
	
	public HashMap<String, String> getCheckedItems (){
		return this.checked;
	}
	
	/**
	 * After deleting, the shown date is saved and this screen is finished and started anew, so
	 * onCreate reloads the same day without the removed entries.
	 */
	public void deletebtn (View view) {
		
		deleteCheckedItems();
		
		pbpApp.setCurrentDate(this.dateDisplay.getText().toString());
		
		finish();
		Intent intent = new Intent(this, copypreviousday.class);
		startActivity(intent);
	}
	
	/**
	 * Selection comes from the adapter's selecteds, matched by history ID as a string. Rows are
	 * walked last to first; each match is loaded by ID and removed through PBPBO. It reads
	 * listViewUserFoodHistory, so fillList must have run first.
	 */
	private void deleteCheckedItems(){
		
		int count = this.listViewUserFoodHistory.getCount();
	    
	    for (int i = count - 1; i >= 0; i--){
	    	UserFoodHistoryView userFoodHistoryView = (UserFoodHistoryView)this.listViewUserFoodHistory.getItemAtPosition(i);
	    	
	    	if (adapter.selecteds.contains(String.valueOf(userFoodHistoryView.getUserFoodHistoryID()))){
	    		UserFoodHistory userFoodHistory = bo.getUserFoodHistoryById(userFoodHistoryView.getUserFoodHistoryID());	    		
	    		bo.removeUserFoodHistory(userFoodHistory);
	    	}
	    }
    }
	
	public void updatebtn (View view) {
		
		int count = this.listViewUserFoodHistory.getCount();
	    int countChecked = 0;
	    UserFoodHistory userFoodHistory = null;
	    UserFoodHistoryView userFoodHistoryView;
	    
	    // Cleared first so no earlier entry stays in PBPApplication when the selection count is
	    // not exactly one.
	    pbpApp.setCurrentUserFoodHistory(null);
	    
	    // Counts selected rows and keeps the entity of the last match found; since the walk runs
	    // backwards that is the topmost, but it is only passed on when exactly one row is
	    // selected.
	    for (int i = count - 1; i >= 0; i--){
	    	userFoodHistoryView = (UserFoodHistoryView)listViewUserFoodHistory.getItemAtPosition(i);
	    	
	    	if (adapter.selecteds.contains(String.valueOf(userFoodHistoryView.getUserFoodHistoryID()))){
	    		countChecked++;
	    		userFoodHistory = bo.getUserFoodHistoryById(userFoodHistoryView.getUserFoodHistoryID());
	    	}
	    }
	    
	    if (countChecked > 1){
	    	Toast toast = Toast.makeText(context, this.getString(R.string.selectonlyone), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
	    } else {
	    	if (countChecked == 0){
	    		Toast toast = Toast.makeText(context, this.getString(R.string.selectatleastone), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
	    	} else {
	    		// The shown date is saved in PBPApplication, where onCreate of this screen reads
	    		// it back.
	    		pbpApp.setCurrentDate(this.dateDisplay.getText().toString());
	    		
	    		finish();
	    		pbpApp.setCurrentUserFoodHistory(userFoodHistory);
	    		Intent intent = new Intent(this, updateuserfoodhistory.class);
	    		startActivity(intent);
	    	}
	    }
	    
	}

}
