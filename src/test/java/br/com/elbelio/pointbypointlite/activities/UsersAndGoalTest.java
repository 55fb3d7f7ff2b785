/*
 * Tests drive the user and goal screens through their views and clicks, then check the results
 * through bo, device preferences and the app's current user and goal. Login writes
 * previoususername and the user's goal key to device preferences, and LoadingLoginActivity reads
 * them on the next start to select the same user. AsyncTasks are run inline where loading must
 * finish inside start.
 */
package br.com.elbelio.pointbypointlite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.elbelio.pointbypointlite.AppTestSupport;
import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.model.User;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Jobs login, newuser, updateuser, removeuser, setgoal and Calc, run through their screens. */
@RunWith(RobolectricTestRunner.class)
public class UsersAndGoalTest extends AppTestSupport {

	@Test
	public void loginChoosesTheUserAndTheNextStartRestoresItWithItsGoal() {
		// The user added first is first in the spinner and is selected when login opens.
		addUser("Ana", "F");
		addUser("Bruno", "M");
		devicePreferences().edit().putInt("Brunogoal", 30).commit();

		login main = start(login.class);
		Spinner users = (Spinner) main.findViewById(R.id.spinnerUserList);
		assertEquals("Ana", app.getCurrentUser().getUserName());
		users.setSelection(1);
		// Running the looper delivers the spinner's selection, which sets the current user, loads
		// goal 30 from preferences and stores previoususername.
		idle();
		assertEquals("Bruno", app.getCurrentUser().getUserName());
		assertEquals(30, app.getUserGoal());
		assertEquals("Bruno", devicePreferences().getString("previoususername", ""));

		// the next start: a fresh process knows no user
		app.setCurrentUser(null);
		// With the in-memory user and goal cleared, only the preferences remain, as in a new
		// process.
		app.setUserGoal(0);
		// Earlier intents are cleared so nextStarted finds the login intent from loading.
		shadowOf(app).clearNextStartedActivities();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		start(LoadingLoginActivity.class);
		main = start(login.class, nextStarted(login.class));
		assertEquals("Bruno", ((Spinner) main.findViewById(R.id.spinnerUserList)).getSelectedItem());
		assertEquals("Bruno", app.getCurrentUser().getUserName());
		assertEquals(30, app.getUserGoal());
	}

	@Test
	public void loginButtonsOpenEveryScreen() {
		loginAs("Ana", 20);
		login main = start(login.class);
		shadowOf(app).clearNextStartedActivities();
		// Labels and screens pair by index: each click must start the class at the same position.
		int[] labels = { R.string.label_new_user, R.string.label_update_user, R.string.label_remove_user,
				R.string.label_enter_consumption, R.string.label_day_history, R.string.label_historical_data,
				R.string.label_weight_control, R.string.label_food_table, R.string.label_food_category_table,
				R.string.label_manage_favorites, R.string.label_set_goal, R.string.label_calculator,
				R.string.label_set_reminders, R.string.label_purge_data, R.string.label_save_personal_data,
				R.string.label_restore_personal_data, R.string.label_help };
		Class<?>[] screens = { newuser.class, updateuser.class, removeuser.class, enterconsumption.class,
				viewdayhistory.class, viewhistoricaldata.class, weightcontrol.class, foodtablemenu.class,
				foodcategorytablemenu.class, manageFavorites.class, setgoal.class, Calc.class, setreminders.class,
				PurgeData.class, SavePersonalData.class, RestorePersonalData.class, help.class };
		// nextStarted consumes each intent, so every click must start exactly its own screen.
		for (int i = 0; i < labels.length; i++) {
			click(main, labels[i]);
			nextStarted(screens[i]);
		}
	}

	@Test
	public void newUserIsSavedWithGenderAndBirthDate() {
		newuser screen = start(newuser.class);
		((EditText) screen.findViewById(R.id.nameTxt)).setText("Carla");
		click(screen, R.string.label_female);
		// Months count from zero, so (1990, 2, 5) is 5 March 1990, shown as 3/5/1990 and stored as
		// 1990-03-05.
		pickDate(screen, new GregorianCalendar(1990, 2, 5));
		assertEquals("3/5/1990", ((TextView) screen.findViewById(R.id.birthDateTxt)).getText().toString().trim());
		click(screen, R.string.label_save);

		assertEquals(app.getString(R.string.newuseradded), lastToast());
		assertTrue(screen.isFinishing());
		User carla = bo.getUserByName("Carla");
		assertEquals("F", carla.getUserGender());
		assertEquals("1990-03-05", carla.getUserBirthDate());
	}

