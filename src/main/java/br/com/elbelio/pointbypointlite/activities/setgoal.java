/*
 * Shows and stores a points goal for the application's current user. onCreate fills the field from
 * an int "goal" in a bundle carried as the Intent.EXTRA_INTENT extra. When that gives 0, it reads
 * the current user's stored goal from SharedPreferences instead and pushes it into pbpApp. SetGoal
 * writes the entered number under the user's name plus "goal" in the preferences file named by
 * getandroidid(), updates pbpApp and closes the screen. ShowCalculator opens the Calc screen.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;

public class setgoal extends CustomWindow {
	private static final String TAG = "PBPUpdateFood";

	private PBPBO bo;
	private Context context;
    private TextView dateDisplay;  
    private Button changeDateBtn;  
    private PBPApplication pbpApp;
    
    private int mYear;  
    private int mMonth;  
    private int mDay;  
    private int goalNum = 0;
    
    static final int DATE_DIALOG_ID = 0;  
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.pbpApp = (PBPApplication) getApplicationContext();
		
		setContentView(R.layout.setgoal);
		
		this.context = getApplicationContext();

		// getBundleExtra returns null when the starting Intent lacks that extra; goalNum then
		// stays 0, which triggers the stored-goal lookup below.
		Bundle b = getIntent().getBundleExtra(Intent.EXTRA_INTENT);
		 
        try
        {
        	if(b != null)
        	{		
     		   this.goalNum = b.getInt("goal");
     	    }
        	else
        		goalNum = 0;
        }
        catch(Exception e)
        {
     	   this.goalNum = 0;
        }
		
		// instantiate PBPBO
		this.bo = PBPBO.getInstance(getApplicationContext());
		
		EditText goal = (EditText) findViewById(R.id.setgoaltxt);
		goal.setText(String.valueOf(this.goalNum));
		
		// no goal passed in: show the goal stored for the current user
		if (this.goalNum == 0)
		{
			String deviceId = getandroidid();	
		    SharedPreferences mySharedPreferences = getSharedPreferences(deviceId, MODE_PRIVATE);
		    String storedGoal = "";
	    	// Without a current user, storedGoal stays "", so the field is left empty and pbpApp's
	    	// goal is not touched.
	    	if (pbpApp.getCurrentUser() != null && pbpApp.getCurrentUser().getUserName() != null && mySharedPreferences != null)
		    {
	    		// The key is the user name followed by "goal", e.g. "user1" gives "user1goal"; a
	    		// user with no stored goal reads as 0.
	    		storedGoal = String.valueOf(mySharedPreferences.getInt(pbpApp.getCurrentUser().getUserName()+"goal", 0)); 
	    		this.pbpApp.setUserGoal(Integer.parseInt(storedGoal));
	    		
		    } 
			goal.setText(storedGoal);	
		}
				
	}
	
	public void back(View view)
    {
    	finish();
    }
	
	/**
	 * Stores the goal under the current user's name; without a current user it asks for one.
	 */
	public void SetGoal(View view)
    { 
		if (this.pbpApp.getCurrentUser() == null)
		{
			Toast toast = Toast.makeText(this.context, this.getString(R.string.nouserselected), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		EditText goalTxt = (EditText) findViewById(R.id.setgoaltxt);
		int goalNumEd = 0;
		
		try
		{
			// Text that is empty or not a whole number, such as "12.5", is saved as goal 0.
			goalNumEd = Integer.parseInt(goalTxt.getText().toString());
		}
		catch(Exception ex)
		{
			goalNumEd = 0;
		}	
		
		String deviceId = getandroidid();	
	    SharedPreferences mySharedPreferences = getSharedPreferences(deviceId, MODE_PRIVATE);  
	    SharedPreferences.Editor editor = mySharedPreferences.edit();  
	    
	    // store the goal of the current user
	    editor.putInt(this.pbpApp.getCurrentUser().getUserName()+"goal", goalNumEd);
	    // commit writes synchronously, so the goal is persisted before pbpApp is updated and the
	    // screen closes.
	    editor.commit();
	    
		this.pbpApp.setUserGoal(goalNumEd);
		
		// Entering 30 builds the yournewgoalis text, then " 30 ", then the points text.
		Toast toast = Toast.makeText(this.context, this.getString(R.string.yournewgoalis)+ " " + String.valueOf(goalNumEd)+ " " + this.getString(R.string.points), Toast.LENGTH_LONG);
    	toast.setGravity(Gravity.CENTER, 0, 0);
    	toast.show();
		
    	finish();
		
		
    }
	
	public void ShowCalculator(View view)
	{
		Intent intent = new Intent(this, Calc.class);
	    startActivity(intent);
	}
	
}
