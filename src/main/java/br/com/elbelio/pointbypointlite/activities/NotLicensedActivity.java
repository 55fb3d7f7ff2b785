/*
 * Shows the text passed in the "info" extra and offers two buttons. One opens the store page for
 * this app's package and the other closes the screen. Errors in onCreate and onDestroy are logged
 * rather than thrown.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.elbelio.pointbypointlite.R;

public class NotLicensedActivity extends CustomWindow {
	private PBPApplication pbpApp;
	
	@Override
    protected void onDestroy() {
		try {
			super.onDestroy();
		} catch (Exception ex) {
			Log.i("onDestroy", "Error - " + ex.getMessage() + " :: " + ex.getCause() + " :: " + ex.getStackTrace());
		}
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
	        super.onCreate(savedInstanceState);
	        
	        setContentView(R.layout.notlicensed);
	        
	        Bundle extras = getIntent().getExtras();
	        // If the intent carries no extras this throws; the catch logs it, and the screen stays
	        // without text or button handlers.
	        final String info = extras.getString("info");
	
	        pbpApp = (PBPApplication)getApplicationContext();
	        
	        TextView txtInfo = (TextView)findViewById(R.id.txtInfo);
	        txtInfo.setText(info);
	        
	        Button btnGoToMarket = (Button)findViewById(R.id.btnGoToMarket);
	        btnGoToMarket.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// The address carries this app's own package name, so it points at this app's
	            	// own store page.
	            	Intent marketIntent = new Intent(Intent.ACTION_VIEW, 
	            			Uri.parse("http://market.android.com/details?id=" + getPackageName()));
	
	                startActivity(marketIntent);	     				       	
	
	            }
	        });	 
	        
	        Button btnQuit = (Button)findViewById(R.id.btnQuit);
	        btnQuit.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
					NotLicensedActivity.this.finish();             	
	            }
	        });	 	           
        } catch (Exception ex) {
			Log.i("onCreate", "Error - " + ex.getMessage() + " :: " + ex.getCause() + " :: " + ex.getStackTrace());
        }

    }
    
    /**
     * Public with a View argument so a layout onClick attribute can call it; it finishes the
     * screen just like the Quit button.
     */
    public void back(View v){
    	finish();
    }
    
}
