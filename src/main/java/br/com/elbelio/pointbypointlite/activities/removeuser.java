/*
 * Lists the users returned by getUsersList in a spinner, preselects the application's current user
 * and removes the chosen user through PBPBO. onCreate builds the spinner items and positions the
 * selection with getIndex. removeUser looks the selected name up with getUserByName and then calls
 * PBPBO's removeUser. An empty user list shows a toast and closes at once. A successful removal
 * also closes the screen, while a missing user or a failed removal leaves it open.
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
import br.com.elbelio.pointbypointlite.model.User;

import java.util.ArrayList;
import java.util.List;

public class removeuser extends CustomWindow {
	private static final String TAG = "PBPRemoveUser";

	private PBPBO bo;
	private Context context;
	private PBPApplication pbpApp;
	
	// returns the position of the last item matching the given text, or 0
	private int getIndex(Spinner spinner, String myString)
    {
	 int index = 0;

	 for (int i=0;i<spinner.getCount();i++){
	  // The match ignores case and the scan goes on to the end, so with items "alpha", "beta",
	  // "ALPHA" and text "alpha" the result is 2.
	  if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)){
	   index = i;
	  }
	 }
	 return index;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.pbpApp = (PBPApplication) getApplicationContext();
		
		setContentView(R.layout.removeuser);
		// instantiate PBPBO
		this.context = getApplicationContext();
		this.bo = PBPBO.getInstance(getApplicationContext());
		
		this.bo.getUsersList();
		List<User> listUsers = this.bo.getUsersList();
    	if (!listUsers.isEmpty())
    	{
    		Spinner spinner = (Spinner) findViewById(R.id.spinnerUserList);
    		ArrayList<String> spinnerArray = new ArrayList<String>();
    		
    		for (User user: listUsers)
    		{
    			spinnerArray.add(user.getUserName());
    		}
    		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
    		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    		spinner.setAdapter(spinnerArrayAdapter);
    		// Preselecting by the current user's name means the user offered for removal by
    		// default is the one active in the app, unless another is picked.
    		User currentUser = this.pbpApp.getCurrentUser();
		    if (currentUser != null)
		    {
		    	spinner.setSelection(getIndex(spinner, currentUser.getUserName()));
		    }
		    else
		    {
		    	// Without a current user the first name in the list is selected.
		    	spinner.setSelection(0);
		    }
    	}
    	else
    	{
    		Toast toast = Toast.makeText(this.context, this.getString(R.string.nouserstoremove), Toast.LENGTH_LONG);
        	toast.setGravity(Gravity.CENTER, 0, 0);
        	toast.show();
    		finish();
    	}	
				
	}
		
	public void removeUser(View view) {
		Spinner spinnerUserList = (Spinner) findViewById(R.id.spinnerUserList);
		
		// getSelectedItem returns null when the spinner has no items to select.
		if (spinnerUserList.getSelectedItem() == null) {
			Toast toast = Toast.makeText(this.context, this.getString(R.string.nouserselected), Toast.LENGTH_LONG);
	    	toast.setGravity(Gravity.CENTER, 0, 0);
	    	toast.show();
	    	spinnerUserList.setFocusable(true);
		} else {
			String nameText = spinnerUserList.getSelectedItem().toString();
		    
        	this.bo = PBPBO.getInstance(getApplicationContext());
    		
    		// The lookup is by the displayed name, so the spinner's names must match how
    		// getUserByName finds users.
    		User user = this.bo.getUserByName(nameText);
        	if (user == null)
        	{
    			Toast toast = Toast.makeText(this.context, this.getString(R.string.usernotfound), Toast.LENGTH_LONG);
            	toast.setGravity(Gravity.CENTER, 0, 0);
            	toast.show();
            	spinnerUserList.setFocusable(true);
        	}
        	else
        	{
	        	if (this.bo.removeUser(user))
	            {
	    			Toast toast = Toast.makeText(this.context, this.getString(R.string.userremoved), Toast.LENGTH_LONG);
	            	toast.setGravity(Gravity.CENTER, 0, 0);
	            	toast.show();
	            	spinnerUserList.setFocusable(true);
	            	finish();
	            }
	            else
	            {
	            	Toast toast = Toast.makeText(this.context, this.getString(R.string.failedtoremoveuser), Toast.LENGTH_LONG);
	            	toast.setGravity(Gravity.CENTER, 0, 0);
	            	toast.show();
	            	spinnerUserList.setFocusable(true);
	            }
        	}
		}
	}
	
	public void back(View view)
    {
    	finish();
    }
	
	
}
