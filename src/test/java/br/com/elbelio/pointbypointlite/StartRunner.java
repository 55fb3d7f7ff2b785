/*
 * Runs the app's start screens under Robolectric in one loop. Each pass builds the activity named
 * by the last started intent, idles the main looper, prints the screen's name, then takes the next
 * intent the app started. The loop ends at login, where it lists the spinner's users, or fails
 * when no further screen is started.
 */
package br.com.elbelio.pointbypointlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Spinner;

import br.com.elbelio.pointbypointlite.activities.FullVersionActivity;
import br.com.elbelio.pointbypointlite.activities.SplashScreen;
import br.com.elbelio.pointbypointlite.activities.login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start, run by the README's command (not part of the test suite): Robolectric plays the
 * device, the app runs from SplashScreen and this runner follows the intents the app itself
 * starts, printing each screen, up to login. It presses "go on" on FullVersionActivity, as a
 * person would, and nothing else.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Screens that name preferences files by device id find this id.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		// AsyncTasks run at once on the calling thread, so their results are in place when the
		// looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Registers the calendar provider, so screens that query it during start-up have one to
		// talk to.
		Robolectric.setupContentProvider(com.android.providers.calendar.CalendarProvider.class, com.android.providers.calendar.CalendarProvider.AUTHORITY);

		Intent intent = new Intent(app, SplashScreen.class);
		while (intent != null) {
			// The class comes from the intent's component, so only explicit intents can be
			// followed.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity screen = Robolectric.buildActivity(type, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("screen: " + type.getSimpleName());
			if (screen instanceof login) {
				Spinner users = (Spinner) screen.findViewById(R.id.spinnerUserList);
				System.out.println("users: " + users.getCount());
				for (int i = 0; i < users.getCount(); i++)
					System.out.println("  " + users.getItemAtPosition(i));
				return;
			}
			// goOn does not use its view, so the call passes null.
			if (screen instanceof FullVersionActivity)
				((FullVersionActivity) screen).goOn(null);
			intent = shadowOf(app).getNextStartedActivity();
			// Waits up to 50 × 100 ms, that is 5 s, for a screen that starts the next one from
			// another thread or after a delay.
			for (int i = 0; i < 50 && intent == null; i++) {
				Thread.sleep(100);
				intent = shadowOf(app).getNextStartedActivity();
			}
		}
		throw new AssertionError("the app stopped before login");
	}
}
