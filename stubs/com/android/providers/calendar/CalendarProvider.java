// Stand-in for the device's calendar provider (authority com.android.calendar): the events table
// that setreminders queries (by calendar, or for MAX(_id)) and deletes single events from, and
// that the calendar app inserts the handed event into, kept in an in-memory SQLite database.
// The tests and the start runner register it with Robolectric.
package com.android.providers.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CalendarProvider extends ContentProvider {

	public static final String AUTHORITY = "com.android.calendar";

	private static final int EVENTS = 1;
	private static final int EVENT_ID = 2;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(AUTHORITY, "events", EVENTS);
		MATCHER.addURI(AUTHORITY, "events/#", EVENT_ID);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER,"
				+ " title TEXT, description TEXT, dtstart INTEGER, dtend INTEGER, rrule TEXT,"
				+ " eventStatus INTEGER, visibility INTEGER, transparency INTEGER, hasAlarm INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (MATCHER.match(uri) != EVENTS)
			throw new IllegalArgumentException("Unknown URI " + uri);
		return db.query("Events", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (MATCHER.match(uri) != EVENTS)
			throw new IllegalArgumentException("Unknown URI " + uri);
		long id = db.insert("Events", null, values);
		return id < 0 ? null : ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		if (MATCHER.match(uri) != EVENT_ID)
			throw new IllegalArgumentException("Unknown URI " + uri);
		// Only single-event URIs are deleted here, and the selection is ignored. The device
		// provider also deletes by selection on the events URI.
		return db.delete("Events", "_id=?", new String[] { uri.getLastPathSegment() });
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Every update throws here, while the device provider updates events.
		throw new UnsupportedOperationException("setreminders updates no event");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
