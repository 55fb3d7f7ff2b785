/*
 * Records one food a user logged: the user and food IDs, the date-time as text, the quantity, the
 * meal type, and two integer markers for breadcrumbs and frying. It can write itself as a
 * caret-delimited backup line, and two entries are equal when their history IDs match.
 */
package br.com.elbelio.pointbypointlite.model;

public class UserFoodHistory {

    private int userFoodHistoryID;
    private int userFoodHistoryUserID;
    /**
     * Stored as text exactly as given; nothing here parses or checks its format.
     */
    private String userFoodHistoryDateTime;
    private int userFoodHistoryFoodID;
    /**
     * A boxed Double, so it can be null; the backup line then shows "null".
     */
    private Double userFoodHistoryQuantity;
    private int userFoodHistoryInBreadCrumbs;
    private int userFoodHistoryFried;
    private int userFoodHistoryMealType;

    /**
     * The output order differs from the field order: ID, user ID, date-time, food ID, breadcrumbs,
     * fried, quantity, meal type. For example, ID 5, user 1, food 9, breadcrumbs 0, fried 1,
     * quantity 2.0 and meal type 3 give "5^1^", then the date-time text, then "^9^0^1^2.0^3". A
     * reader of this line must use the same order.
     */
    public String toSQLBackup() {
        String delimitador = "^";
        String linha = "";


        linha += String.valueOf(this.userFoodHistoryID) + delimitador;
        linha += String.valueOf(this.userFoodHistoryUserID) + delimitador;
        linha += String.valueOf(this.userFoodHistoryDateTime) + delimitador;
        linha += String.valueOf(this.userFoodHistoryFoodID) + delimitador;
        linha += String.valueOf(this.userFoodHistoryInBreadCrumbs) + delimitador;
        linha += String.valueOf(this.userFoodHistoryFried) + delimitador;
        linha += String.valueOf(this.userFoodHistoryQuantity) + delimitador;
        linha += String.valueOf(this.userFoodHistoryMealType);

        return linha;
    }

    public int getUserFoodHistoryID() {
        return userFoodHistoryID;
    }

    public void setUserFoodHistoryID(int userFoodHistoryID) {
        this.userFoodHistoryID = userFoodHistoryID;
    }

    public int getUserFoodHistoryUserID() {
        return userFoodHistoryUserID;
    }

    public void setUserFoodHistoryUserID(int userFoodHistoryUserID) {
        this.userFoodHistoryUserID = userFoodHistoryUserID;
    }

    public String getUserFoodHistoryDateTime() {
        return userFoodHistoryDateTime;
    }

    public void setUserFoodHistoryDateTime(String userFoodHistoryDateTime) {
        this.userFoodHistoryDateTime = userFoodHistoryDateTime;
    }

    public int getUserFoodHistoryFoodID() {
        return userFoodHistoryFoodID;
    }

    public void setUserFoodHistoryFoodID(int userFoodHistoryFoodID) {
        this.userFoodHistoryFoodID = userFoodHistoryFoodID;
    }

    public Double getUserFoodHistoryQuantity() {
        return userFoodHistoryQuantity;
    }

    public void setUserFoodHistoryQuantity(Double userFoodHistoryQuantity) {
        this.userFoodHistoryQuantity = userFoodHistoryQuantity;
    }

    public int getUserFoodHistoryInBreadCrumbs() {
        return userFoodHistoryInBreadCrumbs;
    }

    public void setUserFoodHistoryInBreadCrumbs(int userFoodHistoryInBreadCrumbs) {
        this.userFoodHistoryInBreadCrumbs = userFoodHistoryInBreadCrumbs;
    }

    public int getUserFoodHistoryFried() {
        return userFoodHistoryFried;
    }

    public void setUserFoodHistoryFried(int userFoodHistoryFried) {
        this.userFoodHistoryFried = userFoodHistoryFried;
    }

    public int getUserFoodHistoryMealType() {
        return userFoodHistoryMealType;
    }

    public void setUserFoodHistoryMealType(int userFoodHistoryMealType) {
        this.userFoodHistoryMealType = userFoodHistoryMealType;
    }

    /**
     * Only the history IDs are compared. A non-UserFoodHistory argument throws ClassCastException,
     * and null throws NullPointerException.
     */
    @Override
    public boolean equals(Object foodHistoryObject) {
        int id = ((UserFoodHistory) foodHistoryObject).getUserFoodHistoryID();
        if (this.getUserFoodHistoryID() == id) {
            return true;
        }
        return false;
    }

}
