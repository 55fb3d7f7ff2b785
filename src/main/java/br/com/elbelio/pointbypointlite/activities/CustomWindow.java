package br.com.elbelio.pointbypointlite.activities;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Window;

import br.com.elbelio.pointbypointlite.R;

/**
 * The custom title must be requested before setContentView and the title layout set after it.
 */
public class CustomWindow extends Activity {
	 
	/**
	 * Returns ANDROID_ID, or a fixed string built with Build.PRODUCT when that is null. It names
	 * the preferences file of the goals, the version news flag and the EULA answer, which every
	 * screen opens by this name.
	 */
	public String getandroidid()
	{
		String AndroidID = Settings.Secure.getString(getContentResolver(),  Settings.Secure.ANDROID_ID);
		if (AndroidID == null)
		{
			AndroidID = "a23456790112345b";
			AndroidID = "xxxx"+ Build.PRODUCT + AndroidID;
		}
		return AndroidID;
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        //Ask the window manager to behave according to
        // a custom window title
       requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
       
        // Inflate your view
        setContentView(R.layout.activity_main);
 
        // Set up your customization 
       getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.window_title);
    }
}
