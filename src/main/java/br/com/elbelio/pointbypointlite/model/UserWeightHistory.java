/*
 * Records one weight reading for a user, with the date-time kept as text. It can write itself as a
 * caret-delimited backup line. Equality and hash code both come from the reading's ID, so these
 * objects work as keys in hash-based collections.
 */
package br.com.elbelio.pointbypointlite.model;

public class UserWeightHistory {

    private int userWeightHistoryID;
    private int userWeightHistoryUserID;
    private String userWeightHistoryDateTime;
    private Double userWeightHistoryWeight;

             /**
              * Writes ID, user ID, date-time and weight in that order. For example, ID 4, user 1
              * and weight 80.5 give "4^1^", then the date-time text, then "^80.5". A null weight
              * or date-time appears as "null".
              */
             public String toSQLBackup() {
            String delimitador = "^";
            String linha = "";


            linha += String.valueOf(this.userWeightHistoryID) + delimitador;
            linha += String.valueOf(this.userWeightHistoryUserID) + delimitador;
            linha += String.valueOf(this.userWeightHistoryDateTime) + delimitador;
            linha += String.valueOf(this.userWeightHistoryWeight);

            return linha;
    }

    public int getUserWeightHistoryID() {
        return userWeightHistoryID;
    }

    public void setUserWeightHistoryID(int userWeightHistoryID) {
        this.userWeightHistoryID = userWeightHistoryID;
    }

    public int getUserWeightHistoryUserID() {
        return userWeightHistoryUserID;
    }

    public void setUserWeightHistoryUserID(int userWeightHistoryUserID) {
        this.userWeightHistoryUserID = userWeightHistoryUserID;
    }

    public String getUserWeightHistoryDateTime() {
        return userWeightHistoryDateTime;
    }

    public void setUserWeightHistoryDateTime(String userWeightHistoryDateTime) {
        this.userWeightHistoryDateTime = userWeightHistoryDateTime;
    }

    public Double getUserWeightHistoryWeight() {
        return userWeightHistoryWeight;
    }

    public void setUserWeightHistoryWeight(Double userWeightHistoryWeight) {
        this.userWeightHistoryWeight = userWeightHistoryWeight;
    }

    /**
     * Only the reading IDs are compared. A non-UserWeightHistory argument throws
     * ClassCastException, and null throws NullPointerException.
     */
    @Override
    public boolean equals(Object weightHistoryObject) {
        int id = ((UserWeightHistory) weightHistoryObject).getUserWeightHistoryID();
        if (this.getUserWeightHistoryID() == id) {
            return true;
        }
        return false;
    }

    // Equal readings share the id, so they share the hash code too.
    @Override
    public int hashCode() {
        return this.getUserWeightHistoryID();
    }

}
