/*
 * Declares the data operations on food categories, foods, users, weight history and food history,
 * plus extra queries for per-day history, favorites and raw cursors. List methods return model
 * objects, inserts return a long, and updates and deletes return an int, leaving what those
 * numbers mean to the implementation.
 */
package br.com.elbelio.pointbypointlite.persistence;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteException;

import br.com.elbelio.pointbypointlite.model.Food;
import br.com.elbelio.pointbypointlite.model.FoodCategory;
import br.com.elbelio.pointbypointlite.model.ManagerFavoritesView;
import br.com.elbelio.pointbypointlite.model.User;
import br.com.elbelio.pointbypointlite.model.UserFoodHistory;
import br.com.elbelio.pointbypointlite.model.UserFoodHistoryView;
import br.com.elbelio.pointbypointlite.model.UserWeightHistory;

import java.util.ArrayList;
import java.util.List;

public interface IDBAdapter {
	//FoodCategory
	public List<FoodCategory> listAllFoodCategories();
	public List<FoodCategory> listAllFoodCategoriesCustom();
	public FoodCategory getFoodCategoryByName(String foodCategoryName);
	public long insertFoodCategory(String foodCategoryName,
			int foodCategoryCustom, String foodCategoryLanguage);
	public int updateFoodCategory(int foodCategoryId, String foodCategoryName,
			int foodCategoryCustom, String foodCategoryLanguage);
	public int deleteFoodCategory(int foodCategoryId);
	public Boolean foodCategoryHasFoods(int foodCategoryId);
	//Food
	public List<Food> listAllFoods() throws SQLiteException;
	public List<Food> listAllFoodsFavorite();
	public List<Food> listAllFoodsCustom() throws SQLiteException;
	/**
	 * Points are passed as a boxed Double, so null can reach the implementation.
	 */
	public long insertFood(String foodName, int foodFoodCategoryId,
			Double foodPointsValue, int foodCustom, String foodLanguage, int foodFavorite);
	public int updateFood(int foodId, String foodName, int foodFoodCategoryId,
			Double foodPointsValue, int foodCustom, String foodLanguage, int foodFavorite);
	public int deleteFood(int foodId);
	public Food getFoodById(int foodId);
	public Food getFoodByName(String foodName);
	public ArrayList<Food> listAllFoodsByCategoryId(int foodCategoryId);
	//User
	public List<User> listAllUsers() throws SQLiteException;
	public long insertUser(String userName, String userGender,
			String userBirthDate, Double userHeight,Double userWeight);
	public int updateUser(int userId, String userName, String userGender,
			String userBirthDate, Double userHeight,Double userWeight);
	public int deleteUser(int userId);
	public User getUserById(int userId);
	public User getUserByName(String userName);
	//UserWeightHistory
	public List<UserWeightHistory> listAllUserWeightHistory(int userId);
	public long insertUserWeightHistory(int userId, String userWeightHistoryDateTime,
			Double userWeightHistoryWeight);
	public int updateUserWeightHistory(int userWeightHistoryID, int userId, String userWeightHistoryDateTime,
			Double userWeightHistoryWeight);
	public int deleteUserWeightHistory(int userWeightHistoryID);
	/**
	 * The overloads differ only by arity: one takes a single history row id, the other a user id
	 * plus an option whose meaning the implementation defines.
	 */
	public int deleteUserWeightHistory(int userId,
			int option);
	//UserFoodHistory
	public List<UserFoodHistory> listAllUserFoodHistory(int userId) ;
	public UserFoodHistory getUserFoodHistoryById(int userFoodHistoryId)
			throws SQLException;
	/**
	 * The breadcrumb and fried values are ints, and the view DBHelper creates multiplies points by
	 * them, so any value other than 0 or 1 scales the computed points further.
	 */
	public long insertUserFoodHistory(int userFoodHistoryUserId,
			String userFoodHistoryDateTime, int userFoodHistoryFoodId,
			Double userFoodHistoryQuantity, int userFoodHistoryInBreadCrumbs, int userFoodHistoryFried, int userFoodHistoryMealType);
	public int updateUserFoodHistory(int userFoodHistoryId,
			int userFoodHistoryUserId, String userFoodHistoryDateTime,
			int userFoodHistoryFoodId, Double userFoodHistoryQuantity, int userFoodHistoryInBreadCrumbs
			, int userFoodHistoryFried, int userFoodHistoryMealType);
	public int deleteUserFoodHistory(int userId,
			int option);
	public int deleteUserFoodHistory(int userFoodHistoryId);
	/**
	 * Shares its name with the HistoryPerDayUser view that DBHelper creates; the day is passed as
	 * a String.
	 */
	public List<UserFoodHistoryView> listHistoryPerDayUser(int userId, String date);
	
	/**
	 * Returns a Cursor rather than model objects, so callers read columns directly by the names
	 * they pass in.
	 */
	public Cursor getCursor(String tableName, String[] columns);
	public List<String> listHistorySumPerDayUser(int userId);
	
	public boolean updateNewList(List<User> Users, String oldDateTime);

	public int getDatabaseVersion();
	
	public List<ManagerFavoritesView> listFavorites();
}
