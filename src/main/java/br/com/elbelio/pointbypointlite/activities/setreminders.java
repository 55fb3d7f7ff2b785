/*
 * Lets the current user switch on or off two daily calendar reminders, one to drink water and one
 * to eat, each repeating every interval hour from a first hour to a last hour. onCreate fills the
 * form from per-user values in the "PPP" shared preferences, whose keys are the user name plus a
 * fixed suffix. SetReminders checks the switched-on reminders, deletes any stored event that is
 * switched off or about to be replaced, builds the hour list and creates the new event. Below SDK
 * 14 the event is inserted into the provider directly; from SDK 14 it goes through a calendar
 * Intent. The form and the event ids are then saved and the screen closes. eventIdWater and
 * eventIdEat carry the event ids between these steps, with -1 meaning no event is recorded.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.business.PBPBO;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class setreminders extends CustomWindow {

    static final int DATE_DIALOG_ID = 0;
    private PBPApplication pbpApp;
    private PBPBO bo;
    private Context context;
    private TextView dateDisplay;
    private Button changeDateBtn;
    private int mYear;
    private int mMonth;
    private int mDay;
    private static final String TAG = "PBPUpdateFood";
    /**
     * Id of the water reminder's calendar event, loaded in onCreate and saved by SetReminders; -1
     * means no event is recorded.
     */
    private long eventIdWater;
    /**
     * Id of the eat reminder's calendar event, kept the same way as eventIdWater, with -1 meaning
     * none.
     */
    private long eventIdEat;

    private void DeleteEvent(int calendar_id, long EventID) {
        Uri calendarsUri;
        if (Build.VERSION.SDK_INT <= 7) {
            calendarsUri = Uri.parse("content://calendar/events");
        } else {
            calendarsUri = Uri.parse("content://com.android.calendar/events");
        }

        ContentResolver contentResolver = getContentResolver();

        completeDeleteEvent(contentResolver, calendarsUri, calendar_id, EventID);
    }

    /**
     * Runs a query whose rows decide whether the delete happens; each returned row issues a delete
     * of the same EventID Uri.
     */
    private void completeDeleteEvent(ContentResolver cr, Uri eventsUri, int calendar_id, long EventID) {
        String[] calEventCol = new String[]{"_id"};

        Cursor managedCursor;

        // Up to SDK 7 the selection matches every event in calendar_id, not just EventID.
        if (Build.VERSION.SDK_INT <= 7) {
            managedCursor = cr.query(eventsUri, calEventCol, "Calendars._id=" + calendar_id, null, null);
        } else {
            managedCursor = cr.query(eventsUri, calEventCol, "_id=? AND description=?", new String[]{String.valueOf(EventID), getString(R.string.app_name)}, null);
        }

        // The delete always targets EventID. From SDK 8 the query finds that event, in whatever
        // calendar, only while it is one of this app's (its description is the app's name), so a
        // stored id that names another event deletes nothing.
        while (managedCursor.moveToNext()) {
            cr.delete(ContentUris.withAppendedId(eventsUri, EventID), null, null);
        }

        // Closed after the loop so the provider cursor is released once all rows are read.
        managedCursor.close();

    }

    /**
     * Inserts a daily repeating event into the given calendar plus a reminder one minute ahead. It
     * returns the new event id taken from the last segment of the returned Uri.
     */
    public long addReminder(int startYear, int startMonth, int startDay, int startHour, int startMinut, int endYear, int endMonth, int endDay, int endHour, int endMinuts, String hourStr, String message, int calendar_id) {
        // Calendar.set replaces only year through minute, so seconds and milliseconds keep the
        // current time's values. Months are zero-based, as Calendar.MONTH returns them.
        Calendar beginTime = Calendar.getInstance();
        beginTime.set(startYear, startMonth, startDay, startHour, startMinut);
        long startMillis = beginTime.getTimeInMillis();

        Calendar endTime = Calendar.getInstance();
        endTime.set(endYear, endMonth, endDay, endHour, endMinuts);
        long endMillis = endTime.getTimeInMillis();
        final String eventUriString;
        final String reminderUriString;

        if (Build.VERSION.SDK_INT <= 7) {
            eventUriString = "content://calendar/events";
        } else {
            eventUriString = "content://com.android.calendar/events";
        }

        ContentValues evValues = new ContentValues();
        evValues.put("calendar_id", calendar_id); //CALENDAR_ID PASSED ON TO INSERT METHOD
        evValues.put("title", getString(R.string.app_name));
        evValues.put("description", message);
        evValues.put("dtstart", startMillis);
        evValues.put("dtend", endMillis);
        // Repeats daily at each listed hour. Here UNTIL receives the raw millisecond count, unlike
        // the two savers below, which format it with until().
        String rr = "FREQ=DAILY;BYHOUR=" + hourStr + ";UNTIL=" + endMillis;
        evValues.put("rrule", rr);
        evValues.put("eventStatus", 1);
        evValues.put("visibility", 1);
        evValues.put("transparency", 1);
        evValues.put("hasAlarm", 1);

        final Uri eventUri = getContentResolver().insert(Uri.parse(eventUriString), evValues);

        // get the event ID that is the last element in the Uri
        long eventID = Long.parseLong(eventUri.getLastPathSegment());

        // The reminders Uri always uses the com.android.calendar authority, whatever the SDK
        // level.
        reminderUriString = "content://com.android.calendar/reminders";
        ContentValues rmValues = new ContentValues();
        rmValues.put("event_id", eventID);
        rmValues.put("minutes", 1);
        rmValues.put("method", 1);

        getContentResolver().insert(Uri.parse(reminderUriString), rmValues);

        return eventID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView so the activity is initialised before any views are set
        // up.
        super.onCreate(savedInstanceState);
        this.pbpApp = (PBPApplication) getApplicationContext();
        setContentView(R.layout.setreminders);
        context = getApplicationContext();
        bo = PBPBO.getInstance(context);

        SharedPreferences mySharedPreferences = getSharedPreferences("PPP", MODE_PRIVATE);
        // This preferences file is named by getandroidid(), and the goal key is the user name plus
        // "goal". A missing goal reads as 0.
        SharedPreferences goalPreferences = getSharedPreferences(getandroidid(), MODE_PRIVATE);
        this.pbpApp.setUserGoal(goalPreferences.getInt(this.pbpApp.getCurrentUser().getUserName() + "goal", 0));

        final EditText startTimeWater = (EditText) this.findViewById(R.id.editTextFirstTimeWater);
        final EditText startTimeEat = (EditText) this.findViewById(R.id.editTextFirstTimeEat);
        final EditText lastTimeWater = (EditText) this.findViewById(R.id.editTextLastTimeWater);
        final EditText lastTimeEat = (EditText) this.findViewById(R.id.editTextLastTimeEat);
        final EditText intervalWater = (EditText) this.findViewById(R.id.editTextIntervalWater);
        final EditText intervalEat = (EditText) this.findViewById(R.id.editTextIntervalEat);
        final ToggleButton toggleButtomWater = (ToggleButton) this.findViewById(R.id.toggleButtonWater);
        final ToggleButton toggleButtomEat = (ToggleButton) this.findViewById(R.id.toggleButtonEat);

        // Each saved value is keyed by user name plus a suffix, so users on one device keep
        // separate settings. Missing values default to an empty string, which shows a blank field.
        String stTimeWater = mySharedPreferences.getString(this.pbpApp.getCurrentUser().getUserName() + "StartTimeWater", "");
        String stTimeEat = mySharedPreferences.getString(this.pbpApp.getCurrentUser().getUserName() + "StartTimeEat", "");

        String endTimeWater = mySharedPreferences.getString(this.pbpApp.getCurrentUser().getUserName() + "LastTimeWater", "");
        String endTimeEat = mySharedPreferences.getString(this.pbpApp.getCurrentUser().getUserName() + "LastTimeEat", "");

        String itvlWater = mySharedPreferences.getString(this.pbpApp.getCurrentUser().getUserName() + "IntervalWater", "");
        String itvlEat = mySharedPreferences.getString(this.pbpApp.getCurrentUser().getUserName() + "IntervalEat", "");

        String toggleWater = mySharedPreferences.getString(this.pbpApp.getCurrentUser().getUserName() + "ToggleWater", "");
        String toggleEat = mySharedPreferences.getString(this.pbpApp.getCurrentUser().getUserName() + "ToggleEat", "");

        // A missing id defaults to -1, the same value that means no event, so a new user has
        // nothing to delete.
        eventIdWater = mySharedPreferences.getLong(this.pbpApp.getCurrentUser().getUserName() + "EventIdWater", -1);
        eventIdEat = mySharedPreferences.getLong(this.pbpApp.getCurrentUser().getUserName() + "EventIdEat", -1);

        startTimeWater.setText(stTimeWater);
        startTimeEat.setText(stTimeEat);
        lastTimeWater.setText(endTimeWater);
        lastTimeEat.setText(endTimeEat);
        intervalWater.setText(itvlWater);
        intervalEat.setText(itvlEat);
        // The switch state is stored as "1" or "0". Any other value, including the empty default,
        // leaves the switch off.
        if (toggleWater.equals("1")) {
            toggleButtomWater.setChecked(true);
        } else {
            toggleButtomWater.setChecked(false);
        }
        if (toggleEat.equals("1")) {
            toggleButtomEat.setChecked(true);
        } else {
            toggleButtomEat.setChecked(false);
        }
    }

    /**
     * Closes the screen without writing anything, so edits made since onCreate are dropped.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Button handler that does all the work. Order matters: validation comes first, so bad input
     * returns before any event is deleted or any preference is written.
     */
    public void SetReminders(View view) {
        final EditText startTimeWater = (EditText) this.findViewById(R.id.editTextFirstTimeWater);
        final EditText startTimeEat = (EditText) this.findViewById(R.id.editTextFirstTimeEat);
        final EditText lastTimeWater = (EditText) this.findViewById(R.id.editTextLastTimeWater);
        final EditText lastTimeEat = (EditText) this.findViewById(R.id.editTextLastTimeEat);
        final EditText intervalWater = (EditText) this.findViewById(R.id.editTextIntervalWater);
        final EditText intervalEat = (EditText) this.findViewById(R.id.editTextIntervalEat);

        final ToggleButton toggleButtomWater = (ToggleButton) this.findViewById(R.id.toggleButtonWater);
        final ToggleButton toggleButtomEat = (ToggleButton) this.findViewById(R.id.toggleButtonEat);

        Calendar currentDate = Calendar.getInstance();

        // A switched-on reminder needs whole hours and an interval of at least one hour, or the
        // hour list below never ends; nothing is changed until both reminders pass.
        if ((toggleButtomWater.isChecked() && !isReminderValid(startTimeWater, lastTimeWater, intervalWater))
                || (toggleButtomEat.isChecked() && !isReminderValid(startTimeEat, lastTimeEat, intervalEat))) {
            Toast.makeText(this, getString(R.string.invalidreminder), Toast.LENGTH_LONG).show();
            return;
        }

        // A reminder switched off while an event is recorded has that event deleted, and its id
        // reset so -1 is saved below. Calendar id 1 only affects the SDK 7 query.
        if ((!toggleButtomWater.isChecked()) && eventIdWater != -1) {
            DeleteEvent(1, eventIdWater);
            eventIdWater = -1;
        }

        if ((!toggleButtomEat.isChecked()) && eventIdEat != -1) {
            DeleteEvent(1, eventIdEat);
            eventIdEat = -1;
        }

        // Only a switched-on reminder's hours are read; a switched-off one may leave them empty.
        int startHourWater = toggleButtomWater.isChecked() ? Integer.parseInt(startTimeWater.getText().toString()) : 0;
        int startHourEat = toggleButtomEat.isChecked() ? Integer.parseInt(startTimeEat.getText().toString()) : 0;
        int endHourWater = toggleButtomWater.isChecked() ? Integer.parseInt(lastTimeWater.getText().toString()) : 0;
        int endHourEat = toggleButtomEat.isChecked() ? Integer.parseInt(lastTimeEat.getText().toString()) : 0;
        String hourStr;
        int start;
        int end;
        int interval;
        // A switched-on reminder deletes its previous event first, so saving again replaces the
        // event instead of adding a second one.
        if (toggleButtomWater.isChecked()) {
            if (eventIdWater != -1) {
                DeleteEvent(1, eventIdWater);
            }
            hourStr = "";
            start = Integer.parseInt(startTimeWater.getText().toString());
            end = Integer.parseInt(lastTimeWater.getText().toString());
            interval = Integer.parseInt(intervalWater.getText().toString());
            final String uriString;
            int cal_id = 0;
            // Builds the BYHOUR list. Example: start 8, end 20, interval 4 gives "8,12,16,20".
            // Start 8, end 19, interval 4 gives "8,12,16". A start after the end leaves the list
            // empty.
            while (start <= end) {
                if (hourStr.length() == 0) {
                    hourStr = String.valueOf(start);
                } else {
                    hourStr += "," + String.valueOf(start);
                }
                start += interval;
            }
            // From SDK 14 the event is handed to the calendar app through an Intent, which names
            // no calendar. Older versions insert it directly into the first usable calendar
            // found.
            if (Build.VERSION.SDK_INT >= 14) {
                // The event starts today at the first hour and repeats until the same date one
                // year later at the last hour. The calendar id 1 passed here is not read by
                // saveCalendarEventICS.
                eventIdWater = saveCalendarEventICS(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH), startHourWater, 0, currentDate.get(Calendar.YEAR) + 1, currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH), endHourWater, 0, hourStr, getString(R.string.itstime) + " " + getString(R.string.drinkwater), 1);
            } else {
                if (Build.VERSION.SDK_INT >= 8) {
                    uriString = "content://com.android.calendar/calendars";
                } else {
                    uriString = "content://calendar/calendars";
                }
                // Returns 0 when no selected, named calendar exists. No event is then created and
                // eventIdWater keeps whatever value it had.
                cal_id = getCalendar_ID(uriString);
                if (cal_id != 0) {
                    eventIdWater = saveCalendarEvent(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH), startHourWater, 0, currentDate.get(Calendar.YEAR) + 1, currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH), endHourWater, 0, hourStr, getString(R.string.itstime) + " " + getString(R.string.drinkwater), cal_id);
                }
            }
        }

        // Same steps as the water reminder, but with the eat message and an end date five years
        // ahead instead of one.
        if (toggleButtomEat.isChecked()) {
            if (eventIdEat != -1) {
                DeleteEvent(1, eventIdEat);
            }
            hourStr = "";
            start = Integer.parseInt(startTimeEat.getText().toString());
            end = Integer.parseInt(lastTimeEat.getText().toString());
            interval = Integer.parseInt(intervalEat.getText().toString());
            final String uriString;
            int cal_id = 0;
            while (start <= end) {
                if (hourStr.length() == 0) {
                    hourStr = String.valueOf(start);
                } else {
                    hourStr += "," + String.valueOf(start);
                }
                start += interval;
            }
            if (Build.VERSION.SDK_INT >= 14) {
                // Like the water Intent, but with the eat message and a repetition ending five
                // years from today.
                eventIdEat = saveCalendarEventICS(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH), startHourEat, 0, currentDate.get(Calendar.YEAR) + 5, currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH), endHourEat, 0, hourStr, getString(R.string.itstime) + " " + getString(R.string.eat), 1);
            } else {
                if (Build.VERSION.SDK_INT >= 8) {
                    uriString = "content://com.android.calendar/calendars";
                } else {
                    uriString = "content://calendar/calendars";
                }
                cal_id = getCalendar_ID(uriString);
                if (cal_id != 0) {
                    eventIdEat = saveCalendarEvent(currentDate.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH), startHourEat, 0, currentDate.get(Calendar.YEAR) + 5, currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH), endHourEat, 0, hourStr, getString(R.string.itstime) + " " + getString(R.string.eat), cal_id);
                }
            }
        }

        // Every field is saved as typed, even for a switched-off reminder, so the form reappears
        // filled next time. commit writes synchronously, before finish closes the screen.
        SharedPreferences mySharedPreferences = getSharedPreferences("PPP", MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString(this.pbpApp.getCurrentUser().getUserName() + "StartTimeWater", startTimeWater.getText().toString());
        editor.putString(this.pbpApp.getCurrentUser().getUserName() + "StartTimeEat", startTimeEat.getText().toString());
        editor.putString(this.pbpApp.getCurrentUser().getUserName() + "LastTimeWater", lastTimeWater.getText().toString());
        editor.putString(this.pbpApp.getCurrentUser().getUserName() + "LastTimeEat", lastTimeEat.getText().toString());
        editor.putString(this.pbpApp.getCurrentUser().getUserName() + "IntervalWater", intervalWater.getText().toString());
        editor.putString(this.pbpApp.getCurrentUser().getUserName() + "IntervalEat", intervalEat.getText().toString());
        editor.putString(this.pbpApp.getCurrentUser().getUserName() + "ToggleWater", (toggleButtomWater.isChecked() ? "1" : "0"));
        editor.putString(this.pbpApp.getCurrentUser().getUserName() + "ToggleEat", (toggleButtomEat.isChecked() ? "1" : "0"));
        editor.putLong(this.pbpApp.getCurrentUser().getUserName() + "EventIdWater", eventIdWater);
        editor.putLong(this.pbpApp.getCurrentUser().getUserName() + "EventIdEat", eventIdEat);
        editor.commit();

        finish();
    }

    // True when the three fields hold whole numbers and the interval is at least 1.
    private static boolean isReminderValid(EditText first, EditText last, EditText interval) {
        try {
            Integer.parseInt(first.getText().toString());
            Integer.parseInt(last.getText().toString());
            return Integer.parseInt(interval.getText().toString()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // An rrule UNTIL value: the time in UTC, as in 20271216T200000Z.
    private static String until(long millis) {
        // Locale.US keeps the digits ASCII whatever the device locale, and the UTC zone matches
        // the literal Z suffix. Example: millis 0 gives 19700101T000000Z.
        SimpleDateFormat utc = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc.format(new java.util.Date(millis));
    }

    /**
     * Scans calendars marked selected=1. Each row with a non-null name overwrites calendar_id, so
     * the last such row in cursor order is returned. With a null or empty cursor the result stays
     * 0, which callers treat as no calendar.
     */
    private int getCalendar_ID(String uriString) {
        int calendar_id = 0;
        String projection[] = {"_id", "name"};
        String selection = "selected=1";
        ContentResolver cr;

        cr = context.getContentResolver();

        Cursor calendarCursor = cr.query(Uri.parse(uriString), projection, selection, null, null);

        if (calendarCursor != null && calendarCursor.moveToFirst()) {

            String calName;
            String calID;

            int nameCol = calendarCursor.getColumnIndex(projection[1]);
            int idCol = calendarCursor.getColumnIndex(projection[0]);

            do {
                calName = calendarCursor.getString(nameCol);
                calID = calendarCursor.getString(idCol);

                if (calName != null) {
                    // The _id column is read as a string and parsed, so a non-numeric value would
                    // throw NumberFormatException here.
                    calendar_id = Integer.parseInt(calID);
                }
            } while (calendarCursor.moveToNext());
        }
        // Closed on every path where the query returned a cursor, including when it had no rows.
        if (calendarCursor != null) {
            calendarCursor.close();
        }

        return calendar_id;
    }

    // Predicts the id of the next event as the highest existing _id plus one
    public static long getNewEventId(android.content.ContentResolver cr, android.net.Uri cal_uri) {
        // The aggregate projection gives a single row holding the largest _id. For example, a
        // largest id of 41 returns 42.
        android.database.Cursor cursor = cr.query(cal_uri, new String[]{"MAX(_id) as max_id"}, null, null, "_id");
        cursor.moveToFirst();
        long max_val = cursor.getLong(cursor.getColumnIndex("max_id"));
        cursor.close();

        return max_val + 1;
    }

    /**
     * Define os campos passados para o evento Intent, que serao utilizados na
     * agenda. Este metodo nao insere um evento, mas dispara uma Intent para o
     * APP Calendar inserir o evento
     */
    private long saveCalendarEventICS(int startYear, int startMonth, int startDay, int startHour, int startMinut, int endYear, int endMonth, int endDay, int endHour, int endMinuts, String hourStr, String message, int calendar_id) {
        // The end time feeds only the rrule UNTIL value; both the Intent's begin and end extras
        // use the start time.
        Calendar beginTime = Calendar.getInstance();
        beginTime.set(startYear, startMonth, startDay, startHour, startMinut);
        long startMillis = beginTime.getTimeInMillis();

        Calendar endTime = Calendar.getInstance();
        endTime.set(endYear, endMonth, endDay, endHour, endMinuts);
        long endMillis = endTime.getTimeInMillis();


        // Each occurrence is the moment of the reminder; the end date ends the repetition.
        Intent intent = new Intent(Intent.ACTION_EDIT)
                .setType("vnd.android.cursor.item/event")
                .putExtra("beginTime", startMillis)
                .putExtra("endTime", startMillis)
                .putExtra("allDay", false)
                .putExtra("title", message)
                .putExtra("description", getString(R.string.app_name))
                .putExtra("rrule", "FREQ=DAILY;BYHOUR=" + hourStr + ";BYMINUTE=0;UNTIL=" + until(endMillis))
                .putExtra("accessLevel", 2)
                .putExtra("allowedReminders", "METHOD_DEFAULT")
                .putExtra(Intent.EXTRA_EMAIL, "");
        // startActivity returns at once, and the calendar app saves the event only if the user
        // confirms it there. The id below is read straight away from the events table as it stands
        // at that moment.
        this.startActivity(intent);

        // Later, completeDeleteEvent finds this event by its id together with the app-name
        // description set above.
        return getNewEventId(context.getContentResolver(), android.net.Uri.parse("content://com.android.calendar/events"));
    }

    /**
     * Inserts the repeating event directly into calendar_id and returns the new id from the last
     * segment of the returned Uri. Any exception, such as a failed insert or a null Uri, leaves
     * the result at -1.
     */
    private long saveCalendarEvent(int startYear, int startMonth, int startDay, int startHour, int startMinut, int endYear, int endMonth, int endDay, int endHour, int endMinuts, String hourStr, String message, int calendar_id) {
        long eventId = -1;
        try {
            Calendar beginTime = Calendar.getInstance();
            beginTime.set(startYear, startMonth, startDay, startHour, startMinut);
            long startMillis = beginTime.getTimeInMillis();
            Calendar endTime = Calendar.getInstance();
            endTime.set(endYear, endMonth, endDay, endHour, endMinuts);
            long endMillis = endTime.getTimeInMillis();

            ContentValues evValues = new ContentValues();
            evValues.put("calendar_id", calendar_id); //CALENDAR_ID PASSED ON TO INSERT METHOD
            evValues.put("title", message);
            // The app name goes in the description, which is the field completeDeleteEvent matches
            // before it deletes by id.
            evValues.put("description", getString(R.string.app_name));
            evValues.put("dtstart", startMillis);
            // A repeating event takes a duration, not an end: each occurrence is the moment of the
            // reminder, and the end date ends the repetition.
            evValues.put("duration", "PT0S");
            // Example: hourStr "8,12,16,20" gives a zero-length occurrence at 08:00, 12:00, 16:00
            // and 20:00 each day until the UNTIL moment.
            String r = "FREQ=DAILY;BYHOUR=" + hourStr + ";BYMINUTE=0;UNTIL=" + until(endMillis);
            evValues.put("rrule", r);
            evValues.put("eventStatus", 1);
            evValues.put("visibility", 1);
            evValues.put("transparency", 1);

            // Uses the same SDK split as DeleteEvent, so an event is inserted and later deleted
            // through the same provider authority.
            if (Build.VERSION.SDK_INT >= 8) {
                Uri evUri = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), evValues);
                eventId = Long.parseLong(evUri.getLastPathSegment());
            } else {
                Uri evUri = context.getContentResolver().insert(Uri.parse("content://calendar/events"), evValues);
                eventId = Long.parseLong(evUri.getLastPathSegment());
            }

        } catch (Exception e) {

        }
        // Callers store this value as the event id, so -1 after a failure reads as no event on the
        // next save.
        return eventId;
    }
}