	@Test
	public void updateUserChangesGenderBirthDateAndHeight() {
		addUser("Ana", "F");
		// The second user is added as F so that choosing male is a real change, while the first
		// user must stay F.
		addUser("Bruno", "F");
		loginAs("Bruno", 20);
		updateuser screen = start(updateuser.class);
		assertEquals("Bruno", ((Spinner) screen.findViewById(R.id.spinnerUserList)).getSelectedItem());
		assertTrue(((CheckBox) screen.findViewById(R.id.femaleChk)).isChecked());
		assertEquals("1/1/1980", ((TextView) screen.findViewById(R.id.birthDateTxt)).getText().toString().trim());

		click(screen, R.string.label_male);
		// Month 11 is December: 24 December 1979, stored as 1979-12-24.
		pickDate(screen, new GregorianCalendar(1979, 11, 24));
		((EditText) screen.findViewById(R.id.heightTxt1)).setText("170");
		click(screen, R.string.label_update);

		assertEquals(app.getString(R.string.userupdated), lastToast());
		User bruno = bo.getUserByName("Bruno");
		assertEquals("M", bruno.getUserGender());
		assertEquals("1979-12-24", bruno.getUserBirthDate());
		assertEquals(170.0, bruno.getUserHeight(), 0.001);
		assertEquals("F", bo.getUserByName("Ana").getUserGender());
	}

	@Test
	public void removeUserDeletesTheCurrentUserOnly() {
		addUser("Ana", "F");
		loginAs("Bruno", 20);
		removeuser screen = start(removeuser.class);
		assertEquals("Bruno", ((Spinner) screen.findViewById(R.id.spinnerUserList)).getSelectedItem());
		// Remove acts on the user selected in the spinner, the one logged in, and leaves the other
		// user.
		click(screen, R.string.label_remove);

		assertEquals(app.getString(R.string.userremoved), lastToast());
		assertNull(bo.getUserByName("Bruno"));
		assertNotNull(bo.getUserByName("Ana"));
		assertEquals(1, bo.getUsersList().size());
	}

	@Test
	public void setGoalStoresTheGoalForTheUserAndShowsItAgain() {
		setgoal screen = start(setgoal.class);
		((EditText) screen.findViewById(R.id.setgoaltxt)).setText("25");
		click(screen, R.string.label_save);
		// With no user logged in, saving is refused and the screen stays open.
		assertEquals(app.getString(R.string.nouserselected), lastToast());
		assertFalse(screen.isFinishing());

		loginAs("Ana", 0);
		screen = start(setgoal.class);
		((EditText) screen.findViewById(R.id.setgoaltxt)).setText("25");
		click(screen, R.string.label_save);

		// The goal goes both to the user's preference key and to the app's in-memory goal.
		assertEquals(25, devicePreferences().getInt("Anagoal", 0));
		assertEquals(25, app.getUserGoal());
		assertTrue(screen.isFinishing());
		// The in-memory goal is cleared, so reopening must read 25 back from preferences and set
		// it in the app again.
		app.setUserGoal(0);
		screen = start(setgoal.class);
		assertEquals("25", ((EditText) screen.findViewById(R.id.setgoaltxt)).getText().toString());
		assertEquals(25, app.getUserGoal());
	}

	@Test
	public void calculatorShowsGoalBmiAndRangeAndHandsTheGoalToSetGoal() {
		loginAs("Bruno", 0);
		Calc calc = start(Calc.class);
		((EditText) calc.findViewById(R.id.etWeightCalc1)).setText("70");
		((EditText) calc.findViewById(R.id.etHeightCalc1)).setText("175");
		((EditText) calc.findViewById(R.id.etAgeCalc)).setText("40");
		click(calc, R.string.label_male);
		((Spinner) calc.findViewById(R.id.spLifeStyleCalc)).setSelection(1);
		idle();
		// Age 40 falls in the 30 to 60 band; this first run checks only the goal.
		calc.findViewById(R.id.btCalculateCalc).performClick();
		idle();
		// from 30 to 60: 11.6 * 70 + 879 = 1691; * 1.2 / 3.6 = 563.7; less 175: 389
		assertEquals("Goal: 389 pts/day", text(calc, R.id.txtGoalCalc));

		((EditText) calc.findViewById(R.id.etAgeCalc)).setText("25");
		calc.findViewById(R.id.btCalculateCalc).performClick();
		idle();

		// 15.3 * 70 + 679 = 1750; * 1.2 / 3.6 = 583.3; BMI 22.9 takes 175 off: 408
		assertEquals(1, ((TabHost) calc.findViewById(R.id.tabHost)).getCurrentTab());
		assertEquals("Goal: 408 pts/day", text(calc, R.id.txtGoalCalc));
		// BMI is 70 / 1.75² = 22.86, shown as 22.9.
		assertEquals("BMI : 22.9 (normal weight) ", text(calc, R.id.txtIMC));
		// The range is BMI 19 to 25 at 1.75 m: 19 × 3.0625 = 58.2 and 25 × 3.0625 = 76.6.
		assertEquals("Recommended weight: 58.2 Kgs to 76.6Kgs", text(calc, R.id.txtRecomendedWeight));
		assertEquals(View.VISIBLE, calc.findViewById(R.id.btSetGoal).getVisibility());

		// The button hands the computed 408 to the set-goal screen, and saving there stores it
		// under the user's goal key.
		calc.findViewById(R.id.btSetGoal).performClick();
		setgoal goal = start(setgoal.class, nextStarted(setgoal.class));
		assertEquals("408", ((EditText) goal.findViewById(R.id.setgoaltxt)).getText().toString());
		click(goal, R.string.label_save);
		assertEquals(408, devicePreferences().getInt("Brunogoal", 0));
	}

}
