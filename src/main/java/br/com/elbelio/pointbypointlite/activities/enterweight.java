/*
 * Records a body weight for a chosen day. onCreate sends the user to login when no user is set;
 * otherwise it loads the layout, gets PBPBO and runs checkObjects, which fills PBPApplication's
 * favourite and full food lists when they are empty. The day sits in mYear, mMonth and mDay,
 * starts as today, changes through a date picker, and updateDisplay writes it into dateDisplay.
 * enterWeight reads that text back into a yyyy-MM-dd string, joins the two weight fields into a
 * decimal and inserts a UserWeightHistory through PBPBO.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.Food;
import br.com.elbelio.pointbypointlite.model.User;
import br.com.elbelio.pointbypointlite.model.UserWeightHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class enterweight extends CustomWindow {
	
	private User currentUser;
	private PBPBO bo;
	private String name;
	private int uid;
	
	private PBPApplication pbpApp;
	private Context context;
	
	private TextView dateDisplay;
	private Button changeDateBtn;
	
	private int mYear;
	private int mMonth;
	private int mDay;
	
	static final int DATE_DIALOG_ID = 0;
	
	/**
	 * Loads the lists through bo, so bo has to be assigned before this runs, as onCreate does.
	 * Each list is fetched only when PBPApplication holds none, and a null result from PBPBO is
	 * replaced by an empty list before being stored.
	 */
	public void checkObjects(){
		if (this.pbpApp == null){
			this.pbpApp = (PBPApplication) getApplicationContext();
		}
		
		if (this.pbpApp == null){
			Intent intent = new Intent(this, login.class);
			startActivity(intent);
			this.finish();
		}
		
		this.currentUser = this.pbpApp.getCurrentUser();
		
		// A user without a user name counts as not logged in and is sent to login.
		if (this.currentUser == null || this.currentUser.getUserName() == null){
			Intent intent = new Intent(this, login.class);
			startActivity(intent);
			this.finish();
		}
		
		ArrayList<Food> aListFoodFavoritos;
		if (this.pbpApp.getCurrentFoodFavoritesList()==null){
			aListFoodFavoritos = (ArrayList<Food>) bo.getFoodListFavorites();
			if (aListFoodFavoritos == null){
				aListFoodFavoritos = new ArrayList<Food>();
			}
			
			this.pbpApp.setCurrentFoodFavoritesList(aListFoodFavoritos);
			
			if (this.pbpApp.getCurrentFoodFavoritesList() == null){
				Intent intent = new Intent(this, login.class);
				startActivity(intent);
				this.finish();
			}
		}
		
		ArrayList<Food> aListFood;
		if (this.pbpApp.getCurrentFoodList()==null){
			aListFood= (ArrayList<Food>) bo.getFoodList();
			if (aListFood == null){
				aListFood= new ArrayList<Food>();
			}
			this.pbpApp.setCurrentFoodList(aListFood);
			
			if (this.pbpApp.getCurrentFoodList() == null){
				Intent intent = new Intent(this, login.class);
				startActivity(intent);
				this.finish();
			}
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		this.context = getApplicationContext();
		
		this.pbpApp = (PBPApplication) getApplicationContext();
		this.currentUser = this.pbpApp.getCurrentUser();
		
		if (this.currentUser == null || this.currentUser.getUserName() == null){
			Intent intent = new Intent(this, login.class);
			startActivity(intent);
			this.finish();
			// Returning here stops the rest of setup, so the layout and bo are never touched
			// without a user.
			return;
		}
		
		// name and uid are copies taken once here; enterWeight reads the user ID from currentUser
		// instead.
		this.name = this.currentUser.getUserName();
		this.uid = this.currentUser.getUserID();
		
	    setContentView(R.layout.enterweight);
	    
	    this.bo = PBPBO.getInstance(context);
	    
	    checkObjects();
	    
	    dateDisplay = (TextView) findViewById(R.id.weightDateTxt);
	    changeDateBtn = (Button) findViewById(R.id.changeDateBtn);
	    
	    changeDateBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(DATE_DIALOG_ID);
			}
	    });
	    
	    // get the current date
        final Calendar c = Calendar.getInstance();
        // Always opens on today's date; unlike copypreviousday, no saved date is restored.
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        
        // display the current date
        updateDisplay();
	}
	
	
	// updates the date in the TextView
    private void updateDisplay() {
		// Writes MM/dd/yyyy for US and dd/MM/yyyy otherwise, with two-digit month and day and a
		// trailing space; enterWeight splits this text on "/" in the same order.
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
    }
    
    /**
     * The picker opens on the current fields.
     */
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case DATE_DIALOG_ID:
            return new DatePickerDialog(this,
                        					mDateSetListener,
                        					mYear, mMonth, mDay);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener =
        new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, 
                                  int monthOfYear, int dayOfMonth) {
                // The picker's month is zero-based, the same convention as mMonth.
                mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                updateDisplay();
            }
    };
	
	public void back (View view) {
		finish();
	}
	
	/**
	 * The first field holds the whole part and the second the decimals. An empty first field, or
	 * one reading exactly "0", is rejected with a toast before anything is parsed.
	 */
	public void enterWeight(View view){
		EditText weight1 = (EditText) findViewById(R.id.weightTxt1);
	    
	    if (weight1.getText().length() == 0) {
	    	Toast toast = Toast.makeText(context, R.string.weightnotinformed, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
	    } else if (weight1.getText().toString().equals("0")) {
	    	Toast toast = Toast.makeText(context, R.string.weightnotinformed, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
	    } else {
	    	EditText weight2 = (EditText) findViewById(R.id.weightTxt2);
		    
		    if (weight2.getText().toString().length() == 0) {
		    	// An empty decimal field becomes "0" so the joined text stays a number, e.g. 72
		    	// and empty give 72.0.
		    	weight2.setText("0");
		    }
		    
		    // tenta converter a entrada para double
			Double weightD=-9999999999d;
			// -9999999999 marks text that did not parse; the check below compares weightD against
			// it.
			try {
				// The fields are joined with a dot, so 72 and 5 give 72.5 while 72 and 05 give
				// 72.05.
				weightD = Double.parseDouble(weight1.getText().toString() + "." + weight2.getText().toString());
			} catch (Exception nfe) {
				weightD=-9999999999d;
			}
			
			// verifica se a entrada de peso é válida
			if (weightD == -9999999999d) {
				Toast toast = Toast.makeText(context, this.getString(R.string.weightnotvalid), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				weight1.setFocusable(true);
			} else {
				// verifica se a entrada de peso foi informada
				if (weight1.getText().toString().trim().equals("")) {
					Toast toast = Toast.makeText(context, this.getString(R.string.weightnotinformed), Toast.LENGTH_LONG);
					toast.show();
					toast.setGravity(Gravity.CENTER, 0, 0);
					weight1.setFocusable(true);
				} else {
					
					UserWeightHistory userWeightHistory = new UserWeightHistory();
					
					userWeightHistory.setUserWeightHistoryUserID(this.currentUser.getUserID());
					
					// The date text is reordered by country into yyyy-MM-dd; trim drops
					// updateDisplay's trailing space after the year, and parse then format pads
					// any single-digit piece.
					Locale locale = Locale.getDefault();
			    	String country = locale.getCountry();
			    	String[] weightDateArray  =this.dateDisplay.getText().toString().split("\\/");
			    	String weightDateStr;
			    	
			    	if (country.toUpperCase().equals("US")){
			    		weightDateStr = weightDateArray[2].toString().trim() + "-" + weightDateArray[0].toString().trim() + "-" + weightDateArray[1].toString().trim();
			    	} else {
			    		weightDateStr = weightDateArray[2].toString().trim() + "-" + weightDateArray[1].toString().trim() + "-" + weightDateArray[0].toString().trim();
			    	}
			    	
			    	SimpleDateFormat dateSDF = new SimpleDateFormat("yyyy-MM-dd");
			    	Date weightDateDt = null;
			    	
			    	try {
						weightDateDt = dateSDF.parse(weightDateStr);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					userWeightHistory.setUserWeightHistoryDateTime(dateSDF.format(weightDateDt));
					userWeightHistory.setUserWeightHistoryWeight(weightD);
					
					// A toast reports success or failure; both weight fields are cleared
					// afterwards either way, while the date stays for another entry.
					if ((bo.insertUserWeightHistory(userWeightHistory))){
						Toast toast = Toast.makeText(context, this.getString(R.string.weightadded), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						Toast toast = Toast.makeText(context, this.getString(R.string.failedtoaddweight), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					
					weight1.setText("");
					weight2.setText("");
			    
				}
				
			}
		    
	    }
		

	}

}
