/*
 * Edits one food-history record's quantity and consumption date. The record comes from the
 * application object: its quantity fills qtyTxt, and its stored year-month-day date is split into
 * mYear, mMonth and mDay, which updateDisplay renders into consuptionDateTxt in locale order. A
 * day picked in the dialog comes back through mDateSetListener to the same fields. On save, the
 * shown text is parsed back into yyyy-MM-dd, both values are written through PBPBO, and the
 * day-history screen is started again.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.UserFoodHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class updateuserfoodhistory extends CustomWindow {

	private Context context;
	private static final String TAG = "PBPUpdateFood";
	private PBPBO bo;
	private PBPApplication pbpApp;
	static final int DATE_DIALOG_ID = 0;
	private Button changeDateBtn;
	private TextView consuptionDateTxt;
	/**
	 * The day being edited, with a 0-based month as Calendar and DatePickerDialog use it; the save
	 * step reads the displayed text, so updateDisplay must follow any change to these fields.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
    /**
     * Copies the picked day into the fields and refreshes the text, so a later save uses the
     * picked day.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, 
				int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	pbpApp = ((PBPApplication) this.getApplicationContext());
        setContentView(R.layout.updateuserfoodhistory);
        context = this.getApplicationContext();
        bo = PBPBO.getInstance(context);

        EditText qty = (EditText) findViewById(R.id.qtyTxt);
	    	// The day-history screen places this record in the application just before it starts
	    	// this screen; toString needs a non-null quantity.
	    	UserFoodHistory userFoodHistory = pbpApp.getCurrentUserFoodHistory();
	        qty.setText(userFoodHistory.getUserFoodHistoryQuantity().toString());            	
 
            consuptionDateTxt = (TextView) findViewById(R.id.consuptionDateTxt);

            changeDateBtn = (Button) findViewById(R.id.changeDateBtn);
            changeDateBtn.setOnClickListener(new View.OnClickListener() {

    			public void onClick(View v) {
        			showDialog(DATE_DIALOG_ID);
    			}
    		});
    		
    		Calendar c = Calendar.getInstance(); 
    		
    		String dateTxt = userFoodHistory.getUserFoodHistoryDateTime();
    		
    		// The stored date must be three dash-separated integers, year first, or parseInt
    		// throws. The month part is reduced by one because Calendar months start at 0, so a
    		// month part of 03 becomes month index 2.
    		c.set(Integer.parseInt(dateTxt.split("\\-")[0]), 
    			  Integer.parseInt(dateTxt.split("\\-")[1]) - 1, 
    			  Integer.parseInt(dateTxt.split("\\-")[2]));

        	// Reading the parts back through Calendar lets it normalise out-of-range values, such
        	// as a day past the end of the month, which rolls into the next month.
        	mYear = c.get(Calendar.YEAR);
    		mMonth = c.get(Calendar.MONTH);
    		mDay = c.get(Calendar.DAY_OF_MONTH);	
    		
    		updateDisplay();
    		

    }
    
    /**
     * Writes MM/dd/yyyy when the default locale's country is US and dd/MM/yyyy otherwise, each
     * followed by a space. For example, month index 2 and day 7 render as 03/07 then the year
     * under US, and as 07/03 then the year elsewhere.
     */
    private void updateDisplay() {
        String country = Locale.getDefault().getCountry();
        
        if (country.toUpperCase().equals("US")){
        	consuptionDateTxt.setText(
                    new StringBuilder()
                            // Month is 0 based so add 1
                            .append(String.format("%02d", mMonth + 1)).append("/")
                            .append(String.format("%02d", mDay)).append("/")
                            .append(mYear).append(" "));
        } else {
        	consuptionDateTxt.setText(
                    new StringBuilder()
                            // Month is 0 based so add 1
                            .append(String.format("%02d", mDay)).append("/")
                            .append(String.format("%02d", mMonth + 1)).append("/")
                            .append(mYear).append(" "));
        }
    }
    
    public void updateUserFoodHistory(View v) {
    	
        EditText qty = (EditText) findViewById(R.id.qtyTxt);
        // -1 marks an unreadable quantity: any parse failure, including an empty field, leaves it
        // at -1, and only values above -1 are saved, while the screen closes either way.
        Double qtyD = -1d;
        try {
        	qtyD = Double.parseDouble(qty.getText().toString());      	
        } catch (Exception e){
        	qtyD = -1d;
        }
        
        if (qtyD > -1d){
        	UserFoodHistory userFoodHistory = pbpApp.getCurrentUserFoodHistory();
        	userFoodHistory.setUserFoodHistoryQuantity(qtyD);
        	bo.saveUserFoodHistory(userFoodHistory);
        	
            String country = Locale.getDefault().getCountry();
            String consumptionDateStr = "";
            
            String[] consumptionDateArray;
            // Splitting on slashes gives month, day, year under US or day, month, year otherwise;
            // trim drops the space that updateDisplay appends after the year.
            consumptionDateArray  = consuptionDateTxt.getText().toString().split("\\/");

            if (country.toUpperCase().equals("US")){
            	consumptionDateStr = consumptionDateArray[2].toString().trim() + "-" + 
            	                     consumptionDateArray[0].toString().trim() + "-" +
                                     consumptionDateArray[1].toString().trim();
            } else {
            	consumptionDateStr = consumptionDateArray[2].toString().trim() + "-" + 
                                     consumptionDateArray[1].toString().trim() + "-" +
                                     consumptionDateArray[0].toString().trim();
            }

        	// Parsing and then formatting with one pattern pads the parts to two digits, keeping
        	// the form that onCreate splits.
        	SimpleDateFormat dateSDF = new SimpleDateFormat("yyyy-MM-dd");
        	
            Date consumptionDateDt = null;
    		try {
    			consumptionDateDt = dateSDF.parse(consumptionDateStr);
    		} catch (ParseException e) {
    			e.printStackTrace();
    		} 		
                    		
        	userFoodHistory.setUserFoodHistoryDateTime(dateSDF.format(consumptionDateDt));
        	bo.saveUserFoodHistory(userFoodHistory);
        }
        
    	// The day-history screen finished itself before opening this one, so it is started anew
    	// and reopens on the day it stored in the application.
    	finish();
    	Intent intent = new Intent(this, viewdayhistory.class);
    	startActivity(intent);
               	
    }

    /**
     * Has the single-View signature an XML onClick attribute needs and opens the same picker as
     * changeDateBtn.
     */
    public void ChangeDate(View v) {
		
		showDialog(DATE_DIALOG_ID);
		
	}        
    
    /**
     * Leaves without saving and restarts the day-history screen, for the same reason as after a
     * save.
     */
    public void back(View v) {
    	
    	finish();
    	Intent intent = new Intent(this, viewdayhistory.class);
    	startActivity(intent);
               	
    }       
    
    /**
     * Only DATE_DIALOG_ID yields a dialog, seeded with the current fields; any other id gives
     * null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
		Dialog dial = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dial = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		}
		return dial;
    }     

    
}
