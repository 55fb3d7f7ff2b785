/*
 * Tests the start-up path: splash, then FullVersionActivity, then LoadingLoginActivity, then
 * login, checking the app's starting counter and that the stored user and goal come back. It also
 * checks that loading opens login only once across lifecycle changes, that the database builds
 * under a "fa" locale, and that a version 70 database is upgraded.
 */
package br.com.elbelio.pointbypointlite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Spinner;

import br.com.elbelio.pointbypointlite.AppTestSupport;
import br.com.elbelio.pointbypointlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	@Test
	public void splashLeadsThroughLoadingToLoginWithTheStoredUser() throws Exception {
		addUser("Maria", "F");
		// A user's goal is stored under the user's name followed by "goal".
		devicePreferences().edit().putInt("Mariagoal", 26).commit();

		start(SplashScreen.class);
		Intent next = null;
		// The splash starts the next screen on its own after some time, so this polls up to 50
		// times every 100 ms, about five seconds.
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(FullVersionActivity.class.getName(), next.getComponent().getClassName());
		// The starting counter is 1 while the full-version screen shows; goOn brings it back to 0.
		assertEquals(1, app.getStarting());

		FullVersionActivity full = start(FullVersionActivity.class, next);
		full.goOn(null);
		assertEquals(0, app.getStarting());

		// AsyncTasks now run at once on the calling thread, so loading finishes inside start.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		start(LoadingLoginActivity.class, nextStarted(LoadingLoginActivity.class));
		login main = start(login.class, nextStarted(login.class));

		Spinner users = (Spinner) main.findViewById(R.id.spinnerUserList);
		assertEquals(1, users.getCount());
		assertEquals("Maria", users.getSelectedItem());
		assertEquals("Maria", app.getCurrentUser().getUserName());
		assertEquals(26, app.getUserGoal());
	}

	@Test
	public void loadingOpensLoginOnceWhenLeftAndRebuilt() {
		java.util.List<Runnable> tasks = new java.util.ArrayList<>();
		// Tasks are queued instead of run, so loading's work stays pending through pause, resume
		// and recreate.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		// left and come back to, then rebuilt (a rotation), all while loading
		ActivityController<LoadingLoginActivity> loading = Robolectric.buildActivity(LoadingLoginActivity.class).setup();
		loading.pause().resume();
		loading.recreate();
		// The queued work runs only after the rebuild, and idle then delivers its results.
		tasks.forEach(Runnable::run);
		idle();
		nextStarted(login.class);
		// nextStarted consumed the one login intent, and no second one follows.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "fa")
	public void theDatabaseIsBuiltWhateverDigitsTheLanguageWrites() {
		assertEquals(12, bo.getFoodList().size());
	}

	@Test
	public void aDatabaseFromBeforeFavoritesIsUpgradedWithItsFoods() {
		app.getDatabasePath("PBP.db").getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("PBP.db"), null);
		old.execSQL("CREATE TABLE Food (foodID INTEGER PRIMARY KEY AUTOINCREMENT, foodName TEXT NOT NULL,"
				+ " foodCategoryID INTEGER, foodPoints REAL, foodCustom INTEGER, foodLanguage TEXT)");
		old.execSQL("INSERT INTO Food VALUES (100, 'Tapioca', 1, 2, 1, 'en')");
		// Version 70 makes the helper upgrade the file on first open; the count of 13 is the fresh
		// database's 12 foods plus the kept Tapioca row.
		old.setVersion(70);
		old.close();
		assertEquals(13, bo.getFoodList().size());
		// The old custom food is kept but is not a favorite.
		assertEquals(0, bo.getFoodListFavorites().size());
	}
}
