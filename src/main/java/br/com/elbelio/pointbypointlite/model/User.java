/*
 * Plain data holder for one user, filled and read only through its accessors; it has no logic of
 * its own.
 */
package br.com.elbelio.pointbypointlite.model;

/**
 * One user of the app. Height and weight are stored as given, with no unit conversion.
 */
public class User {

    /**
     * 0 until set; tests read it back after the user is stored and reloaded by name.
     */
    private int userID;
    private String userName;
    private String userGender;
    /**
     * Kept as text; nothing here parses or checks it.
     */
    private String userBirthDate;
    private Double userHeight;
    private Double userWeight;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserBirthDate() {
        return userBirthDate;
    }

    public void setUserBirthDate(String userBirthDate) {
        this.userBirthDate = userBirthDate;
    }

    public Double getUserHeight() {
        return userHeight;
    }

    /**
     * Takes a primitive but stores a Double, so the getter returns null only before the first set.
     */
    public void setUserHeight(double userHeight) {
        this.userHeight = userHeight;
    }

    public Double getUserWeight() {
        return userWeight;
    }

    /**
     * As with height, the weight is null until first set.
     */
    public void setUserWeight(double userWeight) {
        this.userWeight = userWeight;
    }
}
