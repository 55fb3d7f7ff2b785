/*
 * Edits an existing user's gender, birth date and height. onCreate fills a spinner with user
 * names, preselects the current user, wires the date button and loads the chosen user through
 * showUserInfo. onStart makes later selections reload the form. The birth date lives in mYear,
 * mMonth and mDay, which showUserInfo, the date picker and updateDisplay all share. updateDisplay
 * renders them as text and updateUser parses that text back, so the display format and the parse
 * must stay in step. The two gender boxes act as a pair, and height is split across two fields at
 * its decimal point.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class updateuser  extends CustomWindow  
{
	private static final String TAG = "PBPUpdateUser";
	private PBPApplication pbpApp;
	private Context context;
	private PBPBO bo;

	private Button changeDateBtn;
	private TextView dateDisplay; 
	
	/**
	 * Id passed to removeDialog and showDialog, and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;
	/**
	 * These hold the birth date's parts. mMonth is 0 based (0 = January), as both Date.getMonth
	 * and the date picker use, and mYear is the full four-digit year.
	 */
	private int mYear;
    private int mMonth;
    private int mDay;
		
    /**
     * Returns the position of the entry whose text equals myString, ignoring case. It scans every
     * entry, so the last match wins, and with no match it returns 0, the first entry. For example,
     * entries ["alpha", "beta"] with "BETA" give 1.
     */
    private int getIndex(Spinner spinner, String myString)
    {    
		 int index = 0;
		 for (int i=0;i<spinner.getCount();i++){
		  if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
		   index = i;
		  }
		 }
		 return index;
	}
    		 
   	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		pbpApp = ( PBPApplication ) this.getApplicationContext();
		
		setContentView(R.layout.updateuser);
		
		context = getApplicationContext();
		bo = PBPBO.getInstance(context);
		
        Spinner spinner = (Spinner) findViewById(R.id.spinnerUserList);
        bo.getUsersList();
        List<User> listUsers = bo.getUsersList();
        if(!listUsers.isEmpty()) {
        	ArrayList<String> spinnerArray = new ArrayList<String>();
        	for(User user : listUsers) 
        		spinnerArray.add(user.getUserName());
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerArrayAdapter);

            // Starts on the current user's entry when there is one, otherwise on the first entry.
            User currentUser = pbpApp.getCurrentUser();
            if(currentUser != null)
            	spinner.setSelection( getIndex( spinner, currentUser.getUserName()) );
            else
            	spinner.setSelection(0);
            
    		dateDisplay = (TextView) findViewById(R.id.birthDateTxt);
            changeDateBtn = (Button) findViewById(R.id.changeDateBtn);
    		changeDateBtn.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				// built anew each time, so it starts at the selected user's birth date
    				removeDialog(DATE_DIALOG_ID);
    				showDialog(DATE_DIALOG_ID);
            	}
    		});
        	
            // Fills the form for the preselected user now, instead of waiting for the spinner's
            // selection event.
            showUserInfo();
        }
        else {
            // finish() only asks the activity to close; the height-field setup and the
            // showUserInfo call below still run in this pass.
            Toast toast = Toast.makeText(
                        context, 
                        getString(R.string.nouserstoremove), 
                        Toast.LENGTH_LONG
                    );
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        }
        
        // Hide the second height field unless the height divider is a single quote (').
        TextView heightPart1Label = (TextView) findViewById(R.id.heightPart1Label);
    	TextView heightPart2Label = (TextView) findViewById(R.id.heightPart2Label);
    	TextView heightTxt2 = (TextView) findViewById(R.id.heightTxt2);
    	
    	// The label text comes from string resources, so which height layout appears depends on
    	// the resource set in use.
    	heightPart1Label.setText( getString(R.string.heightPart1) );
    	if(!heightPart1Label.getText().equals("'"))
    	{
    		heightTxt2.setVisibility(View.GONE);
    		heightPart2Label.setVisibility(View.GONE);
    	}
    	
    	// Loads the selected user again, after the height fields' visibility has been settled.
    	showUserInfo();
	}
	
	/**
	 * Keeps the two gender boxes exclusive and never both empty. Ticking male clears female, and
	 * unticking male ticks female.
	 */
	public void maleChkOnClick(View view)
	{
		CheckBox maleChk = (CheckBox) findViewById(R.id.maleChk);
    	CheckBox femaleChk = (CheckBox) findViewById(R.id.femaleChk);
    	if(maleChk.isChecked())
    		femaleChk.setChecked(false);
    	else
    		femaleChk.setChecked(true);
	}
	
	/**
	 * Mirror of maleChkOnClick: ticking female clears male, and unticking female ticks male.
	 */
	public void femaleChkOnClick(View view)
	{
		CheckBox maleChk = (CheckBox) findViewById(R.id.maleChk);
    	CheckBox femaleChk = (CheckBox) findViewById(R.id.femaleChk);
    	if(femaleChk.isChecked())
    		maleChk.setChecked(false);
    	else
    		maleChk.setChecked(true);
	}
	
	/**
	 * Loads the selected user into the form (gender boxes, birth-date parts and both height
	 * fields), then refreshes the date text. If nothing is selected, or the name is unknown, it
	 * shows a toast and changes nothing.
	 */
	public void showUserInfo()
	{
		Spinner spinner = (Spinner) findViewById(R.id.spinnerUserList);
    	if(spinner.getSelectedItem() == null) {
    		Toast toast = Toast.makeText(
	                		context, 
	                		getString(R.string.nouserselected), 
	                		Toast.LENGTH_LONG
	                    );
	            toast.setGravity(Gravity.CENTER, 0, 0);
	            toast.show();
	            spinner.setFocusable(true);
    	}
    	else {
    		String nameText = spinner.getSelectedItem().toString();
    		bo = PBPBO.getInstance(getApplicationContext());
    		User user = bo.getUserByName(nameText);
    		
    		if(user == null) {
                Toast toast = Toast.makeText(
                			context, 
                			getString(R.string.usernotfound), 
                			Toast.LENGTH_LONG
                        );
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                spinner.setFocusable(true);
    		} 
    		else {
    			CheckBox maleChk = (CheckBox) findViewById(R.id.maleChk);
    			CheckBox femaleChk = (CheckBox) findViewById(R.id.femaleChk);
    			EditText heightTxt1 = (EditText) findViewById(R.id.heightTxt1);
    			EditText heightTxt2 = (EditText) findViewById(R.id.heightTxt2);
    			
    			// Any stored gender other than "M", in either case, shows as female.
    			if(user.getUserGender().toUpperCase().equals("M")) {
    				maleChk.setChecked(true);
    				femaleChk.setChecked(false);
    			}
    			else {
    				femaleChk.setChecked(true);
    				maleChk.setChecked(false);    				
    			}
    				
    			// Stored birth dates are yyyy-MM-dd text. For example, "1990-01-05" gives mYear
    			// 1990, mMonth 0 and mDay 5.
    			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    			Date birthDate = null;
    			try {
					birthDate = dateFormat.parse(user.getUserBirthDate());
				} catch (ParseException e) {
					e.printStackTrace();
				}
    			mMonth = birthDate.getMonth();	// 0 - 11
    			mDay = birthDate.getDate();		// 1 - 31
    			mYear = birthDate.getYear()+1900;
    		    			
    			// Height is split at the decimal point of its text form. A text of "1.75" shows as
    			// "1" and "75", and "5.0" as "5" and "0".
    			heightTxt1.setText(user.getUserHeight().toString().split("\\.")[0]);
    			heightTxt2.setText(user.getUserHeight().toString().split("\\.")[1]);
    			
    	        updateDisplay();
    		}
    	}
	}
	
	/**
	 * Writes the birth date as month/day/year when the default locale's country is US, and
	 * day/month/year otherwise, always with a trailing space. For example, mMonth 0, mDay 5 and
	 * mYear 1990 give "1/5/1990 " or "5/1/1990 ". updateUser splits this text on '/', so the order
	 * here must match its parse.
	 */
	private void updateDisplay() 
	{
		String country = Locale.getDefault().getCountry();
		
		if(country.toUpperCase().equals("US"))
		{
			// Month is 0 based so add 1
			dateDisplay.setText(
					new StringBuilder()
	        		.append(mMonth + 1).append("/")
	                .append(mDay).append("/")
	                .append(mYear).append(" "));
		}
		else
		{
			// Month is 0 based so add 1
			dateDisplay.setText(
					new StringBuilder()
	    			.append(mDay).append("/")
	                .append(mMonth + 1).append("/")
	                .append(mYear).append(" "));
		}
	}
	
	/**
	 * Receives the date the user picked. The picker's month is 0 based like mMonth, so the values
	 * are stored as given and the text is refreshed.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
        new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, 
                                  int monthOfYear, int dayOfMonth) {
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                updateDisplay();
            }
        };
	
    /**
     * Only DATE_DIALOG_ID builds a dialog; other ids return null. The button removes the managed
     * dialog before showing it, so the picker's start date comes from the fields at each opening.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case DATE_DIALOG_ID:
            dialog = new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
            break;
        }
        return dialog;
    }
	
 /**
  * The listener is registered again on every start, so each new spinner choice reloads the form
  * through showUserInfo.
  */
 @Override
    public void onStart() {
        super.onStart();
        
	    Spinner spinner = (Spinner) findViewById(R.id.spinnerUserList);
    	spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
    	    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
    	    	showUserInfo();
    	    }

    	    public void onNothingSelected(AdapterView<?> parentView) {
    	    }
    	});
 }
 
	/**
	 * Button handler that saves gender, birth date and height for the selected user, found again
	 * by spinner name. A validation failure shows one toast and saves nothing. A successful save
	 * closes the screen.
	 */
	public void updateUser(View view)
    {
		Spinner spinnerUserList = (Spinner) findViewById(R.id.spinnerUserList);
		
    	/*
    	 * Spinner.getSelectedItem() returns null if a List is empty
    	 */
    	
    	if(spinnerUserList.getSelectedItem() == null) {
    		Toast toast = Toast.makeText(
	                		context, 
	                		getString(R.string.nouserselected), 
	                		Toast.LENGTH_LONG
	                    );
	            toast.setGravity(Gravity.CENTER, 0, 0);
	            toast.show();
	            spinnerUserList.setFocusable(true);
    	}
    	else {
    		String nameText = spinnerUserList.getSelectedItem().toString();
    		bo = PBPBO.getInstance(getApplicationContext());
    		User user = bo.getUserByName(nameText);
    		
    		if(user == null) {
                Toast toast = Toast.makeText(
                			context, 
                			getString(R.string.usernotfound), 
                			Toast.LENGTH_LONG
                        );
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                spinnerUserList.setFocusable(true);
    		} 
    		else {
        		/*
        		 *  Height part 2 is optional; an empty value is treated as 0
        		 */
        		
        		CheckBox maleChk = (CheckBox) findViewById(R.id.maleChk);
        		CheckBox femaleChk = (CheckBox) findViewById(R.id.femaleChk);
        		EditText heightTxt1 = (EditText) findViewById(R.id.heightTxt1);
        		EditText heightTxt2 = (EditText) findViewById(R.id.heightTxt2);
        		
        		// For example, "1" with an empty second part becomes "1.0". The same two fields
        		// later build the saved value, so the checked text and the stored number agree.
        		if(heightTxt2.getText().toString().length() == 0) heightTxt2.setText("0");
        		String heightTxt = heightTxt1.getText().toString() + "." + heightTxt2.getText().toString();
    			
        		// Both checks run every time, so each invalid field is marked before the single
        		// toast shows the message the business object last recorded.
        		boolean someError = false;
        		
    			if (!PBPBO.isGenderValid(maleChk, femaleChk))
    			{
    				maleChk.setFocusable(true);
    				someError = true;
    			}
    			
        		if(!PBPBO.isHeightValid(heightTxt)) {
        			heightTxt1.setFocusable(true);
        			someError = true;
        		}
        		
                if(someError) {
                	Toast toast = Toast.makeText(
                			context, 
                			bo.getLastMessage(), 
                			Toast.LENGTH_LONG
                        );
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else {
                	// Exactly one box is ticked at this point, so the male box alone decides
                	// between "M" and "F".
                	if(maleChk.isChecked())
                		user.setUserGender( "M" );
                	else
                		user.setUserGender( "F" );
                	
                	String country = Locale.getDefault().getCountry();
                	// Reads the date back from the display text rather than from mYear, mMonth and
                	// mDay. For example, under US order "1/5/1990 " and elsewhere "5/1/1990 " both
                	// become "1990-1-5" after trimming.
                	String[] birthDateArray = dateDisplay.getText().toString().split("\\/");
                	String birthDateStr;
                	
                	//
                	// Convert the displayed date back to yyyy-MM-dd
                	//
          		
                	if(country.toUpperCase().equals("US"))
                		birthDateStr = birthDateArray[2].toString().trim() + "-" + birthDateArray[0].toString().trim() + "-" + birthDateArray[1].toString().trim();
                	else
                		birthDateStr = birthDateArray[2].toString().trim() + "-" + birthDateArray[1].toString().trim() + "-" + birthDateArray[0].toString().trim();
                	
					// Parsing and then formatting again pads single digits, so "1990-1-5" is
					// stored as "1990-01-05".
					SimpleDateFormat dateSDF = new SimpleDateFormat("yyyy-MM-dd");
          		 	Date birthDate = null;
	           		try {
	 					birthDate = dateSDF.parse(birthDateStr);
	 				} catch (ParseException e) {
	 					e.printStackTrace();
	 				}
                	user.setUserBirthDate(dateSDF.format(birthDate));
                	
                	// Built from the same two parts checked above, so "1" and "75" save as 1.75.
                	user.setUserHeight( Double.parseDouble( heightTxt1.getText().toString() + "." +heightTxt2.getText().toString() ) );
                	// Weight is not edited on this screen and is written as 0 on every save.
                	user.setUserWeight( 0 );
                	
                	// Success closes the screen. Failure keeps it open with the form as entered.
                	if (bo.saveUser(user))
                	{
                		Toast toast = Toast.makeText(
                				context, 
                				getString(R.string.userupdated), 
                				Toast.LENGTH_LONG
                        	 );
                		toast.setGravity(Gravity.CENTER, 0, 0);
                		toast.show();
                		spinnerUserList.setFocusable(true);
                		finish();                    
                	}
                	else 
                	{
                		Toast toast = Toast.makeText(
                				context, 
                				getString(R.string.failedtouppdateuser), 
                				Toast.LENGTH_LONG
                        		);
                		toast.setGravity(Gravity.CENTER, 0, 0);
                		toast.show();
                		spinnerUserList.setFocusable(true);
                	}                        	
                }
    		}
    	}
    }
	
	/**
	 * Button handler that closes the screen without saving.
	 */
	public void back(View view)
	{
		finish();
	}
}
