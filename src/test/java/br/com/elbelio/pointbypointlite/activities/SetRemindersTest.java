/*
 * Tests the reminders screen, which turns water and eating reminders into calendar events handed
 * to the calendar app by an edit intent. It keeps each user's fields, toggles and event ids in
 * shared preferences PPP, under keys prefixed by the user's name. A Robolectric calendar provider
 * holds one event of the user's own with id 1, so the next event saved gets id 2. The tests play
 * the calendar app's part by inserting the handed event themselves, then check that switching a
 * reminder off removes that event and leaves the others.
 */
package br.com.elbelio.pointbypointlite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ToggleButton;

import br.com.elbelio.pointbypointlite.AppTestSupport;
import br.com.elbelio.pointbypointlite.R;

import com.android.providers.calendar.CalendarProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetRemindersTest extends AppTestSupport {
	/**
	 * The events table of the provider that calendar() registers.
	 */
	private static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");
	/**
	 * The order in which fill takes its six values: water first hour, last hour and interval, then
	 * the same for eating.
	 */
	private static final int[] FIELDS = { R.id.editTextFirstTimeWater, R.id.editTextLastTimeWater, R.id.editTextIntervalWater,
			R.id.editTextFirstTimeEat, R.id.editTextLastTimeEat, R.id.editTextIntervalEat };

	/** The device's calendar, holding one event of the user's own. */
	@Before
	public void calendar() {
		// Registering the provider under its authority lets resolver calls on EVENTS reach it;
		// each test gets a fresh one.
		Robolectric.setupContentProvider(CalendarProvider.class, CalendarProvider.AUTHORITY);
		ContentValues own = new ContentValues();
		own.put("calendar_id", 1);
		own.put("title", "dentist");
		// This event takes _id 1, and the id assertions depend on it.
		app.getContentResolver().insert(EVENTS, own);
	}

	@Test
	public void remindersGoToTheCalendarAndAreKeptPerUser() {
		loginAs("Maria", 26);
		setreminders screen = start(setreminders.class);
		assertEquals(26, app.getUserGoal());
		// Water from 8 to 20 every 4 hours gives hours 8,12,16,20; eating from 10 to 22 every 6
		// gives 10,16,22.
		fill(screen, "8", "20", "4", "10", "22", "6");
		toggle(screen, R.id.toggleButtonWater).setChecked(true);
		click(screen, R.string.label_save);
		// The water rule ends at hour 20 one year ahead; the eating rule checked later runs five
		// years.
		Intent handed = handedEvent("8,12,16,20", 20, 1);
		assertEquals(screen.getString(R.string.itstime) + " " + screen.getString(R.string.drinkwater), handed.getStringExtra("title"));
		assertTrue(screen.isFinishing());
		// The id is stored before any event is saved: 2 is the id the next event is expected to
		// take.
		assertEquals(2, prefs().getLong("MariaEventIdWater", 0));
		// the calendar app saves the event it was handed
		ContentValues event = new ContentValues();
		event.put("calendar_id", 1);
		event.put("title", handed.getStringExtra("title"));
		event.put("description", handed.getStringExtra("description"));
		event.put("rrule", handed.getStringExtra("rrule"));
		// The saved event takes id 2, the id already stored for water.
		assertEquals("2", app.getContentResolver().insert(EVENTS, event).getLastPathSegment());

		// Reopening the screen shows the values stored for this user.
		screen = start(setreminders.class);
		String[] shown = new String[FIELDS.length];
		for (int i = 0; i < FIELDS.length; i++)
			shown[i] = ((EditText) screen.findViewById(FIELDS[i])).getText().toString();
		assertEquals("8 20 4 10 22 6", String.join(" ", shown));
		assertTrue(toggle(screen, R.id.toggleButtonWater).isChecked());
		assertFalse(toggle(screen, R.id.toggleButtonEat).isChecked());
		toggle(screen, R.id.toggleButtonWater).setChecked(false);
		toggle(screen, R.id.toggleButtonEat).setChecked(true);
		click(screen, R.string.label_save);
		assertEquals(screen.getString(R.string.itstime) + " " + screen.getString(R.string.eat), handedEvent("10,16,22", 22, 5).getStringExtra("title"));
		// Switching water off removed event 2; the eating event was not saved, so only event 1
		// remains.
		assertEquals("1", eventIds());
		// The value -1 marks a reminder with no event, and eating now holds the next expected id,
		// 2.
		assertEquals(-1, prefs().getLong("MariaEventIdWater", 0));
		assertEquals(2, prefs().getLong("MariaEventIdEat", 0));

		// Another user sees empty fields and toggles off, because everything is stored under the
		// user's name.
		loginAs("Joao", 30);
		screen = start(setreminders.class);
		assertEquals("", ((EditText) screen.findViewById(R.id.editTextFirstTimeWater)).getText().toString());
		assertFalse(toggle(screen, R.id.toggleButtonEat).isChecked());

		loginAs("Maria", 26);
		screen = start(setreminders.class);
		toggle(screen, R.id.toggleButtonEat).setChecked(false);
		click(screen, R.string.label_save);
		// Switching the last reminder off hands nothing to the calendar app.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(-1, prefs().getLong("MariaEventIdEat", 0));
		assertEquals("0", prefs().getString("MariaToggleEat", ""));
	}

	@Test
	public void onlyASwitchedOnReminderNeedsItsHoursAndAnInterval() {
		loginAs("Maria", 26);
		setreminders screen = start(setreminders.class);
		// With no reminder switched on, saving needs no fields, closes the screen and stores the
		// toggle as "0".
		click(screen, R.string.label_save);
		assertTrue(screen.isFinishing());
		assertEquals("0", prefs().getString("MariaToggleWater", ""));

		screen = start(setreminders.class);
		toggle(screen, R.id.toggleButtonWater).setChecked(true);
		// An empty interval and an interval of 0 are both refused; the screen stays open and the
		// toggle is not stored.
		for (String interval : new String[] { "", "0" }) {
			fill(screen, "8", "20", interval, "", "", "");
			click(screen, R.string.label_save);
			assertEquals(screen.getString(R.string.invalidreminder), lastToast());
			assertFalse(screen.isFinishing());
			assertEquals("0", prefs().getString("MariaToggleWater", ""));
		}
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void anEventTheCalendarAppDidNotSaveLeavesOthersAlone() {
		loginAs("Maria", 26);
		setreminders screen = start(setreminders.class);
		fill(screen, "8", "20", "4", "10", "22", "6");
		toggle(screen, R.id.toggleButtonWater).setChecked(true);
		click(screen, R.string.label_save);
		// the user leaves the calendar app's editor unsaved; another app's event takes the next id
		ContentValues other = new ContentValues();
		other.put("calendar_id", 1);
		other.put("title", "meeting");
		app.getContentResolver().insert(EVENTS, other);

		screen = start(setreminders.class);
		toggle(screen, R.id.toggleButtonWater).setChecked(false);
		click(screen, R.string.label_save);
		// Event 2 belongs to another app, so switching water off leaves both events.
		assertEquals("1 2", eventIds());
	}

	private SharedPreferences prefs() {
		return app.getSharedPreferences("PPP", Context.MODE_PRIVATE);
	}

	/**
	 * Expects six values, one per field in FIELDS order; fewer throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static void fill(setreminders screen, String... values) {
		for (int i = 0; i < FIELDS.length; i++)
			((EditText) screen.findViewById(FIELDS[i])).setText(values[i]);
	}

	private static ToggleButton toggle(setreminders screen, int id) {
		return (ToggleButton) screen.findViewById(id);
	}

	/** The event handed to the calendar app: a moment at each hour, repeated up to the last hour in some years. */
	private Intent handedEvent(String hours, int lastHour, int years) {
		// The next started activity must be the edit intent; a null one makes getAction throw.
		Intent handed = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, handed.getAction());
		assertEquals("vnd.android.cursor.item/event", handed.getType());
		Calendar end = Calendar.getInstance();
		// The end is today's month and day, years ahead, at lastHour:00 local time; seconds are
		// left as they are but the format drops them.
		end.set(end.get(Calendar.YEAR) + years, end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH), lastHour, 0);
		SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd'T'HHmm", Locale.US);
		// UNTIL is written in UTC, so the local end time is converted before comparing.
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		String rrule = handed.getStringExtra("rrule");
		// startsWith allows more rule parts after UNTIL; the rrule is the failure message.
		assertTrue(rrule, rrule.startsWith("FREQ=DAILY;BYHOUR=" + hours + ";BYMINUTE=0;UNTIL=" + utc.format(end.getTime())));
		// Equal begin and end times make each occurrence zero-length.
		assertEquals(handed.getLongExtra("beginTime", 0), handed.getLongExtra("endTime", -1));
		return handed;
	}

	private String eventIds() {
		StringBuilder ids = new StringBuilder();
		// Sorting by _id lists the ids in ascending order, space-separated, such as "1 2".
		try (Cursor c = app.getContentResolver().query(EVENTS, new String[] { "_id" }, null, null, "_id")) {
			while (c.moveToNext())
				ids.append(ids.length() == 0 ? "" : " ").append(c.getLong(0));
		}
		return ids.toString();
	}
}
