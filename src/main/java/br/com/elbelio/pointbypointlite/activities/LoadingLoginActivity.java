/*
 * Splash screen that loads shared data once and then hands over to login. onResume starts
 * LongOperation under a ring dialog. Its doInBackground fetches the PBPApplication and the PBPBO
 * instance, reads the per-device preferences and restores the last user. When the application
 * holds no food list yet, it also loads the food and favorites lists into it. onPostExecute then
 * closes the dialog, opens login and finishes this screen, and onDestroy cancels the task.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.Food;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;

import java.util.ArrayList;

public class LoadingLoginActivity extends Activity {
    
    private Context context;
    LicenseChecker mChecker;
    LicenseCheckerCallback mLicenseCheckerCallback;
    public boolean licensed = false;
    /**
     * Filled with ANDROID_ID and used as the name of the preferences file.
     */
    public String deviceId = "";
    
    private PBPApplication pbpApp;
	private PBPBO bo;
    
	private boolean isStarting = true;
	
	ProgressDialog barProgressDialog;
	Handler updateBarHandler;	
	
	ProgressDialog ringProgressDialog;
	
	private static final String TAG = "PBPLogin";	

	Handler handler2;
	
	private boolean dbChecked = false;

	/**
	 * Null until onResume starts the load; onResume and onDestroy both test it.
	 */
	private LongOperation loading;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.loading_screen);

        handler2 = new Handler();
    }


    /**
     * Uses bo and pbpApp, which only doInBackground assigns; if it runs before that, the first
     * call throws, the catch swallows it and nothing loads.
     */
    public void process() {

    	try {
    		PackageInfo pInfo = getPackageManager()
        			.getPackageInfo(this.getPackageName(), 0);
    		String version = pInfo.versionName;
    		    		
    		bo.getUsersList();
    		    		
    		deviceId = Settings.Secure.getString(this.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    		
    		SharedPreferences mySharedPreferences = this.getSharedPreferences(deviceId, Activity.MODE_PRIVATE);
    	    
    		Boolean showVersionNews = mySharedPreferences.getBoolean("showversionnews_" + version, true);		   
    		
    		String previousUserName = mySharedPreferences.getString("previoususername", "");
    		
    		// An empty stored name means there was no earlier user, so the current user stays as
    		// it was.
    		if (previousUserName.length() != 0) {		
    			pbpApp.setCurrentUser(bo.getUserByName(previousUserName));
    		}
    		
    		if (pbpApp.getCurrentFoodList() == null || pbpApp.getCurrentFoodList().size() == 0) {
    			ArrayList<Food> foodArrayList = bo.getFoodListByFoodCategoryId(-1);

 				pbpApp.setCurrentFoodList(foodArrayList);
 				
 				ArrayList<Food> foodFavoritesArrayList = (ArrayList<Food>) bo.getFoodListFavorites();
 				pbpApp.setCurrentFoodFavoritesList(foodFavoritesArrayList);
    		}
    	} catch (Exception ex) {}
	}
    
    public void launchRingDialog() {

        ringProgressDialog = ProgressDialog.show(LoadingLoginActivity.this, getString(R.string.pleasewait), getString(R.string.updatingdb), true);
        // Back can close the dialog, but the task keeps running and still opens login.
        ringProgressDialog.setCancelable(true);
        
        loading = new LongOperation();
        // doInBackground ignores the string argument.
        loading.execute("");

	}	
	
    public void launchBarDialog() {
		
		barProgressDialog = new ProgressDialog(LoadingLoginActivity.this);
			
		barProgressDialog.setTitle(getString(R.string.pleasewait));
		barProgressDialog.setMessage(getString(R.string.updatingdb));
		barProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		barProgressDialog.setProgress(0);
		barProgressDialog.setMax(100);
		barProgressDialog.show();
		
		// Create A new Thread Object And Overide the Run() Method
		new Thread(new Runnable() {

			public void run() {

				try {
					// Runs the same load as LongOperation, but on this worker thread and before
					// the bar loop starts.
					process();

					while (barProgressDialog.getProgress() <= barProgressDialog
							.getMax()) {
						Thread.sleep(2000);
						updateBarHandler.post(new Runnable() {
							public void run() {
								barProgressDialog.incrementProgressBy(2);
							}
						});
					}
				} catch (Exception e) {
				}
			};
		}).start();

	}    
	
	
	@Override
	protected void onResume() {
		super.onResume();		
		// Starts the load the first time the activity comes to the foreground; coming back while
		// it runs starts no second one. onPostExecute opens login and finishes the activity.
		if (loading == null)
			launchRingDialog();
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();		
		// A destroyed screen (left, or rebuilt on rotation) cancels its load, so only the screen
		// that runs on opens login, and its dialog goes with it.
		if (loading != null)
			loading.cancel(false);
		if (ringProgressDialog != null)
			ringProgressDialog.dismiss();
	}
	
	private class LongOperation  extends AsyncTask<String, Void, String> {
		
    	@Override
        protected String doInBackground(String... params) {
    		try {
    			// Both fields are set here on the worker thread, and process depends on them.
    			pbpApp = (PBPApplication)getApplicationContext();
    			bo = PBPBO.getInstance(context);				
	    		PackageInfo pInfo = getPackageManager()
	        			.getPackageInfo(getPackageName(), 0);
	    		String version = pInfo.versionName;
	    		    		
	    		bo.getUsersList();
	    		    		
	    		// The device's ANDROID_ID names the preferences file, so the stored keys are read
	    		// from a file tied to this device id.
	    		deviceId = Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	    		
	    		SharedPreferences mySharedPreferences = getSharedPreferences(deviceId, Activity.MODE_PRIVATE);
	    	    
	    		Boolean showVersionNews = mySharedPreferences.getBoolean("showversionnews_" + version, true);		   
	    		
	    		// Holds the name of the last user; when it is present, that user is looked up and
	    		// made current.
	    		String previousUserName = mySharedPreferences.getString("previoususername", "");
	    		
	    		if (previousUserName.length() != 0) {		
	    			pbpApp.setCurrentUser(bo.getUserByName(previousUserName));
	    		}
	    		
	    		// The lists load only when the application holds none, so reopening this screen in
	    		// the same process reuses them.
	    		if (pbpApp.getCurrentFoodList() == null || pbpApp.getCurrentFoodList().size() == 0) {
	    			ArrayList<Food> foodArrayList = bo.getFoodListByFoodCategoryId(-1);
	 				pbpApp.setCurrentFoodList(foodArrayList);
	 				
	 				ArrayList<Food> foodFavoritesArrayList = (ArrayList<Food>) bo.getFoodListFavorites();
	 				pbpApp.setCurrentFoodFavoritesList(foodFavoritesArrayList);	    		
	    		}
    		} catch (Exception ex) {}


			// The result is the same whether the load worked or an exception was swallowed, so
			// login opens either way.
			return "Executed";
     }

    	
        @Override
        protected void onPostExecute(String result) {
        	// Runs on the main thread and only for a task that was not cancelled, so a screen
        	// destroyed mid-load never opens login.
        	ringProgressDialog.dismiss();

        	Intent mainIntent = null;

        	mainIntent = new Intent(LoadingLoginActivity.this, login.class);
        	
            LoadingLoginActivity.this.startActivity(mainIntent);
            // Finishing removes this screen from the back stack, so pressing back from login does
            // not return to it.
            LoadingLoginActivity.this.finish(); 
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
   }	
	
}
