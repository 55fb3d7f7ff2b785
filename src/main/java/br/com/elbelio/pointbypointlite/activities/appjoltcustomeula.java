/*
 * Asks the user to accept a custom EULA for the Appjolt SDK. Each button stores the answer under
 * acceptAppjoltEULA (1 for accept, 0 for cancel) in a private preferences file named by
 * getandroidid, then closes the screen. Only acceptance is also reported to the SDK.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import br.com.elbelio.pointbypointlite.R;

import com.appjolt.sdk.Appjolt;

public class appjoltcustomeula extends CustomWindow {

	private PBPApplication pbpApp;

    @Override
    protected void onDestroy() {

    	/*
    	 * onDestroy function implementation.
    	 * */

    	try{
    		super.onDestroy();
    	}
    	catch(Exception ex){
    		Log.i("onDestroy", "Error - " + ex.getMessage() + " :: " + ex.getCause() + " :: " + ex.getStackTrace());
    	}
    }

    public void onCreate(Bundle icicle) {
    	try{
			super.onCreate(icicle);

			setContentView(R.layout.appjoltcustomeula);

    	}catch(Exception ex){
			Log.i("onCreate", "Error - " + ex.getMessage() + " :: " + ex.getCause() + " :: " + ex.getStackTrace());
    	}
	}

	public void confirmEULAClick(View view) {

		String androididStr =  getandroidid();
		// The file name comes from getandroidid, so whatever reads this flag must open the
		// preferences file under that same name.
		SharedPreferences mySharedPreferences = getSharedPreferences(androididStr, Activity.MODE_PRIVATE);
		SharedPreferences.Editor myEditor = mySharedPreferences.edit();

		myEditor.putInt("acceptAppjoltEULA", 1);
		// commit writes synchronously, so the flag is saved before the SDK is told and before the
		// activity finishes.
		myEditor.commit();

		// registra o dispositivo que aceitou o EULA
		Appjolt.userAcceptedCustomEULA(this);

		// Finaliza a activity
		this.finish();
	}

	public void cancelClick(View view) {

		String androididStr =  getandroidid();
		SharedPreferences mySharedPreferences = getSharedPreferences(androididStr, Activity.MODE_PRIVATE);
		SharedPreferences.Editor myEditor = mySharedPreferences.edit();
		int acceptedEULA = 0;
		// A refusal is stored explicitly as 0, so a later check can tell "refused" apart from
		// "never asked". The SDK is not called.
		myEditor.putInt("acceptAppjoltEULA", acceptedEULA);
		myEditor.commit();

		// Finaliza a activity
		this.finish();
	}
}
