package com.quabefen.puzzlejungle.model;

/**
 * The server's answer to a sign-in: "Success" with the player's stored level and stars, or
 * "Failed".
 */
public class GoogleLoginResponseModel {

    private String message;
    private String level;
    private String star;

    public String getMessage() {
        return message;
    }

    public String getLevel() {
        return level;
    }

    public String getStar() {
        return star;
    }
}
