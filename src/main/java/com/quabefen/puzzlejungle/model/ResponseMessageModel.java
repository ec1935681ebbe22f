/*
 * Holds only the server's message text, filled in by Gson.
 */
package com.quabefen.puzzlejungle.model;

public class ResponseMessageModel {

    private String message;

    public String getMessage() {
        return message;
    }
}
