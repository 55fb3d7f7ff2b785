/*
 * Collects a new user's name, gender and birth date, checks them and stores the user through the
 * PBPBO singleton. onCreate seeds mYear, mMonth and mDay with today's date and renders them into
 * the birth-date TextView. The date dialog rewrites those fields and renders them again through
 * updateDisplay. saveUser later parses that displayed text back into a date, so the text format
 * updateDisplay picks for the locale's country and the split in saveUser must stay in step. The
 * two checkbox handlers leave exactly one gender box ticked after either one is clicked.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class newuser extends CustomWindow {

    private static final String TAG = "PBPNewUser";

    private PBPBO bo;
    private Context context;
    private TextView dateDisplay;  
    private Button changeDateBtn;  
    private PBPApplication pbpApp;
    
    private int mYear;  
    private int mMonth;  
    private int mDay;  
    
    /**
     * The identifier passed to showDialog and matched in onCreateDialog; any other id yields a
     * null dialog.
     */
    static final int DATE_DIALOG_ID = 0;  
      
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newuser);
        // instantiate PBPBO
        this.context = getApplicationContext();
        this.bo = PBPBO.getInstance(getApplicationContext());
        
        TextView nameText = (TextView) findViewById(R.id.nameTxt);
        nameText.setFocusable(true);
        // The cast requires the application object to be a PBPApplication, otherwise onCreate
        // throws ClassCastException.
        pbpApp  = (PBPApplication)getApplicationContext();
        
        // capture our View elements for birth date input
        dateDisplay = (TextView) findViewById(R.id.birthDateTxt);  
        changeDateBtn = (Button) findViewById(R.id.changeDateBtn);

        // add a click listener to the button for birth date input  
        changeDateBtn.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v) {  
                showDialog(DATE_DIALOG_ID);  
            }  
        });

        // get the current date  
        final Calendar c = Calendar.getInstance();  
        mYear = c.get(Calendar.YEAR);  
        // mMonth keeps Calendar's zero-based month, which is also what DatePickerDialog takes, so
        // only the displayed text adds one.
        mMonth = c.get(Calendar.MONTH);  
        mDay = c.get(Calendar.DAY_OF_MONTH);
        

        // display the current date
        updateDisplay();  
    }
    
 // updates the date we display in the TextView  
    private void updateDisplay() {
    	// US locales get month/day/year and all others day/month/year, each with a trailing space;
    	// e.g. 5 March 2020 shows as "3/5/2020 " in the US and "5/3/2020 " elsewhere.
    	String country = Locale.getDefault().getCountry();
        if (country.toUpperCase().equals("US")) {
        	dateDisplay.setText(  
    	            new StringBuilder()  
    	                    // Month is 0 based so add 1  
    	                    .append(mMonth + 1).append("/")  
    	                    .append(mDay).append("/")  
    	                    .append(mYear).append(" "));
        }
        else
        {
        	dateDisplay.setText(  
        			new StringBuilder()  
        			// Month is 0 based so add 1  
        			.append(mDay).append("/")    
        			.append(mMonth + 1).append("/")
        			.append(mYear).append(" "));
        }
    }  
    
    // the callback received when the user "sets" the date in the dialog  
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {  
        // monthOfYear arrives zero-based, matching how mMonth is stored.
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {  
            mYear = year;  
            mMonth = monthOfYear;  
            mDay = dayOfMonth;  
            updateDisplay();  
        }  
    };

    @Override  
    protected Dialog onCreateDialog(int id) {
    	Dialog dialog = null;
    	switch (id) {  
        case DATE_DIALOG_ID:    
            // The picker opens on the stored date, so it shows the value last picked or today's
            // date.
            dialog = new DatePickerDialog(this,  
                    mDateSetListener, mYear, mMonth, mDay); 
            break;
        }  
        return dialog;  
    }
    
    /**
     * If the click unticked male, female is ticked instead; if it ticked male, female is cleared,
     * so the two boxes behave like a radio pair.
     */
    public void maleChkOnClick(View view) {
    	CheckBox maleChk = (CheckBox) findViewById(R.id.maleChk);
    	CheckBox femaleChk = (CheckBox) findViewById(R.id.femaleChk);
    	if (maleChk.isChecked())
    		femaleChk.setChecked(false);
    	else
    		femaleChk.setChecked(true);
    }
    
    public void femaleChkOnClick(View view) {
    	CheckBox maleChk = (CheckBox) findViewById(R.id.maleChk);
    	CheckBox femaleChk = (CheckBox) findViewById(R.id.femaleChk);
    	if (femaleChk.isChecked())
    		maleChk.setChecked(false);
    	else
    		maleChk.setChecked(true);
    }
    
    /**
     * Both validations run before anything is reported, so a single toast covers a bad name, a bad
     * gender or both. A valid form with a taken name keeps the screen open; otherwise the user is
     * built, inserted and the screen closes whatever the insert returns.
     */
    public void saveUser(View view) {
    	EditText nameTxt = (EditText) findViewById(R.id.nameTxt);
    	CheckBox maleChk = (CheckBox) findViewById(R.id.maleChk);
    	CheckBox femaleChk = (CheckBox) findViewById(R.id.femaleChk);
    	
    	boolean someError = false; 
    	    	
    	if (!PBPBO.isNameValid(nameTxt))
    	{
    		nameTxt.setFocusable(true);
    		someError = true;
    	}
    	
    	if (!PBPBO.isGenderValid(maleChk, femaleChk))
    	{
    		maleChk.setFocusable(true);
    		someError = true;
    	}
    	
    	if (someError)
    	{
    		// The text is whatever PBPBO holds as its last message, not one chosen here.
    		Toast toast = Toast.makeText(this.context, bo.getLastMessage(), Toast.LENGTH_LONG);
        	toast.setGravity(Gravity.CENTER, 0, 0);
        	toast.show();
    	}
    	else
    	{
    		// instantiate PBPBO 
    		bo = PBPBO.getInstance(getApplicationContext());
    		// A non-null result means the name is already taken, so nothing is inserted and the
    		// user can edit the name.
    		User user = bo.getUserByName(nameTxt.getText().toString());
        	if (user != null)
        	{
                Toast toast = Toast.makeText(this.context, this.getString(R.string.useralreadyexist), Toast.LENGTH_LONG);
            	toast.setGravity(Gravity.CENTER, 0, 0);
            	toast.show();
            	nameTxt.setFocusable(true);
        	}
        	else
        	{
	        	user = new User();
	        	user.setUserName(nameTxt.getText().toString());

	        	String country = Locale.getDefault().getCountry();
	        	// Splits the displayed text back into its parts, ordered by the same country test
	        	// as updateDisplay; e.g. "3/5/2020 " in the US becomes "2020-3-5", with trim
	        	// removing the trailing space.
	        	String[] bDate = dateDisplay.getText().toString().split("\\/");
	        	String myBirthDate = "";
	        	if (country.toUpperCase().equals("US")) {
		        	myBirthDate = bDate[2].toString().trim()+"-"+bDate[0].toString().trim()+"-"+bDate[1].toString().trim();
		        }
		        else
		        {
		        	myBirthDate = bDate[2].toString().trim()+"-" + bDate[1].toString().trim()+"-"+bDate[0].toString().trim();
		        }	
	        	
	 
	        	// Parsing "2020-3-5" with yyyy-MM-dd and formatting it again yields the
	        	// zero-padded "2020-03-05" that is stored as the birth date.
	        	SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd");
	        	Date mDate = null;
	        	try {
	        		if (myBirthDate != null)
	        			mDate = sdfInput.parse(myBirthDate);
					} catch (ParseException e) {
						e.printStackTrace();
					}
	        	user.setUserBirthDate(sdfInput.format(mDate));
	        	
	        	// Gender is stored as "M" when the male box is ticked and as "F" in every other
	        	// case.
	        	if (maleChk.isChecked()) {
	        		user.setUserGender("M");
	        	} else {
	        		user.setUserGender("F");
	        	}
	        	
	        	// Height and weight start at 0 because this screen does not ask for them.
	        	user.setUserHeight(0);
	        	user.setUserWeight(0);
	       		
	        	if (this.bo.insertUser(user))
	        	{
	                Toast toast = Toast.makeText(this.context, this.getString(R.string.newuseradded), Toast.LENGTH_LONG);
	            	toast.setGravity(Gravity.CENTER, 0, 0);
	            	toast.show();
	        	}
	        	else
	        	{
			    	Toast toast = Toast.makeText(this.context, this.getString(R.string.failedtoadduser), Toast.LENGTH_LONG);
		        	toast.setGravity(Gravity.CENTER, 0, 0);
		        	toast.show();
	        	}
	    		// Runs after both insert outcomes, so a failed insert also returns to the previous
	    		// screen.
	    		finish();
        	}
    	}
    }
    
    public void back(View view)
    {
    	finish();
    }
    
}
