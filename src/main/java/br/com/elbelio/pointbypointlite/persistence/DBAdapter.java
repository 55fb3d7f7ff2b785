/*
 * Implements IDBAdapter as the SQLite data layer for users, food categories, foods, food and
 * weight history, and the summary views HistoryPerDayUser and HistorySumPerDayUser. Each method
 * that touches data first opens the database through the shared DBHelper and stores the handle in
 * db. It then runs one insert, update, delete or query, copies cursor rows into model objects, and
 * in most paths closes the handle before returning. Rows are read by column position, so each
 * column list and the setter calls below it must keep the same order. updateNewList is the only
 * method that uses a transaction, which lets it replace every user in one step.
 */
package br.com.elbelio.pointbypointlite.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.model.Food;
import br.com.elbelio.pointbypointlite.model.FoodCategory;
import br.com.elbelio.pointbypointlite.model.ManagerFavoritesView;
import br.com.elbelio.pointbypointlite.model.User;
import br.com.elbelio.pointbypointlite.model.UserFoodHistory;
import br.com.elbelio.pointbypointlite.model.UserFoodHistoryView;
import br.com.elbelio.pointbypointlite.model.UserWeightHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DBAdapter implements IDBAdapter {
	
	 private static final String TAG = "DBAdapter";
	 /**
	  * Each method overwrites this handle with a freshly opened one before using it, so a handle
	  * left from an earlier call is never read again.
	  */
	 private SQLiteDatabase db = null;
	 /**
	  * Built once in the constructor and shared by every method; all database access goes through
	  * its getWritableDatabase.
	  */
	 private DBHelper dbHelper = null;
	 /**
	  * Read only by IgnoreAccents, which uses it to fetch the filter pattern from the app's string
	  * resources.
	  */
	 private Context _context;
	
    /**
     * The constructor makes no database call itself; every data method opens the database on
     * demand.
     */
    public DBAdapter(Context context){
        
    	_context = context;        
        dbHelper = new DBHelper(context);

    }
    
    @Override
    public long insertUser(String userName, String userGender, String userBirthDate,
    		Double userHeight, Double userWeight) throws SQLException
    {
        // userID is not among the values, so callers learn the new row's id only from the return
        // value.
        db = dbHelper.getWritableDatabase();               
        ContentValues cv = new ContentValues();
        cv.put("userName", userName);
        cv.put("userGender", userGender);
        cv.put("userBirthDate", userBirthDate);
        cv.put("userHeight", userHeight);
        cv.put("userWeight", userWeight);
        
        // SQLiteDatabase.insert reports a failed insert by returning -1 instead of throwing, so
        // callers must check the returned id.
        long retVal = db.insert("User", null, cv);        
        // Closing right after the write is safe because every method reopens the database before
        // its next use.
        db.close();
        
        Log.i(TAG, "Record Added : " + userName);
        return retVal ;
    }
    
    @Override
    public int updateUser(int userID, String userName, String userGender, String userBirthDate,
    		Double userHeight, Double userWeight) throws SQLException
    {
    	 db = dbHelper.getWritableDatabase(); 
         ContentValues cv = new ContentValues();
         // The id is also written into the values, but the where clause selects that same id, so
         // the key is set to the value it already has.
         cv.put("userID", userID);
         cv.put("userName", userName);
         cv.put("userGender", userGender);
         cv.put("userBirthDate", userBirthDate);
         cv.put("userHeight", userHeight);
         cv.put("userWeight", userWeight);
         
         // update returns the number of rows changed, which is 0 when no row has this userID.
         int retVal = db.update("User", cv, "userID = ?", new String[]{String.valueOf(userID)});
         db.close();
        
        Log.i(TAG, "Record Updated : " + userName);
        return retVal ;    	
    }
    
    @Override
    public int deleteUser(int userID) throws SQLException
    {	
    	 db = dbHelper.getWritableDatabase(); 
         // Returns the number of rows removed, 0 when no user has this id.
         int retVal = db.delete("User", "userID = ?", new String[]{String.valueOf(userID)}); 
         db.close();
         
         Log.i(TAG, "User deleted : " + userID);
    	 return retVal;    	
    }
    
    @Override
    public List<User> listAllUsers() throws SQLiteException
    {
        // When the table is empty the loop never runs and this empty list is returned, not null.
        List<User> listUsers = new ArrayList<User>();
        
        String columns[] = {
                "userID", 
                "userName",
                "userGender",
                "userBirthDate",                
                "userHeight",
                "userWeight"                
        };

        db = dbHelper.getWritableDatabase();         
        // Users come back sorted by userName, so list order follows the names and not the ids.
        Cursor cursor = db.query("User", columns, null, null, null, null, "userName");        
        // On an empty cursor moveToFirst fails and isAfterLast is already true, which is what ends
        // the loop before any row is read.
        cursor.moveToFirst();
               
        while (!cursor.isAfterLast())
        {
        	User user = new User();
            // Positions 0 to 5 follow the columns array above; reordering that array requires
            // changing these indexes too.
            user.setUserID(cursor.getInt(0));
            user.setUserName(cursor.getString(1));
            user.setUserGender(cursor.getString(2));
            user.setUserBirthDate(cursor.getString(3));
            user.setUserHeight(cursor.getDouble(4));
            user.setUserWeight(cursor.getDouble(5));
            
            listUsers.add(user);
            cursor.moveToNext();
        }
 
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        db.close();
 
        return listUsers;    	
    }
    
    @Override
    public long insertFoodCategory(String foodCategoryName, int foodCategoryCustom, String foodCategoryLanguage)
            throws SQLException
    {
        db = dbHelper.getWritableDatabase();               
        ContentValues cv = new ContentValues();
        cv.put("foodCategoryName", foodCategoryName);
        cv.put("foodCategoryCustom", foodCategoryCustom);
        cv.put("foodCategoryLanguage", foodCategoryLanguage);        
        
        // Returns the new row id, or -1 if the insert fails.
        long retVal = db.insert("FoodCategory", null, cv);
        db.close();
        
        Log.i(TAG, "Record Added : " + foodCategoryName);
        return retVal ;
    }

    @Override
    public int updateFoodCategory(int foodCategoryID, String foodCategoryName,
    		int foodCategoryCustom, String foodCategoryLanguage) throws SQLException
    {
    	 db = dbHelper.getWritableDatabase(); 
         ContentValues cv = new ContentValues();
         // The category id is written back unchanged, because the where clause selects the row by
         // this same id.
         cv.put("foodCategoryID", foodCategoryID);
         cv.put("foodCategoryName", foodCategoryName);
         cv.put("foodCategoryCustom", foodCategoryCustom);
         cv.put("foodCategoryLanguage", foodCategoryLanguage);
         
         // Returns 0 when no category has this id, 1 or more otherwise.
         int retVal = db.update("FoodCategory", cv, "foodCategoryID = ?", new String[]{String.valueOf(foodCategoryID)});
         db.close();
        
        Log.i(TAG, "Record Updated : " + foodCategoryName);
        return retVal ;    	
    }
    
    @Override
    public List<FoodCategory> listAllFoodCategories() throws SQLiteException
    {
        List<FoodCategory> listFoodCategories = new ArrayList<FoodCategory>();
        
        String columns[] = {
                "foodCategoryID", 
                "foodCategoryName",                
                "foodCategoryCustom",
                "foodCategoryLanguage"                
        };

        db = dbHelper.getWritableDatabase();         
        // Returns every category, custom or not, sorted by name.
        Cursor cursor = db.query("FoodCategory", columns, null, null, null, null, "foodCategoryName");
 
        cursor.moveToFirst();
               
        while (!cursor.isAfterLast())
        {
        	FoodCategory foodCategory = new FoodCategory();
        	foodCategory.setFoodCategoryID(cursor.getInt(0));
        	foodCategory.setFoodCategoryName(cursor.getString(1));
        	foodCategory.setFoodCategoryCustom(cursor.getInt(2));
        	foodCategory.setFoodCategoryLanguage(cursor.getString(3));
            
        	listFoodCategories.add(foodCategory);            
            cursor.moveToNext();
        }
 
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        db.close();
 
        return listFoodCategories;    	
    }
    
    @Override
    public List<FoodCategory> listAllFoodCategoriesCustom() throws SQLiteException
    {
        List<FoodCategory> listFoodCategories = new ArrayList<FoodCategory>();
        
        String columns[] = {
                "foodCategoryID", 
                "foodCategoryName",                
                "foodCategoryCustom",
                "foodCategoryLanguage"                
        };

        db = dbHelper.getWritableDatabase();         
        // Only rows whose foodCategoryCustom is exactly 1 are returned; any other value, such as
        // 0, is left out.
        Cursor cursor = db.query("FoodCategory", columns, "foodCategoryCustom = 1", null, null, null, "foodCategoryName");
 
        cursor.moveToFirst();
               
        while (!cursor.isAfterLast())
        {
        	FoodCategory foodCategory = new FoodCategory();
        	foodCategory.setFoodCategoryID(cursor.getInt(0));
        	foodCategory.setFoodCategoryName(cursor.getString(1));
        	foodCategory.setFoodCategoryCustom(cursor.getInt(2));
        	foodCategory.setFoodCategoryLanguage(cursor.getString(3));
            
        	listFoodCategories.add(foodCategory);            
            cursor.moveToNext();
        }
 
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        db.close();
 
        return listFoodCategories;    	
    }    
    
    @Override
    public long insertFood(String foodName, int foodCategoryID, Double foodPoints, int foodCustom,
    		String foodLanguage, int foodFavorite) throws SQLException
    {
        db = dbHelper.getWritableDatabase();               
        ContentValues cv = new ContentValues();
        cv.put("foodName", foodName);
        // The listing and lookup methods read this column back with Double.parseDouble, so a null
        // foodPoints stored here makes those later reads fail.
        cv.put("foodPoints", foodPoints);
        cv.put("foodCategoryID", foodCategoryID);
        cv.put("foodCustom", foodCustom);
        cv.put("foodLanguage", foodLanguage);
        cv.put("foodFavorite", foodFavorite);
        
        // Returns the new foodID, or -1 when the insert fails.
        long retVal = db.insert("Food", null, cv);       
        db.close();
        
        Log.i(TAG, "Record Added : " + foodName);
        return retVal ;
    }    
    
    @Override
    public int updateFood(int foodID, String foodName, int foodFoodCategoryID, Double foodPoints,
    		int foodCustom, String foodLanguage, int foodFavorite) throws SQLException
    {	
    	 db = dbHelper.getWritableDatabase(); 
         ContentValues cv = new ContentValues();
         // foodID is written back unchanged, since the where clause selects the row by the same
         // id.
         cv.put("foodID", foodID);
         cv.put("foodName", foodName);
         cv.put("foodCategoryID", foodFoodCategoryID);
         cv.put("foodPoints", foodPoints);
         cv.put("foodCustom", foodCustom);
         cv.put("foodlanguage", foodLanguage);
         cv.put("foodFavorite", foodFavorite);

         // Returns how many Food rows matched foodID, 0 when none did.
         int retVal = db.update("Food", cv, "foodID = ?", new String[]{String.valueOf(foodID)});         
         
         db.close();
        
        Log.i(TAG, "Record Updated : " + foodName);
        return retVal ;   	 
    }

    @Override
    public int deleteFood(int foodID) throws SQLException
    {	
    	db = dbHelper.getWritableDatabase();         

        // Returns the number of foods removed; 0 means no food had this id.
        int retVal = db.delete("Food", "foodID = ?", new String[]{String.valueOf(foodID)});         
        db.close();
               
        Log.i(TAG, "FoodCategory deleted : " + foodID);
    	return retVal;    	
    }

    @Override
    public int deleteFoodCategory(int foodCategoryID) throws SQLException
    {	
    	 db = dbHelper.getWritableDatabase(); 
         // Foods that point at this category are not changed here; foodCategoryHasFoods answers
         // whether custom foods still use it.
         int retVal = db.delete("FoodCategory", "foodCategoryID = ?", new String[]{String.valueOf(foodCategoryID)});
         db.close();
        
         Log.i(TAG, "FoodCategory deleted : " + foodCategoryID);
    	 return retVal;    	
    }

    @Override
    public List<Food> listAllFoods() throws SQLiteException
    {
        List<Food> listFoods = new ArrayList<Food>();
        
        String columns[] = {
                "foodID",
                "foodName",
                "foodCategoryID",                
                "foodPoints",
                "foodCustom",
                "foodLanguage"                
        };

        db = dbHelper.getWritableDatabase();         
        // foodFavorite is not selected, so each Food keeps whatever value its constructor gives
        // that field.
        Cursor cursor = db.query("Food", columns, null, null, null, null, "foodName");        
        cursor.moveToFirst();
               
        while (!cursor.isAfterLast())
        {
        	Food food = new Food();
        	food.setFoodID(cursor.getInt(0));
        	food.setFoodName(cursor.getString(1));
        	food.setFoodCategoryID(cursor.getInt(2));
        	// Points are read as text and parsed. A NULL foodPoints throws and aborts the whole
        	// listing. A stored 5 reads back as "5.0".
        	food.setFoodPoints(Double.parseDouble(cursor.getString(3)));
        	food.setFoodCustom(cursor.getInt(4));
        	food.setFoodLanguage(cursor.getString(5));
        	// The search form of the name is computed once per row and stored on the Food, so
        	// filtering later needs no database call.
        	food.setFoodNameFilter(IgnoreAccents(cursor.getString(1)));        	
        	
        	listFoods.add(food);
            cursor.moveToNext();
        }
 
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        
        db.close();
 
        return listFoods;    	
    }      
    
    @Override
    public List<Food> listAllFoodsCustom() throws SQLiteException
    {
        List<Food> listFoods = new ArrayList<Food>();
        
        String columns[] = {
                "foodID",
                "foodName",
                "foodCategoryID",                
                "foodPoints",
                "foodCustom",
                "foodLanguage"                
        };

        db = dbHelper.getWritableDatabase();         
        // Same mapping as listAllFoods, restricted to rows whose foodCustom is 1.
        Cursor cursor = db.query("Food", columns, "foodCustom = 1", null, null, null, "foodName");
        
        cursor.moveToFirst();
               
        while (!cursor.isAfterLast())
        {
        	Food food = new Food();
        	food.setFoodID(cursor.getInt(0));
        	food.setFoodName(cursor.getString(1));
        	food.setFoodCategoryID(cursor.getInt(2));
        	food.setFoodPoints(Double.parseDouble(cursor.getString(3)));
        	food.setFoodCustom(cursor.getInt(4));
        	food.setFoodLanguage(cursor.getString(5));
        	food.setFoodNameFilter(IgnoreAccents(cursor.getString(1)));        	
        	
        	listFoods.add(food);
            cursor.moveToNext();
        }
 
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        
        db.close();
 
        return listFoods;    	
    }      
    
    // Strips the characters matched by the localized filter pattern and lower-cases the name for searching
    private String IgnoreAccents(String input){        
        // The resource string is used as a regular expression, and every match is removed before
        // lower-casing, which uses the device's default locale. A null name throws here and aborts
        // the listing that called it.
        return input.replaceAll(_context.getString(R.string.filtername), "").toLowerCase();
    }
    
    @Override
    public ArrayList<Food> listAllFoodsByCategoryId(int foodCategoryId) throws SQLiteException
    {
        ArrayList<Food> listFoods = new ArrayList<Food>();
        
        String columns[] = {
                "foodID",
                "foodName",
                "foodCategoryID",                
                "foodPoints",
                "foodCustom",
                "foodLanguage"                
        };

        Cursor cursor;

        db = dbHelper.getWritableDatabase(); 
        
        // A negative id means no category filter: for example, -1 returns all foods, ordered by
        // upper(foodName) so letter case does not change the order. An id of 0 or more returns
        // only that category's foods, ordered by the raw foodName.
        if (foodCategoryId >= 0)
        	cursor = db.query("Food", columns, "foodCategoryID = ?", new String[]{String.valueOf(foodCategoryId)}, null, null, "foodName");
        else
            cursor = db.query("Food", columns, null, null, null, null, "upper(foodName)");
        
        // An unknown category id gives an empty cursor, and the method then returns an empty list.
        cursor.moveToFirst();
               
        while (!cursor.isAfterLast())
        {
        	Food food = new Food();
        	food.setFoodID(cursor.getInt(0));
        	food.setFoodName(cursor.getString(1));
        	food.setFoodCategoryID(cursor.getInt(2));
        	food.setFoodPoints(Double.parseDouble(cursor.getString(3)));
        	food.setFoodCustom(cursor.getInt(4));
        	food.setFoodLanguage(cursor.getString(5)); 
        	food.setFoodNameFilter(IgnoreAccents(cursor.getString(1)));        	
            
        	listFoods.add(food);            
            cursor.moveToNext();
        }
 
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        db.close();
 
        return listFoods;    	
    }      
    
    @Override
    public List<Food> listAllFoodsFavorite() throws SQLiteException
    {
        List<Food> listFoods = new ArrayList<Food>();
        
        String columns[] = {
                "foodID",
                "foodName",
                "foodCategoryID",                
                "foodPoints",
                "foodCustom",
                "foodLanguage",
                "foodFavorite"
        };

        db = dbHelper.getWritableDatabase();         
        // Ordering by upper(foodName) makes names that differ only in case sort together.
        Cursor cursor = db.query("Food", columns, "foodFavorite = 1", null, null, null, "upper(foodName)");

        cursor.moveToFirst();
               
        while (!cursor.isAfterLast())
        {
        	Food food = new Food();
        	food.setFoodID(cursor.getInt(0));
        	food.setFoodName(cursor.getString(1));
        	food.setFoodCategoryID(cursor.getInt(2));
        	food.setFoodPoints(Double.parseDouble(cursor.getString(3)));
        	food.setFoodCustom(cursor.getInt(4));
        	food.setFoodLanguage(cursor.getString(5));
        	// The flag is read as text and parsed; because the query keeps only foodFavorite = 1,
        	// each row parses to 1.
        	food.setFoodFavorite((Integer.parseInt(cursor.getString(6))));
        	food.setFoodNameFilter(IgnoreAccents(cursor.getString(1)));        	
        	
        	listFoods.add(food);
            cursor.moveToNext();
        }
 
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        
        db.close();
 
        return listFoods;    	
    }          
    
    @Override
    public long insertUserFoodHistory(int userFoodHistoryUserID, String userFoodHistoryDateTime,
    		int userFoodHistoryFoodID, Double userFoodHistoryQuantity,
    		int userFoodHistoryInBreadCrumbs, int userFoodHistoryFried,
    		int userFoodHistoryMealType) throws SQLException
    {
        // The breadcrumb, fried and meal-type values are stored as plain ints exactly as given; no
        // range is checked here.
        db = dbHelper.getWritableDatabase();               
        ContentValues cv = new ContentValues();
        cv.put("userFoodHistoryUserID", userFoodHistoryUserID);
        cv.put("userFoodHistoryDateTime", userFoodHistoryDateTime);
        cv.put("userFoodHistoryFoodID", userFoodHistoryFoodID);
        cv.put("userFoodHistoryQuantity", userFoodHistoryQuantity);
        cv.put("userFoodHistoryInBreadCrumbs", userFoodHistoryInBreadCrumbs);
        cv.put("userFoodHistoryFried", userFoodHistoryFried);
        cv.put("userFoodHistoryMealType", userFoodHistoryMealType);

        // Returns the new history row id, or -1 when the insert fails.
        long retVal = db.insert("UserFoodHistory", null, cv);
        db.close();

        Log.i(TAG, "Record Added : " + userFoodHistoryUserID);
        return retVal ;
    }    

    @Override
    public int updateUserFoodHistory(int userFoodHistoryID, int userFoodHistoryUserID,
    		String userFoodHistoryDateTime, int userFoodHistoryFoodID, Double userFoodHistoryQuantity,
    		int userFoodHistoryInBreadCrumbs, int userFoodHistoryFried, int userFoodHistoryMealType) throws SQLException
    {
    	 db = dbHelper.getWritableDatabase(); 
         ContentValues cv = new ContentValues();
         // The id is put back into the values, but it is also the key the where clause matches, so
         // it stays the same.
         cv.put("userfoodHistoryID", userFoodHistoryID);
         cv.put("userfoodHistoryUserID", userFoodHistoryUserID);
         cv.put("userFoodHistoryDateTime", userFoodHistoryDateTime);
         cv.put("userFoodHistoryFoodID", userFoodHistoryFoodID);
         cv.put("userFoodHistoryQuantity", userFoodHistoryQuantity);
         cv.put("userFoodHistoryInBreadCrumbs", userFoodHistoryInBreadCrumbs);
         cv.put("userFoodHistoryFried", userFoodHistoryFried);
         cv.put("userFoodHistoryMealType", userFoodHistoryMealType);

         // Returns the number of history rows changed, 0 when the id is unknown.
         int retVal = db.update("UserFoodHistory", cv, "userFoodHistoryID = ?", new String[]{String.valueOf(userFoodHistoryID)});
         db.close();
        
        Log.i(TAG, "Record Updated : " + userFoodHistoryID);
        return retVal;
    }

    @Override
    public int deleteUserFoodHistory(int userFoodHistoryID) throws SQLException 
    {
        db = dbHelper.getWritableDatabase();    
        
        // Removes one history entry by its own id; the returned count is 0 when it does not exist.
        int retVal = db.delete("UserFoodHistory", "userFoodHistoryID = ?", new String[]{String.valueOf(userFoodHistoryID)});
        db.close();

        Log.i(TAG, "UserFoodHistory deleted : " + userFoodHistoryID);
        return retVal;
    }
    
    /**
     * Deletes the user's food history up to a cutoff date: option 1 = 360 days ago,
     * 2 = 180, 3 = 90, 4 = 30; any other value uses today.
     */
    @Override
    public int deleteUserFoodHistory(int userId, int option) throws SQLException 
    {
        db = dbHelper.getWritableDatabase();                
        
        // The cutoff starts at the current moment in the device's default time zone.
        Date currDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currDate);
     
        // Example: option 4 moves the calendar back 30 days and option 1 back 360; an option such
        // as 0 or 5 leaves the cutoff at today, so the whole history up to today is eligible.
        switch (option)
        {
        	case 1:
                cal.add(Calendar.DATE, -360); 
        		break;
        	case 2:
                cal.add(Calendar.DATE, -180); 
        		break;        		
        	case 3:
                cal.add(Calendar.DATE, -90); 
        		break;
        	case 4:
                cal.add(Calendar.DATE, -30); 
        		break;            		
        	default:
        		break;
        }

        Date selectDate = cal.getTime();
        
        // Only the day is kept: the cutoff becomes text of the form year, month and day separated
        // by dashes, with any time of day dropped.
        SimpleDateFormat dateSDF = new SimpleDateFormat ("yyyy-MM-dd");
        String datePurge = dateSDF.format(selectDate);
        
        // The stored date is compared with the cutoff as text, so the result follows the calendar
        // only if stored values start with the same year-month-day layout. A stored value that
        // adds a time after the cutoff day's date sorts after the cutoff and is kept.
        int retVal = db.delete("UserFoodHistory", "userFoodHistoryUserID = ? and userFoodHistoryDateTime <= '" + datePurge + "'", new String[]{String.valueOf(userId)});
        db.close();
        
        // Returns how many rows were removed; unlike the other deletes, nothing is logged.
        return retVal;
    }    
    
    @Override
    public List<UserFoodHistoryView> listHistoryPerDayUser(int userId, String dateSelected) throws SQLiteException 
    {		     
    	List<UserFoodHistoryView> list = new ArrayList<UserFoodHistoryView>();
    	
		try 
		{
			// dateSelected is matched exactly as text against the view's dateTime column, so it
			// must use the same format the view produces.
			String selection = "userId = ? AND dateTime = ?";
			db = dbHelper.getWritableDatabase();         
	        // A null column list selects every column of the view, so the indexes below depend on
	        // the view's column order; rows are sorted by meal, then dateTime.
	        Cursor cursor = db.query("HistoryPerDayUser", null, selection, new String[]{String.valueOf(userId), dateSelected}, null, null, "meal, dateTime", null);
	        
	        cursor.moveToFirst();
	               
	        while (!cursor.isAfterLast())
	        {
	        	UserFoodHistoryView userFoodHistoryView = new UserFoodHistoryView();
	        	userFoodHistoryView.setUserFoodHistoryID(cursor.getInt(0));
	        	userFoodHistoryView.setUserFoodHistoryUserID(cursor.getInt(1));
	        	userFoodHistoryView.setUserFoodHistoryDateTime(cursor.getString(2));
	        	userFoodHistoryView.setUserFoodHistoryFoodName(cursor.getString(3));
	        	// Position 4 is skipped; points come from position 5 and meal type from position
	        	// 6.
	        	userFoodHistoryView.setUserFoodHistoryPoints(cursor.getDouble(5));
	        	userFoodHistoryView.setUserFoodHistoryMealType(cursor.getInt(6));
	            
	        	list.add(userFoodHistoryView);
	            cursor.moveToNext();
	        }
	 
	        if (cursor != null && !cursor.isClosed()) {
	            cursor.close();
	        }
	        
	        db.close();
        
		} 
		catch (Exception e) 
		{
			// On any exception the error is logged and the list is returned with only the rows
			// read before the failure.
			Log.e(TAG, "Error  : " + e.getMessage() + ":" + e.getStackTrace());
		}
        
        return list;        
    }    
    
    @Override
    public List<ManagerFavoritesView> listFavorites() throws SQLiteException 
    {		     
    	List<ManagerFavoritesView> list = new ArrayList<ManagerFavoritesView>();
    	
		try 
		{
			String selection = "foodFavorite = 1";
			db = dbHelper.getWritableDatabase();         
	        // All Food columns are selected, so the three values below are read by their position
	        // in the table's own column order.
	        Cursor cursor = db.query("Food", null, selection, null, null, null, "foodName", null);
	        
	        cursor.moveToFirst();
	               
	        while (!cursor.isAfterLast())
	        {
	        	ManagerFavoritesView managerFavoritesView = new ManagerFavoritesView();
	        	// Position 0 is taken as the id, 1 as the name and 3 as the points; position 2 is
	        	// not read.
	        	managerFavoritesView.setFoodID(cursor.getInt(0));
	        	managerFavoritesView.setFoodName(cursor.getString(1));
	        	managerFavoritesView.setFoodPoints(cursor.getDouble(3));
	            
	        	list.add(managerFavoritesView);
	            cursor.moveToNext();
	        }
	 
	        if (cursor != null && !cursor.isClosed()) {
	            cursor.close();
	        }
	        
	        db.close();
        
		} 
		catch (Exception e) 
		{
			// Any failure is logged and a partial or empty list is returned instead of an
			// exception.
			Log.e(TAG, "Error  : " + e.getMessage() + ":" + e.getStackTrace());
		}
        
        return list;        
    }        
    
    /**
     * Returns one entry per day as "date^points".
     */
    @Override
    public List<String> listHistorySumPerDayUser(int userId) throws SQLiteException 
    {		     
    	List<String> list = new ArrayList<String>();
    	
		try 
		{
			// userId is an int, so its decimal text goes straight into the where clause.
			String selection = "userId = " + String.valueOf(userId);
			db = dbHelper.getWritableDatabase();         
	        // Newest days come first because the view is ordered by dateTime descending.
	        Cursor cursor = db.query("HistorySumPerDayUser", null, selection, null, null, null, "dateTime desc", null);
	        
	        cursor.moveToFirst();
	               
	        while (!cursor.isAfterLast())
	        {
	        	// Example: a row whose day text is D and whose points are 12 becomes "D^12.0",
	        	// since String.valueOf on a double always adds the decimal part. A null day text
	        	// becomes the word null before the caret.
	        	String line = String.valueOf(cursor.getString(1)) + "^" +
	        			String.valueOf(cursor.getDouble(2));
	            
	        	list.add(line);
	            cursor.moveToNext();
	        }
	 
	        if (cursor != null && !cursor.isClosed()) {
	            cursor.close();
	        }
	        
	        db.close();
        
		} 
		catch (Exception e) 
		{
			Log.e(TAG, "Error  : " + e.getMessage() + ":" + e.getStackTrace());
		}
        
        return list;        
    }    
    
    @Override
    public List<UserFoodHistory> listAllUserFoodHistory(int userFoodHistoryUserID) throws SQLiteException
    {
        List<UserFoodHistory> listUserFoodHistory = new ArrayList<UserFoodHistory>();
        
        String columns[] = {
                "userFoodHistoryID",
                "userFoodHistoryUserID",
                "userFoodHistoryDateTime",                
                "userFoodHistoryFoodID",
                "userFoodHistoryQuantity",
                "userFoodHistoryInBreadCrumbs",
                "userFoodHistoryFried",
                "userFoodHistoryMealType"
        };

        db = dbHelper.getWritableDatabase();         
        // History comes back grouped by meal type, and within each meal type in date order.
        Cursor cursor = db.query("UserFoodHistory", columns, "userFoodHistoryUserID = ?", new String[]{String.valueOf(userFoodHistoryUserID)}, null, null, "userFoodHistoryMealType,userFoodHistoryDateTime");

        cursor.moveToFirst();
               
        while (!cursor.isAfterLast())
        {
        	UserFoodHistory userFoodHistory = new UserFoodHistory();
        	userFoodHistory.setUserFoodHistoryID(cursor.getInt(0));
        	userFoodHistory.setUserFoodHistoryUserID(cursor.getInt(1));
        	userFoodHistory.setUserFoodHistoryDateTime(cursor.getString(2));
        	userFoodHistory.setUserFoodHistoryFoodID(cursor.getInt(3));
        	// Quantity is read as a double straight from the cursor, unlike the by-id lookup
        	// below, which parses it from text.
        	userFoodHistory.setUserFoodHistoryQuantity(cursor.getDouble(4));
        	userFoodHistory.setUserFoodHistoryInBreadCrumbs(cursor.getInt(5));
        	userFoodHistory.setUserFoodHistoryFried(cursor.getInt(6));
        	userFoodHistory.setUserFoodHistoryMealType(cursor.getInt(7));
            
        	listUserFoodHistory.add(userFoodHistory);
            cursor.moveToNext();
        }
 
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        
        db.close();
 
        return listUserFoodHistory;    	
    }      
    
    @Override
    public long insertUserWeightHistory(int userWeightHistoryUserID, String userWeightHistoryDateTime,
    		Double userWeightHistoryWeight) throws SQLException
    {
        db = dbHelper.getWritableDatabase();               
        ContentValues cv = new ContentValues();

        cv.put("userWeightHistoryUserID", userWeightHistoryUserID);
        cv.put("userWeightHistoryDateTime", userWeightHistoryDateTime);
        cv.put("userWeightHistoryWeight", userWeightHistoryWeight);
        
        // Returns the new weight row id, or -1 when the insert fails.
        long retVal = db.insert("UserWeightHistory", null, cv);
        db.close();

        Log.i(TAG, "Record Added : " + userWeightHistoryUserID);
        return retVal ;
    }    
    
    @Override
    public int updateUserWeightHistory(int userWeightHistoryID, int userWeightHistoryUserID,
    		String userWeightHistoryDateTime, Double userWeightHistoryWeight) throws SQLException
    {
    	 db = dbHelper.getWritableDatabase(); 
         ContentValues cv = new ContentValues();
         // The id is written back unchanged, since the where clause selects the row by the same
         // id.
         cv.put("userWeightHistoryID", userWeightHistoryID);
         cv.put("userWeightHistoryUserID", userWeightHistoryUserID);
         cv.put("userWeightHistoryDateTime", userWeightHistoryDateTime);
         cv.put("userWeightHistoryWeight", userWeightHistoryWeight);

         // Returns 0 when no weight entry has this id.
         int retVal = db.update("UserWeightHistory", cv, "userWeightHistoryID = ?", new String[]{String.valueOf(userWeightHistoryID)});
         db.close();
        
        Log.i(TAG, "Record Updated : " + userWeightHistoryID);
        return retVal;
    }

    @Override
    public int deleteUserWeightHistory(int userWeightHistoryID) throws SQLException
    {	
    	 db = dbHelper.getWritableDatabase();         
         // Returns how many weight entries were removed by this id, 0 when none matched.
         int retVal = db.delete("UserWeightHistory", "userweightHistoryID = ?", new String[]{String.valueOf(userWeightHistoryID)});
         db.close();
        
         Log.i(TAG, "UserWeightHistory deleted : " + userWeightHistoryID);
    	 return retVal;    	
    }  
    
    /**
     * Deletes the user's weight history up to a cutoff date: option 1 = 360 days ago,
     * 2 = 180, 3 = 90, 4 = 30; any other value uses today.
     */
    @Override
    public int deleteUserWeightHistory(int userId, int option) throws SQLException 
    {
        // Uses the same cutoff scheme as the food-history purge: option 1 to 4 moves back 360,
        // 180, 90 or 30 days, and any other value keeps today.
        db = dbHelper.getWritableDatabase();                
        
        Date currDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(currDate);
     
        switch (option)
        {
        	case 1:
                cal.add(Calendar.DATE, -360); 
        		break;
        	case 2:
                cal.add(Calendar.DATE, -180); 
        		break;        		
        	case 3:
                cal.add(Calendar.DATE, -90); 
        		break;
        	case 4:
                cal.add(Calendar.DATE, -30); 
        		break;            		
        	default:
        		break;
        }

        Date selectDate = cal.getTime();
        
        SimpleDateFormat dateSDF = new SimpleDateFormat ("yyyy-MM-dd");
        String datePurge = dateSDF.format(selectDate);
        
        // Rows of this user whose date text sorts at or before the cutoff text are deleted; the
        // count of removed rows is returned.
        int retVal = db.delete("UserWeightHistory", "userWeightHistoryUserID = ? and userWeightHistoryDateTime <= '" + datePurge + "'", new String[]{String.valueOf(userId)});
        db.close();
        
        return retVal;
    }    
    
    @Override
    public List<UserWeightHistory> listAllUserWeightHistory(int userWeightHistoryUserID) throws SQLiteException
    {
        List<UserWeightHistory> listUserWeightHistory = new ArrayList<UserWeightHistory>();
        
        String columns[] = {
                "userWeightHistoryID",
                "userWeightHistoryUserID",
                "userWeightHistoryDateTime",                
                "userWeightHistoryWeight"
        };

        db = dbHelper.getWritableDatabase();         
        // Entries are returned oldest first, ordered by their date text.
        Cursor cursor = db.query("UserWeightHistory", columns, "userWeightHistoryUserID = ?", new String[]{String.valueOf(userWeightHistoryUserID)}, null, null, "userWeightHistoryDateTime");

       
        cursor.moveToFirst();
               
        while (!cursor.isAfterLast())
        {
        	UserWeightHistory userWeightHistory = new UserWeightHistory();
        	userWeightHistory.setUserWeightHistoryID(cursor.getInt(0));
        	userWeightHistory.setUserWeightHistoryUserID(cursor.getInt(1));
        	userWeightHistory.setUserWeightHistoryDateTime(cursor.getString(2));
        	// The weight is read as text and parsed, so a NULL weight throws and aborts the whole
        	// listing.
        	userWeightHistory.setUserWeightHistoryWeight(Double.parseDouble(cursor.getString(3)));
            
        	listUserWeightHistory.add(userWeightHistory);
            cursor.moveToNext();
        }
 
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        
        db.close();
 
        return listUserWeightHistory;    	
    }          
    
    @Override
    public int getDatabaseVersion()
    {    	
    	// Returns a constant from DBHelper without opening the database.
    	return DBHelper.DATABASE_VERSION;
    }
    
    @Override
    public boolean updateNewList(List<User> nLista, String newKey) {
    	// Stays true unless an exception reaches the catch block, and that value is what the
    	// caller receives.
    	boolean retorno = true;
    	db = dbHelper.getWritableDatabase();    	
    	int contador = 0;
    	// Everything from the delete to the last insert runs in one transaction, so the table is
    	// either fully replaced or left as it was.
    	db.beginTransaction();    	
    	try{
    		Log.d(TAG,"Iniciou a atualiza\u00c3\u00a7\u00c3\u00a3o da lista.");
    		// The where clause "1" matches every row, so all existing users are removed before the
    		// inserts.
    		int qtde = db.delete("User", "1", null);
    		Log.d(TAG, "Apagou " + qtde + " elementos pr\u00c3\u00a9-existentes.");
    		ContentValues cv = new ContentValues();
    		// An empty list still removes all users and returns true, leaving the table empty.
    		for (User e : nLista){
    			Log.d(TAG, "Vai atualizar o elemento: " + e.getUserID());
    			// One ContentValues is reused. Clearing it makes each insert carry only this
    			// user's values.
    			cv.clear();
    			// Each user is inserted with its own userID, so ids from the list are kept and not
    			// reassigned.
    			cv.put("userID", e.getUserID());    				
    			cv.put("userName", e.getUserName());
    			cv.put("userGender", e.getUserGender());
    			cv.put("userBirthDate", e.getUserBirthDate());
    			cv.put("userHeight", e.getUserHeight());
    			cv.put("userWeight", e.getUserWeight());
    			// insertOrThrow throws on a failed insert, for example a constraint violation,
    			// instead of returning -1; that exception is what stops the loop and triggers the
    			// rollback.
    			db.insertOrThrow("User", null, cv);
    			contador++;
    		}
    		Log.d(TAG,"Terminou de atualizar a lista. Inseriu: " + contador + " registros.");
    		// This is reached only when no exception was thrown, a failed insert included.
    		// Otherwise endTransaction rolls everything back, the delete included.
    		db.setTransactionSuccessful();    		    		
    	}catch (Exception e){
    		Log.e(TAG,"Exception ao atualizar a lista inteira: " + e.getLocalizedMessage());    		
    		// Reports failure to the caller after the transaction has not been marked successful.
    		retorno = false;
    	}finally{
    		Log.d(TAG,"Encerrou a transa\u00c3\u00a7\u00c3\u00a3o de atualiza\u00c3\u00a7\u00c3\u00a3o da lista.");    		
    		// endTransaction commits only if setTransactionSuccessful ran; otherwise it rolls back
    		// the delete and every insert made so far.
    		db.endTransaction();    		
    	}
    	
		return retorno;    
    }
    
    @Override
    public Cursor getCursor(String tableName, String[] columns) {    	    	
    	// The handle is kept open here because the returned cursor still reads through it.
    	db = dbHelper.getWritableDatabase();
    	Cursor cursor = null;
    	try
    	{        	           
            // All rows of the named table, with no filter and no ordering; a null columns array
            // selects every column.
            cursor = db.query(tableName, columns, null, null, null, null, null, null);
    	}
    	catch (SQLException e)
    	{
    		Log.e(TAG,"Failed to create cursor " + e.toString()); 		
    	}
    	// Returns null when the query threw SQLException; the caller owns a non-null cursor and
    	// must close it.
    	return cursor;    	 
    }
    
    @Override
    public User getUserById(int userId) throws SQLException
    {
    	db = dbHelper.getWritableDatabase();          	    	    	
    	User user = new User();
    	
    	try {    		
    		
    		db = dbHelper.getWritableDatabase();                
            // The six names are a single comma-separated string, which ends up in the select list
            // as written, so cursor positions 0 to 5 follow the order inside that string.
            String columns[] = {"userID,userName,userGender,userBirthDate,userHeight,userWeight"};
           
            Cursor cursor = db.query("User", columns, "userId = ?", new String[]{String.valueOf(userId)}, null, null, null);
            cursor.moveToFirst();
                   
            // Only the first matching row is read; if none matches, the User keeps its constructor
            // defaults.
            if (!cursor.isAfterLast())
            {            	
            	user.setUserID(cursor.getInt(0));
            	user.setUserName(cursor.getString(1));
            	user.setUserGender(cursor.getString(2));
            	user.setUserBirthDate(cursor.getString(3));
            	user.setUserHeight(cursor.getDouble(4));
            	user.setUserWeight(cursor.getDouble(5));            	
            }
     
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            db.close();

        	// A user is returned only when a non-empty name was read; otherwise the result is
        	// null.
        	if (user != null && !user.getUserName().equals(""))
        		return user;
        	else
        		return null;
    	} catch (Exception e) {
    		// Any exception thrown in the block, from the query or from the name check, makes the
    		// method return null instead of propagating.
    		return null;
		}		        
    }    

    @Override
    public User getUserByName(String userName) throws SQLException
    {
    	db = dbHelper.getWritableDatabase();          	    	    	
    	User user = new User();
    	
    	try {    		
    		
    		db = dbHelper.getWritableDatabase();                
            String columns[] = {"userID,userName,userGender,userBirthDate,userHeight,userWeight"};
           
            // The name must match exactly; when several users share it, only the first row the
            // query returns is used.
            Cursor cursor = db.query("User", columns, "userName = ?", new String[]{userName}, null, null, null);
            cursor.moveToFirst();
                   
            if (!cursor.isAfterLast())
            {            	
            	user.setUserID(cursor.getInt(0));
            	user.setUserName(cursor.getString(1));
            	user.setUserGender(cursor.getString(2));
            	user.setUserBirthDate(cursor.getString(3));
            	user.setUserHeight(cursor.getDouble(4));
            	user.setUserWeight(cursor.getDouble(5));            	
            }
     
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            db.close();

        	// null signals that no user with this name was found or the lookup failed.
        	if (user != null && !user.getUserName().equals(""))
        		return user;
        	else
        		return null;
    	} catch (Exception e) {
    		return null;
		}		        
    }        

    @Override
    public Food getFoodByName(String foodName) throws SQLException
    {
    	db = dbHelper.getWritableDatabase();          	    	    	
    	Food food = new Food();
    	
    	try {    		
    		
    		db = dbHelper.getWritableDatabase();                
            String columns[] = {"foodID,foodName,foodCategoryID,foodPoints,foodCustom,foodLanguage,foodFavorite"};
           
            // Looks the food up by exact name; if several foods share it, only the first row is
            // read.
            Cursor cursor = db.query("Food", columns, "foodName = ?", new String[]{foodName}, null, null, null);
            cursor.moveToFirst();
                   
            if (!cursor.isAfterLast())
            {            	
            	food.setFoodID(cursor.getInt(0));
            	food.setFoodName(cursor.getString(1));
            	food.setFoodCategoryID(cursor.getInt(2));
            	// Points are parsed from text, so a NULL value throws, and the catch block then
            	// returns null.
            	food.setFoodPoints(Double.parseDouble(cursor.getString(3)));
            	food.setFoodCustom(cursor.getInt(4));
            	food.setFoodLanguage(cursor.getString(5));            	
            	food.setFoodFavorite(cursor.getInt(6));
            }
     
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            db.close();

        	// A food whose name reads back empty is treated as not found.
        	if (food != null && !food.getFoodName().equals(""))
        		return food;
        	else
        		return null;
    	} catch (Exception e) {
    		return null;
		}		        
    }            

    @Override
    public Food getFoodById(int foodId) throws SQLException
    {
    	db = dbHelper.getWritableDatabase();          	    	    	
    	Food food = new Food();
    	
    	try {    		
    		
    		db = dbHelper.getWritableDatabase();                
            String columns[] = {"foodID,foodName,foodCategoryID,foodPoints,foodCustom,foodLanguage,foodFavorite"};
           
            // Looks the food up by id; the column order inside the single string sets positions 0
            // to 6 used below.
            Cursor cursor = db.query("Food", columns, "foodID = ?", new String[]{String.valueOf(foodId)}, null, null, null);
            cursor.moveToFirst();
                   
            if (!cursor.isAfterLast())
            {            	
            	food.setFoodID(cursor.getInt(0));
            	food.setFoodName(cursor.getString(1));
            	food.setFoodCategoryID(cursor.getInt(2));
            	food.setFoodPoints(Double.parseDouble(cursor.getString(3)));
            	food.setFoodCustom(cursor.getInt(4));
            	food.setFoodLanguage(cursor.getString(5));            	
            	food.setFoodFavorite(cursor.getInt(6));
            }
     
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            db.close();

        	if (food != null && !food.getFoodName().equals(""))
        		return food;
        	else
        		return null;
    	} catch (Exception e) {
    		return null;
		}		        
    }                
    
    @Override
    public UserFoodHistory getUserFoodHistoryById(int userFoodHistoryId) throws SQLException
    {
    	db = dbHelper.getWritableDatabase();          	    	    	
    	UserFoodHistory userFoodHistory = new UserFoodHistory();
    	
    	try {    		
    		
    		db = dbHelper.getWritableDatabase();                
            // The column order here differs from the table listing method: position 1 is the food
            // id and 2 the user id, and the reads below follow this string.
            String columns[] = {"userFoodHistoryID,userFoodHistoryFoodID,userFoodHistoryUserID,userFoodHistoryDateTime,userFoodHistoryFried,userFoodHistoryInBreadCrumbs,userFoodHistoryQuantity,userFoodHistoryMealType"};
           
            Cursor cursor = db.query("UserFoodHistory", columns, "userFoodHistoryID = ?", new String[]{String.valueOf(userFoodHistoryId)}, null, null, null);
            cursor.moveToFirst();
                   
            if (!cursor.isAfterLast())
            {            	
            	userFoodHistory.setUserFoodHistoryID(cursor.getInt(0));
            	userFoodHistory.setUserFoodHistoryFoodID(cursor.getInt(1));
            	userFoodHistory.setUserFoodHistoryUserID(cursor.getInt(2));
            	userFoodHistory.setUserFoodHistoryDateTime(cursor.getString(3));
            	userFoodHistory.setUserFoodHistoryFried(cursor.getInt(4));
            	userFoodHistory.setUserFoodHistoryInBreadCrumbs(cursor.getInt(5));
            	// Quantity is parsed from text, so a NULL quantity throws and the method returns
            	// null through the catch block.
            	userFoodHistory.setUserFoodHistoryQuantity(Double.parseDouble(cursor.getString(6)));            	
            	userFoodHistory.setUserFoodHistoryMealType(cursor.getInt(7));            	
            }
     
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            db.close();

    	} catch (Exception e) {
    		// null is returned only when an exception occurs.
    		return null;
		}		        
		
    	if (userFoodHistory == null)
    		userFoodHistory = null;
    	// When no row matches, the object created above is returned with its default values rather
    	// than null, unlike the other lookups.
    	return userFoodHistory;    	
    }        
    
    @Override
    public Boolean foodCategoryHasFoods (int foodCategoryId){
    	db = dbHelper.getWritableDatabase(); 
    	// Only custom foods (foodcustom = 1) in the category are counted.
    	Cursor cursor = db.rawQuery("SELECT  foodID FROM FOOD WHERE foodcategoryID = ?  AND foodcustom=1 ", new String[] { String.valueOf(foodCategoryId) });  	    
    	Boolean retVal;
    	// The answer depends only on whether at least one row matched; the foodID values
    	// themselves are never read.
    	if (cursor.getCount() == 0){
        	if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
     	   retVal = false;
        } else {
        	if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            } 	
     	   retVal = true;
        }    	
    	return retVal;
    }

    @Override
    public FoodCategory getFoodCategoryByName(String foodCategoryName) throws SQLException
    {
    	db = dbHelper.getWritableDatabase();          	    	    	
    	FoodCategory foodCategory = new FoodCategory();
    	
    	try {    		
    		
    		db = dbHelper.getWritableDatabase();                
            String columns[] = {"foodCategoryID,foodCategoryName,foodCategoryCustom,foodCategoryLanguage"};
           
            // The category name must match exactly; only the first matching row is read.
            Cursor cursor = db.query("FoodCategory", columns, "foodCategoryName = ?", new String[]{foodCategoryName}, null, null, null);
            cursor.moveToFirst();
                   
            if (!cursor.isAfterLast())
            {            	
            	foodCategory.setFoodCategoryID(cursor.getInt(0));
            	foodCategory.setFoodCategoryName(cursor.getString(1));
            	foodCategory.setFoodCategoryCustom(cursor.getInt(2));
            	foodCategory.setFoodCategoryLanguage(cursor.getString(3));            	           
            }
     
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            db.close();

        	// The category is returned only when a non-empty name was read from the row; otherwise
        	// the result is null.
        	if (foodCategory != null && !foodCategory.getFoodCategoryName().equals(""))
        		return foodCategory;
        	else
        		return null;
    	} catch (Exception e) {
    		// Any exception thrown during the lookup results in null instead of being passed to
    		// the caller.
    		return null;
		}		        
    }            

}
