/*
 * Shows the news text for the installed version in a WebView. On creation it also records in
 * SharedPreferences that this version's news has been shown. The preferences file is named by
 * getandroidid(), and the key joins "showversionnews_" with the package versionName, so each new
 * versionName starts with no stored flag. Both back and nextPage simply close the screen.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;

public class newversionstartup extends CustomWindow {
	private static final String TAG = "PBPHelp";

	private PBPBO bo;
	private Context context;
	private PBPApplication pbpApp;
	private int currentPage = 0;
	WebView helpText;
	String text;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newversionstartup);
		this.pbpApp = (PBPApplication) getApplicationContext();
        this.context = getApplicationContext();
        
        this.helpText = (WebView) findViewById(R.id.webView1);
        showPage(R.string.newversionnews);
        
        Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 

        try 
        {
			// Any exception while reading the package info or writing the flag is caught without
			// action, so the news page still shows.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pInfo.versionName;
			
			String deviceId = getandroidid();
			
		    SharedPreferences mySharedPreferences = getSharedPreferences(deviceId, MODE_PRIVATE);  
		    SharedPreferences.Editor editor = mySharedPreferences.edit();  
		    
		    // mark the news of this version as already shown
		    editor.putBoolean("showversionnews_"+version, false);
		    editor.commit();
		    
		} 
        catch (Exception e) 
        {
			
		}
        
	}
	
	
	public void back(View view)
    {
    	finish();
    }
	
	public void showPage(int item)
	{
		this.helpText.getSettings().setJavaScriptEnabled(false);
	    // The string resource is wrapped in a minimal HTML page with a null base URL, and
	    // JavaScript is switched off right before loading it.
	    this.helpText.loadDataWithBaseURL(null, "<html><head></head><body>"+getString(item)+"</body></html>", "text/html", "utf-8", null);
	}
	
	public void nextPage(View view)
	{
		finish();
	}
}
