/*
 * Sits between the app's screens and the IDBAdapter database layer. Each data method forwards a
 * model object's fields, or an id, to one adapter call and turns any exception into a log entry
 * plus a null, false or -1 result. getInstance creates a single object whose constructor builds
 * the DBAdapter and stores the Context in a static field, which the static validators and the
 * spinner filler later read. Every method shares one static message string: data methods reset it
 * before their call and write exception text on failure, while validators write a localized error
 * when input is rejected. Read getLastMessage right after the call whose outcome you want to
 * explain.
 */
package br.com.elbelio.pointbypointlite.business;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import br.com.elbelio.pointbypointlite.R;
import br.com.elbelio.pointbypointlite.model.Food;
import br.com.elbelio.pointbypointlite.model.FoodCategory;
import br.com.elbelio.pointbypointlite.model.ManagerFavoritesView;
import br.com.elbelio.pointbypointlite.model.User;
import br.com.elbelio.pointbypointlite.model.UserFoodHistory;
import br.com.elbelio.pointbypointlite.model.UserFoodHistoryView;
import br.com.elbelio.pointbypointlite.model.UserWeightHistory;
import br.com.elbelio.pointbypointlite.persistence.DBAdapter;
import br.com.elbelio.pointbypointlite.persistence.IDBAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Business object wrapping the IDBAdapter.
 * Validates input and implements the singleton pattern.
 * The last error or validation message is available through getLastMessage().
 */
public class PBPBO implements IPBPBO {
    private static final String TAG = "PBPBO";
    /**
     * Data access adapter.
     */
    private IDBAdapter dbAdapter;
    /**
     * Static so the static validators can resolve string resources. Only the constructor writes
     * it, so a validator that rejects input before getInstance has ever run would dereference a
     * null context.
     */
    private static Context context;
    /**
     * Holds the one shared instance; getInstance assigns it once and nothing in this class resets
     * it.
     */
    private static PBPBO instance = null;
    private String key;
    /**
     * Shared by instance and static methods alike, so a validator failure and a later data call
     * overwrite each other. Data methods clear it on entry, but validators only write it when they
     * reject input and never clear it.
     */
    private static String message = null;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Creates the object on the first call and returns the same one afterwards. The context
     * argument matters only on that first call, so later callers get an object bound to the
     * original context. The loop stops as soon as instance is non-null, which in single-threaded
     * use means its body runs once.
     */
    public static PBPBO getInstance(Context context) {
        while (instance == null) {
            synchronized (PBPBO.class) {
                Log.d(TAG, "Criando uma nova instancia do BO.");
                // The constructor stores its argument in the static context, so this step also
                // sets the context used by the validators and FillSpinner.
                instance = new PBPBO(context);
            }
        }
        return instance;
    }

    /**
     * Loads every user row and tests the list for emptiness. There is no try/catch and message is
     * not touched, so a database exception propagates to the caller, and a null list from the
     * adapter would throw here.
     */
    public boolean isEmptyUsers() {
        List<User> listaDB = dbAdapter.listAllUsers();
        boolean resultado = listaDB.isEmpty();
        return resultado;
    }
    /**
     * Same emptiness test for foods; exceptions propagate and message keeps whatever it held
     * before.
     */
    public boolean isEmptyFoods() {
        List<Food> listaDB = dbAdapter.listAllFoods();
        boolean resultado = listaDB.isEmpty();
        return resultado;
    }
    /**
     * Same emptiness test for food categories, with the same propagation of exceptions.
     */
    public boolean isEmptyFoodCategories() {
        List<FoodCategory> listaDB = dbAdapter.listAllFoodCategories();
        boolean resultado = listaDB.isEmpty();
        return resultado;
    }

    /**
     * Being protected, it is reachable only from this package and subclasses; other code obtains
     * the object through getInstance. Each construction also overwrites the static context used by
     * the static methods.
     */
    protected PBPBO(Context context) {
        dbAdapter = new DBAdapter(context);
        PBPBO.context = context;
    }

