package com.quabefen.puzzlejungle.model;

/**
 * The player's 1-based place on the leaderboard; null when the server does not know the player.
 */
public class GetSelfRankModel {

    private String rank;

    public String getRank() {
        return rank;
    }
}
