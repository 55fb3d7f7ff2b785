/*
 * Lists for removal only the user-defined food categories that have no foods, and removes the
 * chosen one through PBPBO. onCreate asks foodCategoryHasFoods about each category from
 * getFoodCategoriesCustomList and keeps the names of those without foods. It shows one toast and
 * closes when the custom list is empty, and a different toast and closes when every category still
 * has foods. removeFoodCategory maps the selected name back to a category with
 * getFoodCategoryByName and closes the screen only once removal succeeds.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.FoodCategory;

import java.util.ArrayList;
import java.util.List;

public class removefoodcategory extends CustomWindow {
	private static final String TAG = "PBPRemoveFoodCategory";

	private PBPBO bo;
	private Context context;
	private PBPApplication pbpApp;
	
	private int spinnerSelectedItemPosition;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.pbpApp = (PBPApplication) getApplicationContext();
		
		setContentView(R.layout.removefoodcategory);
		// instantiate PBPBO
		this.context = getApplicationContext();
		this.bo = PBPBO.getInstance(getApplicationContext());
		
		List<FoodCategory> listFoodCategories = this.bo.getFoodCategoriesCustomList();
    	if (!listFoodCategories.isEmpty())
    	{
    		Spinner spinner = (Spinner) findViewById(R.id.spinnerFoodCategory);
    		ArrayList<String> spinnerArray = new ArrayList<String>();
    		
    		// only categories without foods can be removed
    		for (FoodCategory foodCategory: listFoodCategories)
    		{
    			// One lookup runs per category; with three custom categories of which one has
    			// foods, three checks run and two names reach the spinner.
    			if (!this.bo.foodCategoryHasFoods(foodCategory.getFoodCategoryID()))
    				spinnerArray.add(foodCategory.getFoodCategoryName());
    		}
    		// Categories exist on this path, but each still has foods, so the message differs from
    		// the empty-list branch below.
    		if (spinnerArray.size()==0)
    		{
    			Toast toast = Toast.makeText(this.context, this.getString(R.string.nofoodcategorycanbedeleted), Toast.LENGTH_LONG);
            	toast.setGravity(Gravity.CENTER, 0, 0);
            	toast.show();
        		finish();
    		}
    		else
    		{
	    		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
	    		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    		spinner.setAdapter(spinnerArrayAdapter);
	    	}
    	}
    	else
    	{
    		Toast toast = Toast.makeText(this.context, this.getString(R.string.nofoodscategorytoremove), Toast.LENGTH_LONG);
        	toast.setGravity(Gravity.CENTER, 0, 0);
        	toast.show();
    		finish();
    	}	
				
	}
		
	public void removeFoodCategory(View view) {
		Spinner spinnerFoodCategory = (Spinner) findViewById(R.id.spinnerFoodCategory);
		
		// With no selection the screen closes after the toast, unlike the other failure paths in
		// this method, which keep it open for another try.
		if (spinnerFoodCategory.getSelectedItem() == null) {
			Toast toast = Toast.makeText(this.context, this.getString(R.string.nofoodcategorycanbedeleted), Toast.LENGTH_LONG);
	    	toast.setGravity(Gravity.CENTER, 0, 0);
	    	toast.show();
	    	finish();
		} else {
			String nameText = spinnerFoodCategory.getSelectedItem().toString();
		    
        	this.bo = PBPBO.getInstance(getApplicationContext());
    		
    		// The lookup goes by the displayed name; a null result shows the not-selected message
    		// and leaves the screen open.
    		FoodCategory foodCategory = this.bo.getFoodCategoryByName(nameText);
        	if (foodCategory == null)
        	{
    			Toast toast = Toast.makeText(this.context, this.getString(R.string.nofoodcategoryselected), Toast.LENGTH_LONG);
            	toast.setGravity(Gravity.CENTER, 0, 0);
            	toast.show();
            	spinnerFoodCategory.setFocusable(true);
        	}
        	else
        	{
    			// The returned boolean alone decides between the success toast with closing and
    			// the failure toast with the screen kept open.
    			if (this.bo.removeFoodCategory(foodCategory))
                {
                	Toast toast = Toast.makeText(this.context, this.getString(R.string.foodcategoremoved), Toast.LENGTH_LONG);
                	toast.setGravity(Gravity.CENTER, 0, 0);
                	toast.show();
                	finish();
                }
                else
                {
                	Toast toast = Toast.makeText(this.context, this.getString(R.string.failedtoremovefoodcategory), Toast.LENGTH_LONG);
                	toast.setGravity(Gravity.CENTER, 0, 0);
                	toast.show();
                	spinnerFoodCategory.setFocusable(true);
                }
        	}
		}
	}
	
	public void back(View view)
    {
    	finish();
    }
	
	
}
