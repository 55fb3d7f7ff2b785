/*
 * Lists the user-defined foods by name in a spinner and removes the chosen one through PBPBO.
 * onCreate fills the spinner from getFoodCustomList, or shows a toast and closes the screen when
 * that list is empty. removeFood looks the selected name back up with getFoodByName, so removal
 * depends on each name resolving to the food it was listed from. The screen closes only after a
 * successful removal; a failed lookup or a failed removal leaves it open with the spinner made
 * focusable.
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
import br.com.elbelio.pointbypointlite.model.Food;

import java.util.ArrayList;
import java.util.List;

public class removefood extends CustomWindow {
	private static final String TAG = "PBPRemoveFood";

	private PBPBO bo;
	private Context context;
	private PBPApplication pbpApp;
	
	private int spinnerSelectedItemPosition;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.pbpApp = (PBPApplication) getApplicationContext();
		
		setContentView(R.layout.removefood);
		// instantiate PBPBO
		this.context = getApplicationContext();
		this.bo = PBPBO.getInstance(getApplicationContext());
		
		List<Food> listFoods = this.bo.getFoodCustomList();
    	// isEmpty is called without a null check, so getFoodCustomList has to return a list,
    	// possibly an empty one.
    	if (!listFoods.isEmpty())
    	{
    		Spinner spinner = (Spinner) findViewById(R.id.spinnerFood);
    		ArrayList<String> spinnerArray = new ArrayList<String>();
    		
    		for (Food food: listFoods)
    		{
    			spinnerArray.add(food.getFoodName());
    		}
    		// The adapter holds only names, in the order of listFoods, so the selected item is a
    		// String and not a Food.
    		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
    		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		spinner.setAdapter(spinnerArrayAdapter);
    	}
    	else
    	{
    		Toast toast = Toast.makeText(this.context, this.getString(R.string.nofoodstoremove), Toast.LENGTH_LONG);
        	toast.setGravity(Gravity.CENTER, 0, 0);
        	toast.show();
    		// The screen closes right after the toast is queued, so the user lands back on the
    		// previous screen with the message showing.
    		finish();
    	}	
				
	}
		
	public void removeFood(View view) {
		Spinner spinnerFood = (Spinner) findViewById(R.id.spinnerFood);
		
		// getSelectedItem returns null when the spinner has no items to select.
		if (spinnerFood.getSelectedItem() == null) {
			Toast toast = Toast.makeText(this.context, this.getString(R.string.nofoodselected), Toast.LENGTH_LONG);
	    	toast.setGravity(Gravity.CENTER, 0, 0);
	    	toast.show();
	    	spinnerFood.setFocusable(true);
		} else {
			String nameText = spinnerFood.getSelectedItem().toString();
		    
        	this.bo = PBPBO.getInstance(getApplicationContext());
    		
    		// A null result means no food currently carries the selected name, so nothing is
    		// removed.
    		Food food = this.bo.getFoodByName(nameText);
        	if (food == null)
        	{
    			Toast toast = Toast.makeText(this.context, this.getString(R.string.foodnotselected), Toast.LENGTH_LONG);
            	toast.setGravity(Gravity.CENTER, 0, 0);
            	toast.show();
            	spinnerFood.setFocusable(true);
        	}
        	else
        	{
    			if (this.bo.removeFood(food))
                {
                	Toast toast = Toast.makeText(this.context, this.getString(R.string.foodremoved), Toast.LENGTH_LONG);
                	toast.setGravity(Gravity.CENTER, 0, 0);
                	toast.show();
                	finish();
                }
                else
                {
                	Toast toast = Toast.makeText(this.context, this.getString(R.string.failedtoremovefood), Toast.LENGTH_LONG);
                	toast.setGravity(Gravity.CENTER, 0, 0);
                	toast.show();
                	spinnerFood.setFocusable(true);
                }
        	}
		}
	}
	
	public void back(View view)
    {
    	finish();
    }
	
	
}