    /**
     * Returns the adapter's user list, or null when an exception occurred. In that case
     * getLastMessage holds the exception text, for example "SQLException: " followed by the
     * localized message. Callers must null-check rather than assume an empty list.
     */
    public List<User> getUsersList() {
        List<User> userList;
        userList = null;
        // Reset first so that text left by an earlier call or a validator is not mistaken for this
        // call's error.
        message = null;
        try {
            userList = dbAdapter.listAllUsers();
        } catch (SQLException sqe) {
            Log.e(TAG, "SQLException: " + sqe.getLocalizedMessage());
            message = "SQLException: " + sqe.getLocalizedMessage();
        } catch (Exception ex) {
            Log.e(TAG, "Exception: " + ex.getLocalizedMessage());
            message = "Exception: " + ex.getLocalizedMessage();
        }
        return userList;
    }

    /**
     * Copies name, gender, birth date, height and weight from the User into one insert; the user's
     * ID is not passed, so the adapter decides it. Returns true only when the call finishes
     * without throwing. On failure the error is logged but message stays null, so the boolean is
     * the only signal.
     */
    @Override
    public boolean insertUser(User user) {
        boolean resultado = false;
        message = null;
        try {
            dbAdapter.insertUser(user.getUserName(), user.getUserGender(), user.getUserBirthDate(), user.getUserHeight(), user.getUserWeight());
            resultado = true;
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
        }
        return resultado;

    }

