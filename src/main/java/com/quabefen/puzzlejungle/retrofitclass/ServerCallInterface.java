/*
 * Declares the game server's HTTP calls for Retrofit: POST methods send form-encoded fields, GET
 * methods take none, and Gson maps each JSON reply to the named model. Each returns an unstarted
 * Call; execute blocks, while enqueue runs its callbacks on the main thread through ClientAPI's
 * executor.
 */
package com.quabefen.puzzlejungle.retrofitclass;

import com.quabefen.puzzlejungle.model.GetSelfRankModel;
import com.quabefen.puzzlejungle.model.GetTotalLevelResponseModel;
import com.quabefen.puzzlejungle.model.GoogleLoginResponseModel;
import com.quabefen.puzzlejungle.model.ResponseMessageModel;
import com.quabefen.puzzlejungle.model.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ServerCallInterface {

    @FormUrlEncoded
    @POST("tester")
    Call<ResponseMessageModel> IsTesterOrNot(@Field("email") String email);

    @FormUrlEncoded
    @POST("signin")
    Call<GoogleLoginResponseModel> makeGoogleSignin(@Field("name") String name, @Field("email") String email);

    /**
     * Paths are relative, so a base URL ending in /missing/ sends this to missing/total_level.
     */
    @GET("total_level")
    Call<GetTotalLevelResponseModel> getTotalLevelFromServer();

    @FormUrlEncoded
    @POST("self_rank")
    Call<GetSelfRankModel> getSelfRank(@Field("email") String email);

    @GET("leaderboard")
    Call<List<User>> getLeaderBoardData();

    /**
     * Stores the player's unlocked level and star total.
     */
    @FormUrlEncoded
    @POST("progress")
    Call<ResponseMessageModel> updateLevelAndStar(@Field("email") String email, @Field("level") int level, @Field("star") int star);
}
