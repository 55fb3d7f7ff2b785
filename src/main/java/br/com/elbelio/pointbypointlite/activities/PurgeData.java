/*
 * Deletes a user's old history: the spinner picks which history and the radio group picks how much
 * to keep. The button handler maps the checked radio button to an index from 1 to 5. It passes
 * that index with the current user's id to the PBPBO remove call for food history (spinner id 1)
 * or weight history (id 2). When there is no current user, the screen opens login instead.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.User;

public class PurgeData extends CustomWindow {

	private PBPBO bo;
	private Context ctx;

	@Override
    public void onDestroy() {
    	try {
    		super.onDestroy();
    	} catch (Exception ex) {}
    }	
	
	private PBPApplication pbpApp;
	private User currentUser;
	
	Spinner spPurgeOptions;
	
	 static final int DATE_DIALOG_ID = 0;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		try {
			ctx = this.getApplicationContext();
			
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.purgedata);
			
			pbpApp = (PBPApplication) getApplicationContext();
			currentUser = pbpApp.getCurrentUser();
			
			bo = PBPBO.getInstance(ctx);
	
			// finish() does not end onCreate, so the setup below still runs for this screen.
			if (currentUser == null) {
				Intent i = new Intent(PurgeData.this, login.class);
				startActivity(i);
				finish();
			}		
			
			ArrayAdapter<CharSequence> purgeOptionsAdapter = ArrayAdapter.createFromResource(
						this, R.array.purgeoptions,
					android.R.layout.simple_spinner_item);
			// Specify the layout to use when the list of choices appears
			purgeOptionsAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spPurgeOptions = (Spinner) findViewById(R.id.spPurgeOptions);
			spPurgeOptions.setAdapter(purgeOptionsAdapter);
			// ArrayAdapter item ids equal positions, so row 0 has id 0, which the click handler
			// treats as no option chosen.
			spPurgeOptions.setSelection(0);
	
			Button btnRemove = (Button) findViewById(R.id.btnRemoveOldData);
			btnRemove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
	
					RadioGroup daysToKeepGroup = (RadioGroup) findViewById(R.id.daysToKeep);
					int checkedDaysToKeepId = daysToKeepGroup.getCheckedRadioButtonId();
					Spinner spPurgeOptions = (Spinner) findViewById(R.id.spPurgeOptions);
					
					if (spPurgeOptions.getSelectedItemId() == Spinner.INVALID_ROW_ID || spPurgeOptions.getSelectedItemId() == 0) {
						Toast toast = Toast.makeText(ctx,
								R.string.purgeoptionnotselected,
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					} else {
						// Stays 0 when no radio button is checked, since getCheckedRadioButtonId
						// then returns -1 and no case matches; for example, the keep-last-6-months
						// button gives 2.
						int delIndex = 0;
						switch (checkedDaysToKeepId) {
						case R.id.rdKeepLast12Months:
							delIndex = 1;
							break;
						case R.id.rdKeepLast6Months:
							delIndex = 2;
							break;
						case R.id.rdKeepLast3Months:
							delIndex = 3;
							break;
						case R.id.rdKeepLast30days:
							delIndex = 4;
							break;
						case R.id.rdKeepNothing:
							delIndex = 5;
							break;
						}
						
						// Id 1 removes food history and id 2 removes weight history; any other id
						// removes nothing, yet the same toast follows.
						long deleteOption = spPurgeOptions.getSelectedItemId();
						
						if (deleteOption == 1) {
							bo.removeUserFoodHistory(currentUser.getUserID(), delIndex);
						}
						
						if (deleteOption == 2) {
							bo.removeUserWeightHistory(currentUser.getUserID(), delIndex);
						}

						Toast toast = Toast.makeText(ctx,
								R.string.olddatadeleted, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			});
			
		} catch (Exception ex) {
			// Any exception during setup shows its message in a short toast.
			Toast toast = Toast.makeText(this,
					ex.getMessage(),
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	/**
	 * Public with a View argument so a layout onClick attribute can call it to close the screen.
	 */
	public void back(View v) {
		finish();
	}	
	
}
