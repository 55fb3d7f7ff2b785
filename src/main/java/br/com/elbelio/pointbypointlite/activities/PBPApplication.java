/*
 * Holds state that the activities share for as long as the process lives: the current user, food
 * and category, the food lists, spinner positions, date, language, food history, goal and a
 * starting flag. Activities cast getApplicationContext() to this class and call its plain getters
 * and setters. Nothing is saved, so a new process starts from the defaults below.
 * LoadingLoginActivity fills the current user and the food and favorites lists from a worker
 * thread, and PurgeData reads the current user.
 */
package br.com.elbelio.pointbypointlite.activities;

import android.app.Application;

import br.com.elbelio.pointbypointlite.model.Food;
import br.com.elbelio.pointbypointlite.model.FoodCategory;
import br.com.elbelio.pointbypointlite.model.User;
import br.com.elbelio.pointbypointlite.model.UserFoodHistory;

import com.appjolt.sdk.Appjolt;

import java.util.ArrayList;

//////////////////////////////////////////////////////////////////////////////////
///  This class has all the information that is shared between the activities! ///
/////////////////////////////////////////////////////////////////////////////////
public class PBPApplication extends Application { 
		
	private User currentUser; // This hold the user information
	private Food currentFood; // This hold the food information
	private FoodCategory currentFoodCategory;
	
	/**
	 * LoadingLoginActivity loads this list only while it is null or empty.
	 */
	private ArrayList<Food> currentFoodList;
	private ArrayList<Food> currentFoodByCategoryList;
	private ArrayList<FoodCategory> currentFoodCategoryList;
	private ArrayList<Food> currentFoodFavoritesList;
	
	private String foodSelectType;
	
	// List Spinner 
	private int userSpinnerSelectedPosition = 0;
	/**
	 * Spinner positions start at 0, the first row.
	 */
	private int foodSpinnerSelectedPosition = 0;
	private int foodCategorySpinnerSelectedPosition = 0;
	
	// Date for today's history
	private String currentDate = "";

	// Current language
	private String currentLanguage = "";
	
	// Current user food history
	private UserFoodHistory currentUserFoodHistory;
	
	// Current user goal
	private int userGoal = 0;
	
	// Starting flag
	private int starting = 0;


	/**
	 * Stays 0 until a setter stores a goal.
	 */
	public int getUserGoal() {
		return userGoal;
	}

	public void setUserGoal(int userGoal) {
		this.userGoal = userGoal;
	}
	
	public String getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

	public ArrayList<Food> getCurrentFoodList() {
		return currentFoodList;
	}
	
	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show here
	 * too.
	 */
	public void setCurrentFoodList(ArrayList<Food> currentFoodList) {
		this.currentFoodList = currentFoodList;
	}	
	
	public ArrayList<Food> getCurrentFoodByCategoryList() {
		return currentFoodByCategoryList;
	}
	
	public void setCurrentFoodByCategoryList(ArrayList<Food> currentFoodByCategoryList) {
		this.currentFoodByCategoryList = currentFoodByCategoryList;
	}		
	
	public ArrayList<Food> getCurrentFoodFavoritesList() {
		return currentFoodFavoritesList;
	}
	
	public void setCurrentFoodFavoritesList(ArrayList<Food> currentFoodFavoritesList) {
		this.currentFoodFavoritesList = currentFoodFavoritesList;
	}		
	
	public ArrayList<FoodCategory> getCurrentFoodCategoryList() {
		return currentFoodCategoryList;
	}
	
	public void setCurrentFoodCategoryList(ArrayList<FoodCategory> currentFoodCategoryList) {
		this.currentFoodCategoryList = currentFoodCategoryList;
	}	
	
	public String getFoodSelectType() {
		return foodSelectType;
	}
	
	public void setFoodSelectType(String foodSelectType) {
		this.foodSelectType = foodSelectType;
	}			
	
	/**
	 * Null until a user is set; PurgeData sends the user to login when it finds null.
	 */
	public User getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(User currentUser) {
		this.currentUser = currentUser;
	}		
	
	public Food getCurrentFood() {
		return currentFood;
	}

	public void setCurrentFood(Food currentFood) {
		this.currentFood = currentFood;
	}	

	public FoodCategory getCurrentFoodCategory() {
		return currentFoodCategory;
	}

	public void setCurrentFoodCategory(FoodCategory currentFoodCategory) {
		this.currentFoodCategory = currentFoodCategory;
	}	
	
	public int getFoodSpinnerSelectedPosition() {
		return foodSpinnerSelectedPosition;
	}

	public void setFoodSpinnerSelectedPosition(int foodSpinnerSelectedPosition) {
		this.foodSpinnerSelectedPosition = foodSpinnerSelectedPosition;
	}			
	
	public int getFoodCategorySpinnerSelectedPosition() {
		return foodCategorySpinnerSelectedPosition;
	}

	public void setFoodCategorySpinnerSelectedPosition(int foodCategorySpinnerSelectedPosition) {
		this.foodCategorySpinnerSelectedPosition = foodCategorySpinnerSelectedPosition;
	}
	
	public String getCurrentLanguage() {
		return currentLanguage;
	}

	public void setCurrentLanguage(String currentLang) {
		this.currentLanguage = currentLang;
	}
	
	public UserFoodHistory getCurrentUserFoodHistory() {
		return currentUserFoodHistory;
	}

	public void setCurrentUserFoodHistory(UserFoodHistory currentUserFoodHist) {
		this.currentUserFoodHistory = currentUserFoodHist;
	}		
	
	// Starting Flag
	public int getStarting() {
		return starting;
	}

	public void setStarting(int starting) {		
		this.starting = starting;
	}	

	

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so the Appjolt SDK starts once
        // per process, ahead of every screen.
        Appjolt.init(this);
    }	
	
}
