/*
 * Declares the business operations the app calls for users, weight and food history, foods and
 * food categories. It exposes lookups, lists and boolean-returning save and remove methods, and
 * leaves storage to the implementing class.
 */
package br.com.elbelio.pointbypointlite.business;

import br.com.elbelio.pointbypointlite.model.Food;
import br.com.elbelio.pointbypointlite.model.FoodCategory;
import br.com.elbelio.pointbypointlite.model.User;
import br.com.elbelio.pointbypointlite.model.UserFoodHistoryView;
import br.com.elbelio.pointbypointlite.model.UserWeightHistory;

import java.util.List;

public interface IPBPBO {

    boolean insertUser(User user);
    
    User getUserById(int userId);

    User getUserByName(String userName);

    List<UserWeightHistory> getWeightHistoryPerUser(int userId);

    List<String> getHistorySumPerDayUser(int userId);

    List<UserFoodHistoryView> getHistoryPerDayUser(int userId,String date);
    
    boolean saveUser(User user);

    boolean removeUser(User user);

    boolean removeFood(Food food);

    boolean removeFoodCategory(FoodCategory category);

    /**
     * Returns a boxed Boolean, unlike the primitive boolean results of the other methods.
     */
    Boolean foodCategoryHasFoods(int foodCategoryId);


    List<Food> getFoodListFavorites();

}
