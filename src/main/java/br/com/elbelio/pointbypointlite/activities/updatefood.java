/*
 * Lets the user pick a custom food from a spinner, loads its name and points into edit fields, and
 * saves the edited values back through the shared PBPBO instance. onCreate fills the spinner with
 * food names, or shows a message and closes the screen when there are none. onStart then attaches
 * the selection listener, so each choice calls showFoodInfo to refill the fields. updateFood is
 * the save button's handler: it finds the food again by the selected name, can turn a calories
 * entry into points, validates the fields and saves. The spinner's text is the only link between a
 * list entry and the stored record.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.Food;

import java.util.ArrayList;
import java.util.List;

public class updatefood  extends CustomWindow  
{
	private static final String TAG = "PBPUpdateFood";
	private PBPApplication pbpApp;
	private Context context;
	private PBPBO bo;

	private Button changeDateBtn;
	private TextView dateDisplay; 
	
	static final int DATE_DIALOG_ID = 0;
	private int mYear;
    private int mMonth;
    private int mDay;
    
   	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The application object must be a PBPApplication or this cast fails at start-up.
		pbpApp = ( PBPApplication ) this.getApplicationContext();
		
		setContentView(R.layout.updatefood);
		
		context = getApplicationContext();
		bo = PBPBO.getInstance(context);
		
		Spinner spinner = (Spinner) findViewById(R.id.spinnerFood);
        // Each spinner entry holds only the food's name, in list order; every later lookup uses
        // that text.
        List<Food> listFoods = bo.getFoodCustomList();
        if(!listFoods.isEmpty()) {
            ArrayList<String> spinnerArray = new ArrayList<String>();
            for(Food food : listFoods)
            	 spinnerArray.add(food.getFoodName());
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerArrayAdapter);
        }
        else {
            // With no custom foods there is nothing to edit, so a centred toast explains why and
            // the activity closes.
            Toast toast = Toast.makeText(
                        context, 
                        getString(R.string.nofoodtoupdate), 
                        Toast.LENGTH_LONG
                    );
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        }
	}
	
	/**
	 * Button handler that closes the screen without saving anything.
	 */
	public void back(View view)
	{
		finish();
	}

	/**
	 * Copies the selected food's name and points into the edit fields; the spinner's selection
	 * listener calls it. If nothing is selected, or the business object no longer finds the name,
	 * it only shows a toast and leaves the fields unchanged. The calories field is never filled
	 * here.
	 */
	public void showFoodInfo()
	{
		Spinner spinner = (Spinner) findViewById(R.id.spinnerFood);
    	if(spinner.getSelectedItem() == null) {
    		Toast toast = Toast.makeText(
	                		context, 
	                		R.string.nofoodselected, 
	                		Toast.LENGTH_LONG
	                    );
	            toast.setGravity(Gravity.CENTER, 0, 0);
	            toast.show();
	            spinner.setFocusable(true);
    	}
    	else {
    		String nameText = spinner.getSelectedItem().toString();
    		bo = PBPBO.getInstance(getApplicationContext());
    		Food food = bo.getFoodByName(nameText);
    		
    		if(food == null) {
                Toast toast = Toast.makeText(
                			context, 
                			getString(R.string.foodnotfound), 
                			Toast.LENGTH_LONG
                        );
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                spinner.setFocusable(true);
    		} 
    		else {
    			EditText foodNameTxt = (EditText) findViewById(R.id.foodNameTxt);
    			EditText foodPtsTxt = (EditText) findViewById(R.id.pointsTxt);
    			
    			foodNameTxt.setText(food.getFoodName().toString());
    			foodPtsTxt.setText(food.getFoodPoints().toString());
    		}
    	}
	}
	
	 /**
	  * The listener is registered again on every start. The spinner normally reports its first
	  * selection once it is laid out, so the fields fill for the first food without a tap.
	  */
	 @Override
	    public void onStart() {
	        super.onStart();
	        
		    Spinner spinner = (Spinner) findViewById(R.id.spinnerFood);
	    	spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
	    	    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
	    	    	showFoodInfo();
	    	    }

	    	    public void onNothingSelected(AdapterView<?> parentView) {
	    	    }
	    	});
	 }
	 
	 
	/**
	 * Button handler that saves edits to the selected food. Points can be typed directly or given
	 * as calories, but not both, and calories are turned into points before validation. The food
	 * is found again by its spinner name, then given the new name and points and saved. Success
	 * closes the screen; failure keeps it open.
	 */
	public void updateFood(View view)
    {
    	/*
    	 * Spinner.getSelectedItem() returns null if a List is empty
    	 */
    	Spinner spinner = (Spinner) findViewById(R.id.spinnerFood);
    	if(spinner.getSelectedItem() == null) {
    		Toast toast = Toast.makeText(
	                		context, 
	                		getString(R.string.nofoodselected), 
	                		Toast.LENGTH_LONG
	                    );
	            toast.setGravity(Gravity.CENTER, 0, 0);
	            toast.show();
	            spinner.setFocusable(true);
    	}
    	else {
    		String nameText = spinner.getSelectedItem().toString();
    		bo = PBPBO.getInstance(getApplicationContext());
    		Food food = bo.getFoodByName(nameText);
    		
    		if(food == null) {
                Toast toast = Toast.makeText(
                			context, 
                			getString(R.string.foodnotfound), 
                			Toast.LENGTH_LONG
                        );
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                spinner.setFocusable(true);
    		} 
    		else {
    		    EditText foodNameTxt = (EditText) findViewById(R.id.foodNameTxt);
    			EditText foodPtsTxt = (EditText) findViewById(R.id.pointsTxt);
    			EditText caloriesTxt = (EditText) findViewById(R.id.caloriesTxt);
    			
    			// Filling both fields is refused with a message, so only one source of points is
    			// used. Leaving both empty falls through to the points check below.
    			if(!foodPtsTxt.getText().toString().equals("") && !caloriesTxt.getText().toString().equals("")) {
        			Toast toast = Toast.makeText(
        							context, 
        							getString(R.string.pointsorcalories), 
        							Toast.LENGTH_LONG
        						);
        			toast.setGravity(Gravity.CENTER, 0, 0);
        			toast.show();
        		}
    			else {
        			if(caloriesTxt.getText().toString() != "") {
        				Double points = -1.0;
        				try
    					{
        					Double calories = Double.parseDouble(caloriesTxt.getText().toString());
        					// Calories become points at 3.6 per point, rounded to the nearest
        					// whole number. For example, 100 calories gives 100 / 3.6 = 27.78,
        					// which rounds to 28 and is written into the points field as "28".
        					// That field is what gets validated and saved below.
        					points = Double.valueOf( Math.round( calories/3.6 ));
        					foodPtsTxt.setText( String.valueOf( points.intValue() ));
    					}
    					catch(Exception e)
    					{
    						// If the calories text is not a number, the exception is swallowed and
    						// the points field keeps whatever it held. The points check below then
    						// decides.
    						points = -1.0;
    					}
        			}
        			
    			    // Both checks run every time, so every invalid field is marked before the
    			    // single toast appears.
    			    boolean someError = false;
    			    
    			    if(!PBPBO.isNameValid(foodNameTxt)) {
    			        foodNameTxt.setFocusable(true);
    			        someError = true;
    			    }
    			    
    				if (!PBPBO.isPointsValid(foodPtsTxt))
    				{
    					foodPtsTxt.setFocusable(true);
    					someError = true;
    				}
    				
    				if(someError) {
    					// The toast shows whatever message the business object last recorded.
    					Toast toast = Toast.makeText(
    	                			context, 
    	                			bo.getLastMessage(), 
    	                			Toast.LENGTH_LONG
    	                        );
    	                toast.setGravity(Gravity.CENTER, 0, 0);
    	                toast.show();
    				}
    				else {
    				    // The record was looked up by its old spinner name, so renaming here
    				    // changes that same object before it is saved.
    				    food.setFoodName(foodNameTxt.getText().toString());
    				    food.setFoodPoints(Double.parseDouble(foodPtsTxt.getText().toString()));
    				    
    	                // Success closes the screen. Failure leaves it open with the edits in
    	                // place so the user can retry.
    	                if (bo.saveFood(food))
    	                {
    	                    Toast toast = Toast.makeText(
    	                				context, 
    	                				getString(R.string.foodupdated), 
    	                				Toast.LENGTH_LONG
    	                        	 );
    	                    toast.setGravity(Gravity.CENTER, 0, 0);
    	                    toast.show();
    	                    finish();
    	                }
    	                else 
    	                {
    	                    Toast toast = Toast.makeText(
    	                				context, 
    	                				getString(R.string.failedtouppdatefood), 
    	                				Toast.LENGTH_LONG
    	                        		);
    	                    toast.setGravity(Gravity.CENTER, 0, 0);
    	                    toast.show();
    	                    spinner.setFocusable(true);                    
    	                }
    				}
    			}
    		}
    	}
    }
}
