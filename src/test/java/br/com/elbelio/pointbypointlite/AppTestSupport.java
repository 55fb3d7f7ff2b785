/*
 * Base of the Robolectric tests. Before each test it fixes the device id and resets the PBPBO
 * singleton, so the test gets a database object bound to its own application, kept in bo. Helpers
 * then add users, make one current with a goal, start activities and read back what they did: the
 * next started intent, the last toast, and row and text contents. start, click and pickDate idle
 * the main looper, so work the screen posted is done before the test checks it.
 */
package br.com.elbelio.pointbypointlite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;


import br.com.elbelio.pointbypointlite.activities.PBPApplication;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.User;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The host's part shared by the tests: a device id, a fresh PBPBO, and following intents. */
public abstract class AppTestSupport {
	/**
	 * Written into ANDROID_ID, and used as the name of the preferences file that screens open by
	 * device id.
	 */
	public static final String DEVICE_ID = "0123456789abcdef";

	protected PBPApplication app;
	protected PBPBO bo;

	@Before
	public void setUpHost() throws Exception {
		app = (PBPApplication) RuntimeEnvironment.getApplication();
		// Set before PBPBO is created, so anything that reads the id during the test gets this
		// value.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
		// Clears the private static instance by reflection; otherwise getInstance would keep the
		// object from an earlier test, tied to that test's application.
		Field instance = PBPBO.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		bo = PBPBO.getInstance(app);
	}

	/** The preferences file named by the device id, as setgoal and login open it. */
	protected SharedPreferences devicePreferences() {
		return app.getSharedPreferences(DEVICE_ID, Context.MODE_PRIVATE);
	}

	protected User addUser(String name, String gender) {
		User user = new User();
		user.setUserName(name);
		user.setUserGender(gender);
		user.setUserBirthDate("1980-01-01");
		user.setUserHeight(0);
		user.setUserWeight(0);
		bo.insertUser(user);
		// Read back by name, so the returned user is the stored record, id included.
		return bo.getUserByName(name);
	}

	/** Makes the named user current, with a goal, as login does on choosing it. */
	protected User loginAs(String name, int goal) {
		User user = bo.getUserByName(name);
		// A name not yet stored is first added as a user with gender M.
		if (user == null)
			user = addUser(name, "M");
		// Same key that login's selectUser reads (name plus "goal"), so a login screen started
		// later finds this goal.
		devicePreferences().edit().putInt(name + "goal", goal).commit();
		app.setCurrentUser(user);
		app.setUserGoal(goal);
		return user;
	}

	/** Today moved by the given number of days. */
	protected static Calendar cal(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return c;
	}

	/** That day as the database stores it, yyyy-MM-dd. */
	protected static String day(int offset) {
		return new SimpleDateFormat("yyyy-MM-dd").format(cal(offset).getTime());
	}

	protected <T extends Activity> T start(Class<T> type) {
		// Uses a plain Intent for the class, with no extras.
		return start(type, new Intent(app, type));
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs create, start, post-create and resume, so the screen is showing when it is
		// returned.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller.get();
	}

	/** The next activity the app started, checked against the expected screen. */
	protected Intent nextStarted(Class<?> expected) {
		// Each call takes one intent off the queue, so a second call sees the next one, or null.
		Intent next = shadowOf(app).getNextStartedActivity();
		org.junit.Assert.assertNotNull("no activity started, expected " + expected.getSimpleName(), next);
		org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks the button showing the given label, through its bound handler, as a person would. */
	protected void click(Activity screen, int label) {
		// Searches the whole window, starting at the decor view.
		View button = find(screen.getWindow().getDecorView(), screen.getString(label));
		org.junit.Assert.assertNotNull("no button " + screen.getString(label), button);
		// performClick runs whatever handler the button has, including one bound in the layout.
		button.performClick();
		idle();
	}

	private static View find(View view, String label) {
		// Depth-first with children in order, so the first button in layout order with exactly
		// that text wins.
		if (view instanceof Button && label.contentEquals(((Button) view).getText()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), label);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Opens the screen's date dialog with its button and sets the date, as a user does. */
	protected void pickDate(Activity screen, Calendar date) {
		screen.findViewById(R.id.changeDateBtn).performClick();
		idle();
		// Assumes the latest dialog is the date picker the button just opened.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months are zero-based, as updateDate expects, so they pass straight through.
		dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Whether the row's box shows checked when the list builds the row again, as on scrolling back. */
	protected static boolean checked(ListView list, int position) {
		// getView with no view to reuse builds a new row, so the box reflects the adapter's state
		// rather than a view that was clicked.
		return ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.selectCheckBox)).isChecked();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
