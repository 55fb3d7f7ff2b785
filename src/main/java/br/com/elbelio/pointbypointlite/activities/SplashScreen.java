/*
 * Shows the splash layout for up to two seconds, then marks the application as starting and opens
 * FullVersionActivity. A background thread waits on its own monitor. A touch wakes it early
 * through notifyAll on that same thread object. onDestroy interrupts it, so a destroyed splash
 * screen opens nothing.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import br.com.elbelio.pointbypointlite.R;

public class SplashScreen extends CustomWindow {

	private Context context;
	private Thread mSplashThread;
	private SplashScreen splashScreen;
	private PBPApplication pbpApp;

    @Override
    protected void onDestroy() {

    	/*
    	 * onDestroy function implementation.
    	 * */

    	try{

    		super.onDestroy();
    		// If the wait has already ended, the interrupt has no effect on the navigation that
    		// has been started.
    		mSplashThread.interrupt();
    	}
    	catch(Exception ex){
    		Log.i("onDestroy", "Error - " + ex.getMessage() + " :: " + ex.getCause() + " :: " + ex.getStackTrace());
    	}
    }
    
	public void onCreate(Bundle icicle) {
		try{

			super.onCreate(icicle);

			context = getApplicationContext();
			setContentView(R.layout.splash);

			splashScreen = this;

			pbpApp = ((PBPApplication)this.getApplicationContext());

			mSplashThread =  new Thread() {
				public void run() {
					try {
						// Inside the anonymous Thread, this is mSplashThread itself, the same
						// monitor that onTouchEvent notifies.
						synchronized(this){
							// Wait given period of time or exit on touch
							wait(2000);
						}
					}
					catch(InterruptedException ex){
						// the screen was destroyed while waiting: it opens nothing
						return;
					}

					Intent intent = new Intent();

					// The starting flag is set before FullVersionActivity starts, so that activity
					// can read it.
					pbpApp.setStarting(1);

					intent = new Intent(SplashScreen.this, FullVersionActivity.class);

					startActivity(intent);

					SplashScreen.this.finish();
				}
			};
			mSplashThread.start();

		}catch(Exception ex){
			Log.i("onCreate", "Error - " + ex.getMessage() + " :: " + ex.getCause() + " :: " + ex.getStackTrace());

			// If setup failed after the thread was built, this tries to start it once more. A null
			// or already-started thread throws, and the error is only logged.
			try{
				mSplashThread.start();
			}
			catch(Exception ex2){
				Log.i("onCreate", "Error - " + ex2.getMessage() + " :: " + ex2.getCause() + " :: " + ex2.getStackTrace());

			}
		}
	}

	@Override 
	public boolean onTouchEvent(MotionEvent evt){
		
		try{

			if(evt.getAction() == MotionEvent.ACTION_DOWN){
				// Must synchronise on the thread object before calling notifyAll, or Java throws
				// IllegalMonitorStateException.
				synchronized(mSplashThread){
					mSplashThread.notifyAll();
				}
			}
			return true;
			
		}catch(Exception ex){
			Log.i("onTouchEvent", "Error - " + ex.getMessage() + " :: " + ex.getCause() + " :: " + ex.getStackTrace());
		}
		
		return false;
	}
}
