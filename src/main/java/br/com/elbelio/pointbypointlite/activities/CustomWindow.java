package br.com.elbelio.pointbypointlite.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import br.com.elbelio.pointbypointlite.R;

/**
 * The custom title must be requested before setContentView and the title layout set after it.
 */
public class CustomWindow extends Activity {
	 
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
