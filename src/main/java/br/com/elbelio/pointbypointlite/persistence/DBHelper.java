/*
 * Builds and upgrades the app's SQLite database from string resources. onCreate runs the DB####
 * schema statements, then loads food categories and foods from caret-separated strings. On a
 * version rise, doUpgrade saves favorite food ids, applies schema changes keyed to the old
 * version, clears non-custom food and category rows, and calls onCreate to reload them and mark
 * the saved favorites again.
 */
package br.com.elbelio.pointbypointlite.persistence;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "PBP.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, which reloads all
	 * built-in food data.
	 */
	public static final int DATABASE_VERSION = 140;
	private Context ctx;
	/**
	 * Set by doUpgrade and reset in onCreate once favorites are re-marked, so the two fields hand
	 * favorites across one upgrade on the same instance.
	 */
	private Boolean restoreFavorites = false;

	private ArrayList<Integer> favorites = new ArrayList<Integer>();

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		ctx = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		InitializeTables(db);
		// False on a fresh install, so no favorite updates run there.
		if (restoreFavorites) {
			for (int i = 0; i < favorites.size(); i++) {
				db.execSQL("UPDATE FOOD SET foodFavorite = 1 WHERE FoodId = "
						+ favorites.get(i).toString());
			}
			restoreFavorites = false;
			return;
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("PBP", "Checking DB Version");

		// Only a rise in version triggers the rebuild; otherwise only a log line is written.
		if (newVersion - oldVersion > 0)
			doUpgrade(db, oldVersion, newVersion);
		else {
			Log.d("PBP", "DB is ok");
		}
		return;
	}

	public void ClearTablesFoodAndFoodCategory(SQLiteDatabase db) {
		try {
			db.execSQL("DELETE FROM FOOD WHERE FOODCUSTOM=0");
			db.execSQL("DELETE FROM FOODCATEGORY WHERE FOODCATEGORYCUSTOM=0");
		} catch (Exception e) {
			// If either delete fails, onCreate runs the schema resources and reloads the data
			// instead.
			onCreate(db);
		}
	}

	public void doUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		String[] columns = { "FoodId" };

		// Favorites are read before any rows are cleared, so onCreate can mark them again. Before
		// version 80 there is no foodFavorite column, and so no favorites.
		if (oldVersion >= 80) {
			Cursor cursor = db.query("Food", columns, "foodFavorite = 1", null,
					null, null, null);

			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				favorites.add(cursor.getInt(0));
				cursor.moveToNext();
			}
			if (favorites.size() > 0)
				restoreFavorites = true;

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		
		Locale.getDefault().getLanguage();
		Locale.getDefault().getISO3Language();
		
		// Each statement has its own try so one failure, such as the column already existing, does
		// not stop the rest; errors are ignored.
		if (oldVersion < 90) {
			try {
				db.execSQL("ALTER TABLE UserFoodHistory ADD COLUMN userFoodHistoryMealType INTEGER NULL DEFAULT 0;");
			} catch (Exception ex) {
			}
			try {
				db.execSQL("DROP INDEX IF EXISTS  UserFoodHistoryDateTimeIdx;");
			} catch (Exception ex) {
			}
			try {
				db.execSQL("CREATE INDEX IF NOT EXISTS [UserFoodHistoryDateTimeIdx] ON [UserFoodHistory] ([userFoodHistoryUSerID] ASC, [userFoodHistoryMealType] ASC, [userFoodHistoryDateTime] ASC);");
			} catch (Exception ex) {
			}
			try {
				db.execSQL("DROP VIEW IF EXISTS  [HistoryPerDayUser];");
			} catch (Exception ex) {
			}
			try {
				// Points adds double for fried and triple for breadcrumbs: quantity 2, foodPoints
				// 3, fried 1, breadcrumbs 0 gives 6 + 12 = 18.
				db.execSQL("CREATE VIEW IF NOT EXISTS [HistoryPerDayUser] AS SELECT [userFoodHistoryID] id, [userFoodHistoryUserID] userid,  [userFoodHistoryDateTime] dateTime, [foodName] foodName, [userFoodHistoryQuantity] foodQty, ([userFoodHistoryQuantity]*[foodPoints])+([userFoodHistoryQuantity]*[foodPoints]*2*[userFoodHistoryFried]) +([userFoodHistoryQuantity]*[foodPoints]*3*[userFoodHistoryInBreadCrumbs]) Points, [userFoodHistoryMealType] meal  FROM [UserFoodHistory], [Food] WHERE [userFoodHistoryFoodId] = [foodId] order by [userFoodHistoryUserId],[userFoodHistoryMealType], [userFoodHistoryID];");
			} catch (Exception ex) {
			}
			
		}

		// Databases older than 80 only gain the favorite column. Newer ones lose their non-custom
		// food and category rows so onCreate reloads them, while rows with a nonzero custom flag
		// are kept.
		if (oldVersion < 80) {
			try {
				db.execSQL("ALTER TABLE Food ADD COLUMN foodFavorite INTEGER NULL DEFAULT 0;");
			} catch (Exception ex) {
			}
		} else {
			ClearTablesFoodAndFoodCategory(db);
		}
		onCreate(db);
		return;

	}

	public void InitializeTables(SQLiteDatabase db) {
		int id = 0;
		try {
			final Resources res = ctx.getResources();
			final String language = Locale.getDefault().getLanguage();
			try {

				// Runs string resources DB0001 upward in order, where "%04d" turns 7 into DB0007
				// (in Latin digits whatever the device's language).
				// It stops at the first missing number, so the series must have no gaps.
				for (int i = 1; i <= 100; i++) {
					id = res.getIdentifier(
							"DB" + String.format(Locale.US, "%04d", i),
							"string", "br.com.elbelio.pointbypointlite");
					if (id == 0)
						break;
					db.execSQL(ctx.getString(id));
				}

				// The start and end numbers bound the foodtype resources. If either is missing,
				// getString throws and the outer catch logs it, skipping all data after it.
				id = res.getIdentifier("foodtypestart", "string",
						"br.com.elbelio.pointbypointlite");
				int foodTypeStart = Integer.parseInt(ctx.getString(id));
				id = res.getIdentifier("foodtypeend", "string",
						"br.com.elbelio.pointbypointlite");
				int foodTypeEnd = Integer.parseInt(ctx.getString(id));

				for (int i = foodTypeStart; i <= foodTypeEnd; i++) {
					id = res.getIdentifier(
							"foodtype" + String.format(Locale.US, "%04d", i),
							"string", "br.com.elbelio.pointbypointlite");
					if (id == 0)
						break;
					String foodType = ctx.getString(id);
					try {
						// The caret is escaped because split takes a regular expression. Fields
						// are id, name, custom flag and language; a line with fewer than four
						// fields throws, is logged and skipped.
						String[] foodTypeArray = foodType.split("\\^");
						String sqlStr = "REPLACE INTO FOODCATEGORY (foodCategoryID, foodCategoryName, foodCategoryCustom, foodCategoryLanguage) VALUES ("
								+ foodTypeArray[0].toString()
								+ ",'"
								+ foodTypeArray[1].toString()
								+ "',"
								+ foodTypeArray[2].toString()
								+ ","
								+ "'"
								+ foodTypeArray[3].toString() + "');";

						// REPLACE INTO overwrites a row that clashes on a unique key instead of
						// failing.
						db.execSQL(sqlStr);
					} catch (Exception ex) {
						Log.d("PBP", ex.getMessage());
					}
				}

				id = res.getIdentifier("foodstart", "string",
						"br.com.elbelio.pointbypointlite");
				int foodStart = Integer.parseInt(ctx.getString(id));
				id = res.getIdentifier("foodend", "string",
						"br.com.elbelio.pointbypointlite");
				int foodEnd = Integer.parseInt(ctx.getString(id));

				for (int i = foodStart; i <= foodEnd; i++) {
					// On a device whose language code starts with PT, food numbers 2989 through
					// 4988 are skipped; food3000 loads on an English device but not on a
					// Portuguese one.
					if (i <= 2988 || i > 4988
							|| !language.toUpperCase().startsWith("PT")) {
						id = res.getIdentifier(
								"food" + String.format(Locale.US, "%04d", i), "string",
								"br.com.elbelio.pointbypointlite");
						if (id == 0)
							break;
						String food = ctx.getString(id);

						try {
							// Fields run id, category id, name, points, custom flag, language, so
							// 12^3^Rice^2^0^en inserts food 12 named Rice in category 3 with 2
							// points.
							String[] foodArray = food.split("\\^");
							String sqlStr = "REPLACE INTO FOOD (foodID, foodName, foodCategoryID, foodPoints, foodCustom, foodLanguage) VALUES ("
									+ foodArray[0].toString()
									+ ",'"
									+ foodArray[2].toString()
									+ "',"
									+ foodArray[1].toString()
									+ ","
									+ foodArray[3].toString()
									+ ","
									+ foodArray[4].toString()
									+ ","
									+ "'"
									+ foodArray[5].toString()
									+ "');";
							db.execSQL(sqlStr);
						} catch (Exception ex) {
							Log.d("PBP", ex.getMessage());
						}

					}
				}

			} catch (Exception ex) {
				Log.d("PBP", ex.getMessage());
			}
		} catch (Exception ex) {
			Log.d("PBP", ex.getMessage());
		}

	}
}