    /**
     * Updates the row identified by user.getUserID() with the same five fields insertUser writes.
     * Any value the adapter returns is ignored; result reflects only whether it threw. Only an
     * SQLException fills message. Other exceptions print a stack trace and leave message null.
     */
    @Override
    public boolean saveUser(User user) {
        boolean result = false;
        message = null;
        try {
            dbAdapter.updateUser(user.getUserID(), user.getUserName(), user.getUserGender(), user.getUserBirthDate(), user.getUserHeight(), user.getUserWeight());
            result = true;
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
            message = "SQLException: " + seq.getLocalizedMessage();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes by the user's ID only, so the other fields of the passed User play no part and an
     * object with just its ID set is enough. Error reporting follows saveUser.
     */
    @Override
    public boolean removeUser(User user) {
        boolean resultado = false;
        message = null;
        try {
            dbAdapter.deleteUser(user.getUserID());
            resultado = true;
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
            message = "SQLException: " + seq.getLocalizedMessage();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return resultado;
    }

    /**
     * Returns the full category list from listAllFoodCategories, or null after an exception, with
     * message set.
     */
    public List<FoodCategory> getFoodCategoriesList() {
        List<FoodCategory> listFoodCategories;
        listFoodCategories = null;
        message = null;
        try {
            listFoodCategories = dbAdapter.listAllFoodCategories();
        } catch (SQLException sqe) {
            Log.e(TAG, "SQLException: " + sqe.getLocalizedMessage());
            message = "SQLException: " + sqe.getLocalizedMessage();
        } catch (Exception ex) {
            Log.e(TAG, "Exception: " + ex.getLocalizedMessage());
            message = "Exception: " + ex.getLocalizedMessage();
        }
        return listFoodCategories;
    }

    /**
     * Identical flow to getFoodCategoriesList except that it calls listAllFoodCategoriesCustom. A
     * null return still means an exception occurred here.
     */
    public List<FoodCategory> getFoodCategoriesCustomList() {
        List<FoodCategory> listFoodCategories;
        listFoodCategories = null;
        message = null;
        try {
            listFoodCategories = dbAdapter.listAllFoodCategoriesCustom();
        } catch (SQLException sqe) {
            Log.e(TAG, "SQLException: " + sqe.getLocalizedMessage());
            message = "SQLException: " + sqe.getLocalizedMessage();
        } catch (Exception ex) {
            Log.e(TAG, "Exception: " + ex.getLocalizedMessage());
            message = "Exception: " + ex.getLocalizedMessage();
        }
        return listFoodCategories;
    }

    /**
     * Returns whatever the last writer left. That may be a validator's localized text, an
     * exception text, or null after a successful data call. A later data call resets it, so read
     * it before issuing another one.
     */
    public String getLastMessage() {
        return message;
    }

    /**
     * Binds the userName column of the User table to the view with id userSelectedName in each
     * spinner row. cols and controls are matched by index, so both arrays must keep the same
     * length and order.
     */
    public void FillUserSpinner(Spinner spn) {
        String[] cols = new String[]{"userName"};
        int[] controls = new int[]{
                R.id.userSelectedName
        };
        FillSpinner(spn, "User", cols, controls);
    }


    /**
     * Fill the spinner by the table name
     * @param spn spinner to fill
     * @param tableName table to read
     * @param cols columns bound to the views
     * @param controls view ids receiving the columns
     */
    public void FillSpinner(Spinner spn, String tableName, String[] cols, int[] controls) {
        // The cursor is handed to the SimpleCursorAdapter, which reads it for as long as the
        // spinner shows it. Like any CursorAdapter, it needs the cursor to expose a column named
        // _id.
        Cursor cursor = dbAdapter.getCursor(tableName, cols);
        // Uses the static context captured by the constructor, not the spinner's own context.
        // cols[i] is shown in the view with id controls[i].
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(context,
                android.R.layout.simple_spinner_item,
                cursor,
                cols,
                controls);
        // The collapsed spinner uses simple_spinner_item and the open list uses this dropdown
        // layout. The same column-to-view mapping is bound in both.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn.setAdapter(adapter);
    }

    /**
     * Rejects names shorter than three characters. "Al" (length 2) fails and sets the
     * invalidnameformat message, while "Ann" (length 3) passes. The text is not trimmed, so
     * whitespace counts toward the length and three spaces pass.
     */
    public static boolean isNameValid(EditText nameTxt) {
        if (nameTxt.getText().toString().length() < 3) {
            message = context.getString(R.string.invalidnameformat);
            return false;
        }
        return true;
    }


    /**
     * Fails only when neither box is checked. Having both checked also returns true, since only
     * the case with neither checked is tested.
     */
    public static boolean isGenderValid(CheckBox maleChk, CheckBox femaleChk) {
        if (!maleChk.isChecked() && !femaleChk.isChecked()) {
            message = context.getString(R.string.invalidgendernotselected);
            return false;
        }
        return true;
    }

    /**
     * Empty text fails without parsing. Otherwise Double.parseDouble must accept the text; it
     * ignores surrounding whitespace and takes forms such as "2.5", "-3" or "1e2". No range is
     * checked, so "-3" passes. Both failure paths set the same invalidpoints message.
     */
    public static boolean isPointsValid(EditText pointsText) {
        boolean result = false;
        if (pointsText.getText().toString().length() == 0) {
            message = context.getString(R.string.invalidpoints);
        } else {
            try {
                // The parsed value is discarded; only whether parsing throws decides the result.
                Double.parseDouble(pointsText.getText().toString());
                result = true;
            } catch (Exception e) {
                message = context.getString(R.string.invalidpoints);
            }
        }
        return result;
    }

    /**
     * Same empty-then-parse check as isPointsValid, with the invalidheight message. A comma
     * decimal such as "1,75" fails because parseDouble expects a dot.
     */
    public static boolean isHeightValid(EditText heightText) {
        boolean result = false;
        if (heightText.getText().toString().length() == 0) {
            message = context.getString(R.string.invalidheight);
        } else {
            try {
                Double.parseDouble(heightText.getText().toString());
                result = true;
            } catch (Exception e) {
                message = context.getString(R.string.invalidheight);
            }
        }
        return result;
    }
    /**
     * String overload of the height check for callers that already hold the text. A null argument
     * throws on length() outside the try block instead of returning false.
     */
    public static boolean isHeightValid(String heightText) {
        boolean result = false;
        if (heightText.length() == 0) {
            message = context.getString(R.string.invalidheight);
        } else {
            try {
                Double.parseDouble(heightText);
                result = true;
            } catch (Exception e) {
                message = context.getString(R.string.invalidheight);
            }
        }
        return result;
    }

    /**
     * Weight variant: "72.5" passes, while "" and "abc" fail with invalidweight. Zero and negative
     * values parse, so they pass too.
     */
    public static boolean isWeightValid(EditText weightText) {
        boolean result = false;
        if (weightText.getText().toString().length() == 0) {
            message = context.getString(R.string.invalidweight);
        } else {
            try {
                Double.parseDouble(weightText.getText().toString());
                result = true;
            } catch (Exception e) {
                message = context.getString(R.string.invalidweight);
            }
        }
        return result;
    }

    /**
     * Returns the adapter's User for the id, or null. A null result paired with a null message did
     * not come from an exception caught here.
     */
    @Override
    public User getUserById(int userId) {
        User user = null;
        message = null;
        try {
            user = dbAdapter.getUserById(userId);
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
            message = "SQLException: " + seq.getLocalizedMessage();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
            message = "Exception: " + e.getLocalizedMessage();
        }
        return user;
    }

    /**
     * Name lookup with the same null and message rules as getUserById. The name is passed
     * unchanged, so any case or whitespace handling happens in the adapter.
     */
    @Override
    public User getUserByName(String userName) {
        User user = null;
        Log.d(TAG, "Getting user by name");

        message = null;
        try {
            user = dbAdapter.getUserByName(userName);
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
            message = "SQLException: " + seq.getLocalizedMessage();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
            message = "Exception: " + e.getLocalizedMessage();
        }
        return user;
    }

    /**
     * Food counterpart of getUserByName: one adapter call, and null plus message on exception.
     */
    public Food getFoodByName(String foodName) {
        Food food = null;
        Log.d(TAG, "Getting food by name");
        message = null;
        try {
            food = dbAdapter.getFoodByName(foodName);
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
            message = "SQLException: " + seq.getLocalizedMessage();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
            message = "Exception: " + e.getLocalizedMessage();
        }
        return food;
    }

    /**
     * Looks up a category by name. Result and message follow the same rules as the other by-name
     * lookups.
     */
    public FoodCategory getFoodCategoryByName(String foodCategoryName) {
        FoodCategory category = null;
        Log.d(TAG, "Getting food by name");
        message = null;
        try {
            category = dbAdapter.getFoodCategoryByName(foodCategoryName);
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
            message = "SQLException: " + seq.getLocalizedMessage();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
            message = "Exception: " + e.getLocalizedMessage();
        }
        return category;
    }

    /**
     * Fetches one food by id; on exception it returns null with message set.
     */
    public Food getFoodById(int foodId) {
        Food food = null;
        message = null;
        try {
            food = dbAdapter.getFoodById(foodId);
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
            message = "SQLException: " + seq.getLocalizedMessage();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
            message = "Exception: " + e.getLocalizedMessage();
        }
        return food;
    }

    /**
     * Returns every food from listAllFoods. A null result signals that an exception was caught
     * here.
     */
    public List<Food> getFoodList() {
        List<Food> foodList;
        foodList = null;
        message = null;
        try {
            foodList = dbAdapter.listAllFoods();
        } catch (SQLException sqe) {
            Log.e(TAG, "SQLException: " + sqe.getLocalizedMessage());
            message = "SQLException: " + sqe.getLocalizedMessage();
        } catch (Exception ex) {
            Log.e(TAG, "Exception: " + ex.getLocalizedMessage());
            message = "Exception: " + ex.getLocalizedMessage();
        }
        return foodList;
    }

    /**
     * Same as getFoodList but backed by listAllFoodsCustom.
     */
    public List<Food> getFoodCustomList() {
        List<Food> foodList;
        foodList = null;
        message = null;
        try {
            foodList = dbAdapter.listAllFoodsCustom();
        } catch (SQLException sqe) {
            Log.e(TAG, "SQLException: " + sqe.getLocalizedMessage());
            message = "SQLException: " + sqe.getLocalizedMessage();
        } catch (Exception ex) {
            Log.e(TAG, "Exception: " + ex.getLocalizedMessage());
            message = "Exception: " + ex.getLocalizedMessage();
        }
        return foodList;
    }

    /**
     * Returns the adapter's answer for the category id. On any exception the result is forced to
     * true instead of staying null, so a failed check reads as the category having foods. A caller
     * that deletes a category only when this is false will therefore leave it in place after an
     * error.
     */
    @Override
    public Boolean foodCategoryHasFoods(int foodCategoryId) {
        Boolean result = null;
        message = null;
        try {
            result = dbAdapter.foodCategoryHasFoods(foodCategoryId);
        } catch (SQLException sqe) {
            Log.e(TAG, "SQLException: " + sqe.getLocalizedMessage());
            message = "SQLException: " + sqe.getLocalizedMessage();
            // Forced to true so callers never receive null from the error path.
            result = true;
        } catch (Exception ex) {
            Log.e(TAG, "Exception: " + ex.getLocalizedMessage());
            message = "Exception: " + ex.getLocalizedMessage();
            result = true;
        }
        return result;

    }

    /**
     * The declared ArrayList type matches what listAllFoodsByCategoryId returns, since the
     * assignment would not compile otherwise. Returns null with message set after an exception.
     */
    public ArrayList<Food> getFoodListByFoodCategoryId(int foodCategoryId) {
        ArrayList<Food> foodList;
        foodList = null;
        message = null;
        try {
            foodList = dbAdapter.listAllFoodsByCategoryId(foodCategoryId);
        } catch (SQLException sqe) {
            Log.e(TAG, "SQLException: " + sqe.getLocalizedMessage());
            message = "SQLException: " + sqe.getLocalizedMessage();
        } catch (Exception ex) {
            Log.e(TAG, "Exception: " + ex.getLocalizedMessage());
            message = "Exception: " + ex.getLocalizedMessage();
        }
        return foodList;
    }


    /**
     * Returns foods from listAllFoodsFavorite, or null with message set after an exception.
     */
    @Override
    public List<Food> getFoodListFavorites() {
        List<Food> foodList;
        foodList = null;
        message = null;
        try {
            foodList = dbAdapter.listAllFoodsFavorite();
        } catch (SQLException sqe) {
            Log.e(TAG, "SQLException: " + sqe.getLocalizedMessage());
            message = "SQLException: " + sqe.getLocalizedMessage();
        } catch (Exception ex) {
            Log.e(TAG, "Exception: " + ex.getLocalizedMessage());
            message = "Exception: " + ex.getLocalizedMessage();
        }
        return foodList;
    }

    /**
     * Returns the adapter's long result, or -1 when an exception was thrown. Name, category id,
     * points, custom flag and language come from the Food; the trailing argument is a fixed 0, not
     * a field of the Food. Failures are only logged, so message stays null and -1 is the signal.
     */
    public long insertFood(Food food) {
        long resultado = -1;
        message = null;
        try {
            resultado = dbAdapter.insertFood(food.getFoodName(), food.getFoodCategoryID(), food.getFoodPoints(), food.getFoodCustom(), food.getFoodLanguage(), 0);
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
        }
        return resultado;
    }

    /**
     * Inserts name, custom flag and language from the category; true means the adapter call
     * returned normally. Like insertFood and insertUser, it logs failures without setting message.
     */
    public boolean insertFoodCategory(FoodCategory foodCategory) {

        boolean resultado = false;
        message = null;
        try {
            dbAdapter.insertFoodCategory(foodCategory.getFoodCategoryName(), foodCategory.getFoodCategoryCustom(), foodCategory.getFoodCategoryLanguage());
            resultado = true;
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
        }
        return resultado;

    }

    /**
     * Writes every field of the Food, including getFoodFavorite, to the row with its ID. To change
     * one field, load the Food first (for example with getFoodById), modify it and save it;
     * otherwise the other columns are overwritten with whatever the object holds.
     */
    public boolean saveFood(Food food) {
        boolean result = false;
        message = null;
        try {
            dbAdapter.updateFood(food.getFoodID(), food.getFoodName(), food.getFoodCategoryID(), food.getFoodPoints(), food.getFoodCustom(), food.getFoodLanguage(), food.getFoodFavorite());
            result = true;
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
            message = "SQLException: " + seq.getLocalizedMessage();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes by food ID only. SQLException text goes to message; other exceptions go only to the
     * log.
     */
    @Override
    public boolean removeFood(Food food) {
        boolean resultado = false;
        message = null;
        try {
            dbAdapter.deleteFood(food.getFoodID());
            resultado = true;
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
            message = "SQLException: " + seq.getLocalizedMessage();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return resultado;
    }

    /**
     * Deletes by category ID. No check for foods in the category happens here, since
     * foodCategoryHasFoods is a separate call.
     */
    @Override
    public boolean removeFoodCategory(FoodCategory foodCategory) {
        boolean resultado = false;
        message = null;
        try {
            dbAdapter.deleteFoodCategory(foodCategory.getFoodCategoryID());
            resultado = true;
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
            message = "SQLException: " + seq.getLocalizedMessage();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return resultado;
    }

    /**
     * Returns all food history entries of one user from listAllUserFoodHistory, or null on
     * exception.
     */
    public List<UserFoodHistory> getUserFoodHistoryList(int userId) {
        List<UserFoodHistory> userFoodHistoryList;
        userFoodHistoryList = null;
        message = null;
        try {
            userFoodHistoryList = dbAdapter.listAllUserFoodHistory(userId);
        } catch (SQLException sqe) {
            Log.e(TAG, "SQLException: " + sqe.getLocalizedMessage());
            message = "SQLException: " + sqe.getLocalizedMessage();
        } catch (Exception ex) {
            Log.e(TAG, "Exception: " + ex.getLocalizedMessage());
            message = "Exception: " + ex.getLocalizedMessage();
        }
        return userFoodHistoryList;
    }

    /**
     * Returns the food history entries of a user for the selected date
     *
     * @param userId       ID of the user
     * @param dateSelected Date selected
     * @return userFoodHistoryListView
     */
    @Override
    public List<UserFoodHistoryView> getHistoryPerDayUser(int userId, String dateSelected) {
        // dateSelected reaches the adapter unchanged, so its format must be whatever
        // listHistoryPerDayUser compares against. A null list with message set means the query
        // threw.
        List<UserFoodHistoryView> userFoodHistoryListView;
        userFoodHistoryListView = null;
        message = null;
        try {
            userFoodHistoryListView = dbAdapter.listHistoryPerDayUser(userId, dateSelected);
        } catch (SQLException sqe) {
            Log.e(TAG, "SQLException: " + sqe.getLocalizedMessage());
            message = "SQLException: " + sqe.getLocalizedMessage();
        } catch (Exception ex) {
            Log.e(TAG, "Exception: " + ex.getLocalizedMessage());
            message = "Exception: " + ex.getLocalizedMessage();
        }
        return userFoodHistoryListView;
    }


    /**
     * Returns a list of objects (ManagerFavoritesView)
     *
     * @return managerFavoritesView
     */
    public List<ManagerFavoritesView> getFavoritesView() {
        // Starts as null, so an exception in listFavorites leaves the caller with null and the
        // exception text in message.
        List<ManagerFavoritesView> managerFavoritesView = null;
        message = null;
        try {
            managerFavoritesView = dbAdapter.listFavorites();
        } catch (SQLException sqe) {
            Log.e(TAG, "SQLException: " + sqe.getLocalizedMessage());
            message = "SQLException: " + sqe.getLocalizedMessage();
        } catch (Exception ex) {
            Log.e(TAG, "Exception: " + ex.getLocalizedMessage());
            message = "Exception: " + ex.getLocalizedMessage();
        }
        return managerFavoritesView;
    }


    /**
     * Returns the per-day history sums of a user
     *
     * @param userId ID of the user
     * @return result
     */
    @Override
    public List<String> getHistorySumPerDayUser(int userId) {
        // The strings come straight from listHistorySumPerDayUser with no parsing here; null means
        // the query threw.
        List<String> result = null;

        message = null;
        try {
            result = dbAdapter.listHistorySumPerDayUser(userId);
        } catch (SQLException sqe) {
            Log.e(TAG, "SQLException: " + sqe.getLocalizedMessage());
            message = "SQLException: " + sqe.getLocalizedMessage();
        } catch (Exception ex) {
            Log.e(TAG, "Exception: " + ex.getLocalizedMessage());
            message = "Exception: " + ex.getLocalizedMessage();
        }
        return result;
    }



    /**
     * Returns the weight history of a user
     *
     * @param userId       ID of the user
     * @return userWeightHistoryList
     */
    @Override
    public List<UserWeightHistory> getWeightHistoryPerUser(int userId) {
        // Calls the same adapter method as getUserWeightHistoryList, so both return equal results
        // for the same user, with the same null and message rules.
        List<UserWeightHistory> userWeightHistoryList;
        message = null;
        userWeightHistoryList = null;
        try {
            userWeightHistoryList = dbAdapter.listAllUserWeightHistory(userId);
        } catch (SQLException sqe) {
            Log.e(TAG, "SQLException: " + sqe.getLocalizedMessage());
            message = "SQLException: " + sqe.getLocalizedMessage();
        } catch (Exception ex) {
            Log.e(TAG, "Exception: " + ex.getLocalizedMessage());
            message = "Exception: " + ex.getLocalizedMessage();
        }
        return userWeightHistoryList;
    }

    /**
     * Passes user id, date-time, food id, quantity, the breadcrumbs and fried values and the meal
     * type, in that order. The history ID is not sent. Failure gives false with message left null.
     */
    public boolean insertUserFoodHistory(UserFoodHistory userFoodHistory) {
        boolean resultado = false;
        message = null;
        try {
            dbAdapter.insertUserFoodHistory(userFoodHistory.getUserFoodHistoryUserID(), userFoodHistory.getUserFoodHistoryDateTime(), userFoodHistory.getUserFoodHistoryFoodID(), userFoodHistory.getUserFoodHistoryQuantity(), userFoodHistory.getUserFoodHistoryInBreadCrumbs(), userFoodHistory.getUserFoodHistoryFried(), userFoodHistory.getUserFoodHistoryMealType());
            resultado = true;
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
        }

        return resultado;
    }


    /**
     * Rewrites every column of the entry identified by getUserFoodHistoryID from the object,
     * including its user and food ids. Only an SQLException sets message.
     */
    public boolean saveUserFoodHistory(UserFoodHistory userFoodHistory) {
        boolean result = false;
        message = null;
        try {
            dbAdapter.updateUserFoodHistory(userFoodHistory.getUserFoodHistoryID(), userFoodHistory.getUserFoodHistoryUserID(), userFoodHistory.getUserFoodHistoryDateTime(), userFoodHistory.getUserFoodHistoryFoodID(), userFoodHistory.getUserFoodHistoryQuantity(), userFoodHistory.getUserFoodHistoryInBreadCrumbs(), userFoodHistory.getUserFoodHistoryFried(), userFoodHistory.getUserFoodHistoryMealType());
            result = true;
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
            message = "SQLException: " + seq.getLocalizedMessage();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes a single entry by its ID; the other fields of the object are not used.
     */
    public boolean removeUserFoodHistory(UserFoodHistory userFoodHistory) {
        boolean resultado = false;
        message = null;
        try {
            dbAdapter.deleteUserFoodHistory(userFoodHistory.getUserFoodHistoryID());
            resultado = true;
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
            message = "SQLException: " + seq.getLocalizedMessage();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return resultado;
    }
    /**
     * Overload that forwards the user id and delPeriod to the adapter's two-argument delete; which
     * rows that removes is decided there. Same true/false and message rules as the single-entry
     * removal.
     */
    public boolean removeUserFoodHistory(int userId, int delPeriod) {
        boolean resultado = false;
        message = null;
        try {
            dbAdapter.deleteUserFoodHistory(userId, delPeriod);
            resultado = true;
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
            message = "SQLException: " + seq.getLocalizedMessage();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return resultado;
    }


    
    /**
     * Returns the weight history of one user via listAllUserWeightHistory, or null with message
     * after an exception.
     */
    public List<UserWeightHistory> getUserWeightHistoryList(int userId) {
        List<UserWeightHistory> userWeightHistoryList;
        userWeightHistoryList = null;
        message = null;
        try {
            userWeightHistoryList = dbAdapter.listAllUserWeightHistory(userId);
        } catch (SQLException sqe) {
            Log.e(TAG, "SQLException: " + sqe.getLocalizedMessage());
            message = "SQLException: " + sqe.getLocalizedMessage();
        } catch (Exception ex) {
            Log.e(TAG, "Exception: " + ex.getLocalizedMessage());
            message = "Exception: " + ex.getLocalizedMessage();
        }
        return userWeightHistoryList;
    }

    /**
     * Sends user id, date-time and weight; the entry ID is not passed. Failures are only logged,
     * leaving message null.
     */
    public boolean insertUserWeightHistory(UserWeightHistory userWeightHistory) {
        boolean resultado = false;
        message = null;
        try {
            dbAdapter.insertUserWeightHistory(userWeightHistory.getUserWeightHistoryUserID(), userWeightHistory.getUserWeightHistoryDateTime(), userWeightHistory.getUserWeightHistoryWeight());
            resultado = true;
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
        }

        return resultado;
    }


    /**
     * Updates the entry with its ID using the user id, date-time and weight from the object. Any
     * other exception than SQLException leaves message null.
     */
    public boolean saveUserWeightHistory(UserWeightHistory userWeightHistory) {
        boolean result = false;
        message = null;
        try {
            dbAdapter.updateUserWeightHistory(userWeightHistory.getUserWeightHistoryID(), userWeightHistory.getUserWeightHistoryUserID(), userWeightHistory.getUserWeightHistoryDateTime(), userWeightHistory.getUserWeightHistoryWeight());
            result = true;
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
            message = "SQLException: " + seq.getLocalizedMessage();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes one weight entry by its ID.
     */
    public boolean removeUserWeightHistory(UserWeightHistory userWeightHistory) {
        boolean resultado = false;
        message = null;
        try {
            dbAdapter.deleteUserWeightHistory(userWeightHistory.getUserWeightHistoryID());
            resultado = true;
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
            message = "SQLException: " + seq.getLocalizedMessage();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return resultado;
    }
    /**
     * Period-based overload mirroring removeUserFoodHistory(int, int), forwarded to
     * deleteUserWeightHistory.
     */
    public boolean removeUserWeightHistory(int userId, int delPeriod) {
        boolean resultado = false;
        message = null;
        try {
            dbAdapter.deleteUserWeightHistory(userId, delPeriod);
            resultado = true;
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
            message = "SQLException: " + seq.getLocalizedMessage();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return resultado;
    }
    
    /**
     * Overwrites the name, custom flag and language of the category with that ID, using the values
     * the object holds.
     */
    public boolean saveFoodCategory(FoodCategory foodCategory) {
        boolean result = false;
        message = null;
        try {
            dbAdapter.updateFoodCategory(foodCategory.getFoodCategoryID(), foodCategory.getFoodCategoryName(), foodCategory.getFoodCategoryCustom(), foodCategory.getFoodCategoryLanguage());
            result = true;
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
            message = "SQLException: " + seq.getLocalizedMessage();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Fetches one food history entry by id. Null with message set means an exception occurred;
     * null with a null message means the adapter itself returned null.
     */
    public UserFoodHistory getUserFoodHistoryById(int foodHistoryId) {
        UserFoodHistory history = null;
        message = null;
        try {
            history = dbAdapter.getUserFoodHistoryById(foodHistoryId);
        } catch (SQLException seq) {
            Log.e(TAG, "SQLException: " + seq.getLocalizedMessage());
            message = "SQLException: " + seq.getLocalizedMessage();
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getLocalizedMessage());
            message = "Exception: " + e.getLocalizedMessage();
        }
        return history;
    }



}
