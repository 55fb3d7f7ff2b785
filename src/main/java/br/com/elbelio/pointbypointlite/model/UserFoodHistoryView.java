/*
 * Holds one food-history row ready for display. It keeps the food's name and points in place of
 * the food ID, quantity and markers stored in the history record. Equality is decided by the
 * history ID alone, and unlike the other model classes it has no backup method.
 */
package br.com.elbelio.pointbypointlite.model;

public class UserFoodHistoryView {

    private int userFoodHistoryID;
    private int userFoodHistoryUserID;
    private String userFoodHistoryDateTime;
    private String userFoodHistoryFoodName;
    /**
     * A boxed Double, so it may be null when no points were set.
     */
    private Double userFoodHistoryPoints;
    private int userFoodHistoryMealType;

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

    public String getUserFoodHistoryFoodName() {
        return userFoodHistoryFoodName;
    }

    public void setUserFoodHistoryFoodName(String userFoodHistoryFoodName) {
        this.userFoodHistoryFoodName = userFoodHistoryFoodName;
    }

    public Double getUserFoodHistoryPoints() {
        return userFoodHistoryPoints;
    }

    public void setUserFoodHistoryPoints(Double userFoodHistoryPoints) {
        this.userFoodHistoryPoints = userFoodHistoryPoints;
    }

    public int getUserFoodHistoryMealType() {
        return userFoodHistoryMealType;
    }

    public void setUserFoodHistoryMealType(int userFoodHistoryMealType) {
        this.userFoodHistoryMealType = userFoodHistoryMealType;
    }

    /**
     * Only the history IDs are compared. A non-UserFoodHistoryView argument throws
     * ClassCastException, and null throws NullPointerException.
     */
    @Override
    public boolean equals(Object foodHistoryObject) {
        int id = ((UserFoodHistoryView) foodHistoryObject).getUserFoodHistoryID();
        if (this.getUserFoodHistoryID() == id) {
            return true;
        }
        return false;
    }

}
