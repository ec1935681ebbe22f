/*
 * Gson fills all three fields from the leaderboard JSON; the star count arrives as text.
 */
package com.quabefen.puzzlejungle.model;

/**
 * One row of the server leaderboard.
 */
public class User {

    private String name;
    private String email;
    private String star;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getStar() {
        return star;
    }
}
