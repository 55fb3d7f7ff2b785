package br.com.elbelio.pointbypointlite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import br.com.elbelio.pointbypointlite.AppTestSupport;
import br.com.elbelio.pointbypointlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

	@Test
	public void splashLeadsThroughLoadingToLoginWithTheStoredUser() throws Exception {
		addUser("Maria", "F");
		devicePreferences().edit().putInt("Mariagoal", 26).commit();

		start(SplashScreen.class);
		Intent next = null;
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			next = shadowOf(app).getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(FullVersionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, app.getStarting());

		FullVersionActivity full = start(FullVersionActivity.class, next);
		full.goOn(null);
		assertEquals(0, app.getStarting());

		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		start(LoadingLoginActivity.class, nextStarted(LoadingLoginActivity.class));
		login main = start(login.class, nextStarted(login.class));

		Spinner users = (Spinner) main.findViewById(R.id.spinnerUserList);
		assertEquals(1, users.getCount());
		assertEquals("Maria", users.getSelectedItem());
		assertEquals("Maria", app.getCurrentUser().getUserName());
		assertEquals(26, app.getUserGoal());
	}
}
