/*
 * Main menu screen. onCreate wires the user spinner and may start the version-news screen and the
 * EULA screen over it, depending on flags in the device-id preferences. onResume rebuilds the
 * spinner from PBPBO's user list and restores the current user. selectUser is reached from both
 * the spinner and onResume; it sets the current user and goal in PBPApplication and saves the name
 * for the next start. Every other public method is a button handler that starts one screen with an
 * explicit Intent.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;
import br.com.elbelio.pointbypointlite.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Main screen. The spinner chooses the current user, and each button opens one screen.
 */
public class login extends CustomWindow {
	private static final String TAG = "PBPMainLogin";

	private PBPBO bo;
	private PBPApplication pbpApp;
	private Spinner spinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		this.pbpApp = (PBPApplication) getApplicationContext();
		this.bo = PBPBO.getInstance(getApplicationContext());
		// The device language is stored on every create, so a language change takes effect when
		// this screen is next created.
		this.pbpApp.setCurrentLanguage(Locale.getDefault().getLanguage());

		this.spinner = (Spinner) findViewById(R.id.spinnerUserList);
		// Fires when the person picks a user. It can also fire after onResume sets the selection,
		// in which case selectUser does the same work again.
		this.spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectUser(parent.getItemAtPosition(position).toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Both start-up checks below read the preferences named by getandroidid().
		SharedPreferences mySharedPreferences = getSharedPreferences(getandroidid(), Activity.MODE_PRIVATE);
		try {
			// The flag is keyed by versionName, so each new version name shows its news until that
			// flag is stored; the default true covers a flag that was never written.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			// newversionstartup sets this flag to false once shown.
			if (mySharedPreferences.getBoolean("showversionnews_" + version, true)) {
				startActivity(new Intent(this, newversionstartup.class));
			}
		} catch (NameNotFoundException e) {
			Log.e(TAG, "Package not found: " + e.getLocalizedMessage());
		}
		// appjoltcustomeula stores 1 or 0, so a missing key means the EULA was never answered.
		if (!mySharedPreferences.contains("acceptAppjoltEULA")) {
			// When both checks apply, this is started after the news screen, so it is the later of
			// the two.
			startActivity(new Intent(this, appjoltcustomeula.class));
		}
	}

	/**
	 * Refills the spinner, so a user just created or removed shows, and preselects the current
	 * user. With no users nothing is selected and there is no current user.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Read again on every resume, so users added, changed or removed on other screens appear
		// on return.
		List<User> listUsers = this.bo.getUsersList();
		ArrayList<String> spinnerArray = new ArrayList<String>();
		// A null list is treated as no users.
		if (listUsers != null) {
			for (User user : listUsers)
				spinnerArray.add(user.getUserName());
		}
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.spinner.setAdapter(spinnerArrayAdapter);

		if (spinnerArray.isEmpty()) {
			// With no users, the current user is cleared so other screens see none.
			this.pbpApp.setCurrentUser(null);
		} else {
			int index = 0;
			User currentUser = this.pbpApp.getCurrentUser();
			// Keeps the current user selected if the name is still listed, otherwise falls back to
			// the first. With users [Ana, Bo] and Bo current, index is 1; if Bo was removed, index
			// 0 selects Ana.
			if (currentUser != null && spinnerArray.indexOf(currentUser.getUserName()) >= 0)
				index = spinnerArray.indexOf(currentUser.getUserName());
			this.spinner.setSelection(index);
			// Called directly so the current user and goal are set before onResume returns, not
			// only when the spinner listener runs.
			selectUser(spinnerArray.get(index));
		}
	}

	/**
	 * Makes the named user the current one, remembers the name for LoadingLoginActivity and loads
	 * the user's goal as setgoal stores it.
	 */
	private void selectUser(String userName) {
		User user = this.bo.getUserByName(userName);
		// An unknown name leaves the current user and goal unchanged.
		if (user == null)
			return;
		this.pbpApp.setCurrentUser(user);

		// Opened by the bare ANDROID_ID, as LoadingLoginActivity reads it.
		String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// commit writes synchronously, so the name is stored before any screen started next reads
		// it.
		SharedPreferences.Editor editor = getSharedPreferences(deviceId, Activity.MODE_PRIVATE).edit();
		editor.putString("previoususername", userName);
		editor.commit();

		SharedPreferences goalPreferences = getSharedPreferences(getandroidid(), Activity.MODE_PRIVATE);
		// Defaults to 0 when no goal was ever stored for this name.
		this.pbpApp.setUserGoal(goalPreferences.getInt(userName + "goal", 0));
	}

	/**
	 * Each handler below starts one screen and leaves this one in place, so returning to it runs
	 * onResume again and refreshes the users.
	 */
	public void newUser(View view) {
		Intent intent = new Intent(this, newuser.class);
		startActivity(intent);
	}

	public void updateUser(View view) {
		Intent intent = new Intent(this, updateuser.class);
		startActivity(intent);
	}

	public void removeUser(View view) {
		Intent intent = new Intent(this, removeuser.class);
		startActivity(intent);
	}

	public void enterConsumption(View view) {
		Intent intent = new Intent(this, enterconsumption.class);
		startActivity(intent);
	}

	public void viewDayHistory(View view) {
		Intent intent = new Intent(this, viewdayhistory.class);
		startActivity(intent);
	}

	public void viewHistoricalData(View view) {
		Intent intent = new Intent(this, viewhistoricaldata.class);
		startActivity(intent);
	}

	public void weightControl(View view) {
		Intent intent = new Intent(this, weightcontrol.class);
		startActivity(intent);
	}

	public void foodTableMenu(View view) {
		Intent intent = new Intent(this, foodtablemenu.class);
		startActivity(intent);
	}

	public void foodCategoryTableMenu(View view) {
		Intent intent = new Intent(this, foodcategorytablemenu.class);
		startActivity(intent);
	}

	public void manageFavorites(View view) {
		Intent intent = new Intent(this, manageFavorites.class);
		startActivity(intent);
	}

	public void setGoal(View view) {
		Intent intent = new Intent(this, setgoal.class);
		startActivity(intent);
	}

	public void calculator(View view) {
		Intent intent = new Intent(this, Calc.class);
		startActivity(intent);
	}

	public void setReminders(View view) {
		Intent intent = new Intent(this, setreminders.class);
		startActivity(intent);
	}

	public void purgeData(View view) {
		Intent intent = new Intent(this, PurgeData.class);
		startActivity(intent);
	}

	public void savePersonalData(View view) {
		Intent intent = new Intent(this, SavePersonalData.class);
		startActivity(intent);
	}

	public void restorePersonalData(View view) {
		Intent intent = new Intent(this, RestorePersonalData.class);
		startActivity(intent);
	}

	public void help(View view) {
		Intent intent = new Intent(this, help.class);
		startActivity(intent);
	}
}
