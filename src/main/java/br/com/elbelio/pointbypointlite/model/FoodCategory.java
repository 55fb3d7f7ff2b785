/*
 * Holds one food category: its ID, name, language and custom marker. It can write itself as a
 * caret-delimited backup line, and equality is decided by ID alone.
 */
package br.com.elbelio.pointbypointlite.model;

public class FoodCategory {

    private int foodCategoryID;
    private String foodCategoryLanguage;
    private String foodCategoryName;
    private int foodCategoryCustom;

    /**
     * Writes ID, name, custom and language in that order, with no trailing delimiter. For example,
     * ID 3, "Fruits", custom 1 and "en" give "3^Fruits^1^en". A null name or language appears as
     * "null".
     */
    public String toSQLBackup () {
        String delimitador = "^";
        String linha = "";

        linha += String.valueOf(this.foodCategoryID) + delimitador;
        linha += String.valueOf(this.foodCategoryName) + delimitador;
        linha += String.valueOf(this.foodCategoryCustom) + delimitador;
        linha += String.valueOf(this.foodCategoryLanguage);

        return linha;
    }

    public int getFoodCategoryID() {
        return foodCategoryID;
    }

    public void setFoodCategoryID(int foodCategoryID) {
        this.foodCategoryID = foodCategoryID;
    }

    public String getFoodCategoryLanguage() {
        return foodCategoryLanguage;
    }

    public void setFoodCategoryLanguage(String foodCategoryLanguage) {
        this.foodCategoryLanguage = foodCategoryLanguage;
    }

    public String getFoodCategoryName() {
        return foodCategoryName;
    }

    public void setFoodCategoryName(String foodCategoryName) {
        this.foodCategoryName = foodCategoryName;
    }

    public int getFoodCategoryCustom() {
        return foodCategoryCustom;
    }

    public void setFoodCategoryCustom(int foodCategoryCustom) {
        this.foodCategoryCustom = foodCategoryCustom;
    }

    /**
     * Only the IDs are compared. A non-FoodCategory argument throws ClassCastException, and null
     * throws NullPointerException.
     */
    @Override
    public boolean equals(Object foodObject) {
        int id = ((FoodCategory) foodObject).getFoodCategoryID();
        if (this.getFoodCategoryID() == id) {
            return true;
        }
        return false;
    }

}
