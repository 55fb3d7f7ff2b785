/*
 * Holds one food record: its ID, name, category, points, language, favourite and custom markers,
 * and a name filter. It can turn itself into a caret-delimited backup line. Equality is decided by
 * ID alone, and sorting uses the name, ignoring case.
 */
package br.com.elbelio.pointbypointlite.model;

public class Food implements java.lang.Comparable {

    private int foodID;
    private String foodLanguage;
    private String foodName;
    private int foodCategoryID;
    private int foodFavorite;
    private Double foodPoints;
    private String foodNameFilter;
    private int foodCustom;

    /**
     * Writes the fields in a fixed order: ID, name, category ID, points, custom, language,
     * category ID again, name filter. foodFavorite is not written. Null text becomes "null". For
     * example, ID 7, "Rice", category 2, 1.5 points, custom 0, "en" and filter "rice" give
     * "7^Rice^2^1.5^0^en^2^rice".
     */
    public String toSQLBackup() {
        String delimitador = "^";
        String linha = "";

        linha += String.valueOf(this.foodID) + delimitador;
        linha += String.valueOf(this.foodName) + delimitador;
        linha += String.valueOf(this.foodCategoryID) + delimitador;
        linha += String.valueOf(this.foodPoints) + delimitador;
        linha += String.valueOf(this.foodCustom) + delimitador;
        linha += String.valueOf(this.foodLanguage) + delimitador;
        linha += String.valueOf(this.foodCategoryID) + delimitador + String.valueOf(this.foodNameFilter);

        return linha;
    }

    public int getFoodID() {
        return foodID;
    }

    public void setFoodID(int foodID) {
        this.foodID = foodID;
    }

    public String getFoodLanguage() {
        return foodLanguage;
    }

    public void setFoodLanguage(String foodLanguage) {
        this.foodLanguage = foodLanguage;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public int getFoodCategoryID() {
        return foodCategoryID;
    }

    public void setFoodCategoryID(int foodCategoryID) {
        this.foodCategoryID = foodCategoryID;
    }

    public int getFoodFavorite() {
        return foodFavorite;
    }

    public void setFoodFavorite(int foodFavorite) {
        this.foodFavorite = foodFavorite;
    }

    public Double getFoodPoints() {
        return foodPoints;
    }

    public void setFoodPoints(Double foodPoints) {
        this.foodPoints = foodPoints;
    }

    public String getFoodNameFilter() {
        return foodNameFilter;
    }

    public void setFoodNameFilter(String foodNameFilter) {
        this.foodNameFilter = foodNameFilter;
    }

    /**
     * Compares only the IDs. An argument that is not a Food throws ClassCastException, and null
     * throws NullPointerException.
     */
    @Override
    public boolean equals(Object foodObject) {
        int id = ((Food) foodObject).getFoodID();
        if (this.getFoodID() == id) {
            return true;
        }
        return false;
    }

    /**
     * Orders by name only, so "apple" and "Apple" compare as 0 whatever their IDs. A null name on
     * either side throws NullPointerException.
     */
    @Override
    public int compareTo(Object another) {
        return this.getFoodName().compareToIgnoreCase(((Food)another).getFoodName());
    }

    public int getFoodCustom() {
        return foodCustom;
    }

    public void setFoodCustom(int foodCustom) {
        this.foodCustom = foodCustom;
    }
}
