/*
 * Plain holder for one favorite food row: id, display name and points, set through setters and
 * read back unchanged. foodID starts at 0, and the name and the boxed foodPoints are null until
 * set.
 */
package br.com.elbelio.pointbypointlite.model;

/**
 * Display row for one favorite food: its id, name and points.
 */
public class ManagerFavoritesView {

    private int foodID;
    private String foodName;
    private Double foodPoints;

    public int getFoodID() {
        return foodID;
    }

    public void setFoodID(int foodID) {
        this.foodID = foodID;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public Double getFoodPoints() {
        return foodPoints;
    }

    public void setFoodPoints(Double foodPoints) {
        this.foodPoints = foodPoints;
    }
}
