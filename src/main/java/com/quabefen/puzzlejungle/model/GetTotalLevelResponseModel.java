/*
 * Gson sets totalLevel from the server's JSON; it stays null if absent.
 */
package com.quabefen.puzzlejungle.model;

public class GetTotalLevelResponseModel {

    private String totalLevel;

    public String getTotalLevel() {
        return totalLevel;
    }
}
