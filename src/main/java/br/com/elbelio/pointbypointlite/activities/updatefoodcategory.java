/*
 * Lets the user choose a custom food category from a spinner, shows its name in an edit field and
 * saves a renamed category through the shared PBPBO instance. onCreate attaches the selection
 * listener first and only then fills the spinner, so every selection, including the first, calls
 * showFoodCategoryInfo. With no categories the screen shows a message and closes.
 * updateFoodCategory, the save button's handler, finds the category again by the selected name,
 * checks the new name and saves it.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.FoodCategory;

import java.util.ArrayList;
import java.util.List;

public class updatefoodcategory extends CustomWindow  
{
	private static final String TAG = "PBPUpdateFoodCategory";
	private PBPApplication pbpApp;
	private Context context;
	private PBPBO bo;
	private int spinnerSelectedItemPosition;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The application object must be a PBPApplication or this cast fails.
		pbpApp = ( PBPApplication ) this.getApplicationContext();
		
		setContentView(R.layout.updatefoodcategory);
		
		context = getApplicationContext();
		bo = PBPBO.getInstance(context);
		
    	Spinner spinner = (Spinner) findViewById(R.id.spinnerFoodCategory);
    	// The listener is attached before the adapter, so the first selection the spinner reports
    	// already reaches showFoodCategoryInfo and fills the name field.
    	spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
    	    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
    	    	showFoodCategoryInfo();
    	    }

    	    public void onNothingSelected(AdapterView<?> parentView) {
    	        
    	    }
    	});
        // Entries are category names only, in list order; every later lookup goes by this text.
        List<FoodCategory> listFoodCategories = bo.getFoodCategoriesCustomList();
        if(!listFoodCategories.isEmpty()) {
        	ArrayList<String> spinnerArray = new ArrayList<String>();
        	for(FoodCategory foodCategory : listFoodCategories ) {
        		spinnerArray.add(foodCategory.getFoodCategoryName());
        	}
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerArrayAdapter);
        }
        else {
            // No categories means nothing to rename, so a centred toast explains why and the
            // activity closes.
            Toast toast = Toast.makeText(
                        context, 
                        getString(R.string.nofoodcategorytoupdate), 
                        Toast.LENGTH_LONG
                    );
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        }
	}
	
	/**
	 * Button handler that closes the screen without saving.
	 */
	public void back(View view)
	{
		finish();
	}

	/**
	 * Copies the selected category's name into the edit field. If nothing is selected, or the
	 * business object cannot find the name, it shows a toast and leaves the field unchanged.
	 */
	public void showFoodCategoryInfo()
	{
		Spinner spinner = (Spinner) findViewById(R.id.spinnerFoodCategory);
    	if(spinner.getSelectedItem() == null) {
    		Toast toast = Toast.makeText(
	                		context, 
	                		getString(R.string.nofoodcategoryselected), 
	                		Toast.LENGTH_LONG
	                    );
	            toast.setGravity(Gravity.CENTER, 0, 0);
	            toast.show();
	            spinner.setFocusable(true);
    	}
    	else {
    		String nameText = spinner.getSelectedItem().toString();
    		bo = PBPBO.getInstance(getApplicationContext());
    		FoodCategory foodCategory = bo.getFoodCategoryByName(nameText);
    		
    		if(foodCategory == null) {
                Toast toast = Toast.makeText(
                			context, 
                			getString(R.string.foodcategorynotfound), 
                			Toast.LENGTH_LONG
                        );
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                spinner.setFocusable(true);
    		} 
    		else {
    			EditText foodCategoryTxt = (EditText) findViewById(R.id.foodCategoryText);
    			foodCategoryTxt.setText(foodCategory.getFoodCategoryName().toString());
    		}
    	}
	}
	
	 /**
	  * Only the base start runs here; the selection listener is already attached in onCreate.
	  */
	 @Override
	    public void onStart() {
	        super.onStart();
	 }
	 
	 
	/**
	 * Button handler that renames the selected category. The name field is validated first. The
	 * category is then found by the name still shown in the spinner, given the new name and saved.
	 * Success closes the screen; failure keeps it open.
	 */
	public void updateFoodCategory(View view)
    {
    	/*
    	 * Spinner.getSelectedItem() returns null if a List is empty
    	 */
    	Spinner spinner = (Spinner) findViewById(R.id.spinnerFoodCategory);
    	if(spinner.getSelectedItem() == null) {
    		Toast toast = Toast.makeText(
	                		context, 
	                		getString(R.string.nofoodcategoryselected), 
	                		Toast.LENGTH_LONG
	                    );
	            toast.setGravity(Gravity.CENTER, 0, 0);
	            toast.show();
	            spinner.setFocusable(true);
    	}
    	else {
    		String nameText = spinner.getSelectedItem().toString();
    		bo = PBPBO.getInstance(getApplicationContext());
    		// The lookup uses the old name from the spinner, before the edit field's new name is
    		// applied to the object.
    		FoodCategory foodCategory = bo.getFoodCategoryByName(nameText);
    		
    		if(foodCategory == null) {
                Toast toast = Toast.makeText(
                			context, 
                			getString(R.string.foodcategorynotfound), 
                			Toast.LENGTH_LONG
                        );
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                spinner.setFocusable(true);
    		} 
    		else {
    			EditText foodCategoryTxt = (EditText) findViewById(R.id.foodCategoryText);
    			
    			// When the name is rejected, the toast shows the message the business object last
    			// recorded, and nothing is saved.
    			if (!PBPBO.isNameValid(foodCategoryTxt))
    			{
    				Toast toast = Toast.makeText(
    							context, 
    							bo.getLastMessage(), 
    							Toast.LENGTH_LONG
    						);
    				toast.setGravity(Gravity.CENTER, 0, 0);
    				toast.show();
    			}
    			else 
                {
    			    foodCategory.setFoodCategoryName(foodCategoryTxt.getText().toString());
    			    
	                // Success closes the screen. Failure leaves it open so the user can try again.
	                if (bo.saveFoodCategory(foodCategory))
	                {
	                    Toast toast = Toast.makeText(
	                				context, 
	                				getString(R.string.foodcategoryupdated), 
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
	                				getString(R.string.failedtoupdatefoodcategory), 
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
