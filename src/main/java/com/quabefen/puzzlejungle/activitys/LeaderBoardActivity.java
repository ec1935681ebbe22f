/*
 * Shows a vertical list of users fetched from the server, plus a row for the signed-in user.
 * onCreate binds the views, reads the stored email, then starts two separate asynchronous Retrofit
 * calls. loadData fills the list, while loadSelfRank sets the user's name and star counts from
 * local preferences at once and fills in the rank only when the server answers. Because both calls
 * are queued, their answers can arrive in either order, but each one writes only to its own views.
 * The level button replaces this screen with LevelActivity.
 */
package com.quabefen.puzzlejungle.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabefen.puzzlejungle.R;
import com.quabefen.puzzlejungle.adapter.LeaderboardListAdapter;
import com.quabefen.puzzlejungle.database.SharedPreferenceManager;
import com.quabefen.puzzlejungle.model.GetSelfRankModel;
import com.quabefen.puzzlejungle.model.User;
import com.quabefen.puzzlejungle.retrofitclass.ClientAPI;
import com.quabefen.puzzlejungle.retrofitclass.ServerCallInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderBoardActivity extends AppCompatActivity {

    Toolbar toolbar;
    RecyclerView rcv_leaderboard;
    RecyclerView.LayoutManager layoutManager;
    LeaderboardListAdapter leaderboardListAdapter;
    SharedPreferenceManager sharedPreferenceManager;
    ServerCallInterface serverCallInterface;
    TextView tv_name_self, tv_self_star,tv_self_star_two, tv_self_position;
    String selfRank = "";
    RelativeLayout root_leader;
    ImageButton imageButton;
    String email;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From KitKat on, the window may draw beyond the screen's decorations. Older releases
        // instead drop the title and go fullscreen. requestWindowFeature has to run before
        // setContentView, which is why this block comes first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Hide the status bar.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.leaderboard_activity);

        rcv_leaderboard = findViewById(R.id.rcv_leaderboard);
        // Vertical and not reversed, so the first user in the server's list appears at the top.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_leaderboard.setLayoutManager(layoutManager);

        serverCallInterface = ClientAPI.getRetrofit().create(ServerCallInterface.class);
        sharedPreferenceManager = SharedPreferenceManager.getInstance(this);

        tv_name_self = findViewById(R.id.tv_name_self);
        sharedPreferenceManager = SharedPreferenceManager.getInstance(this);
        serverCallInterface = ClientAPI.getRetrofit().create(ServerCallInterface.class);

        tv_self_star = findViewById(R.id.tv_self_star);
        tv_self_star_two = findViewById(R.id.tv_self_star_two);
        tv_self_position = findViewById(R.id.tv_self_position);
        root_leader = findViewById(R.id.root_leader);

        imageButton = findViewById(R.id.go_level);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoLevelActivity();
            }
        });

        // The email is read here, before loadSelfRank runs, because loadSelfRank sends it as the
        // key for the rank request.
        email = sharedPreferenceManager.getUserEmail();

        loadData();
        loadSelfRank();
    }

    /**
     * The local values are shown straight away. The rank is added only when the request succeeds
     * and returns a non-null rank. Otherwise selfRank keeps its empty starting value and the
     * position text is left as it was.
     */
    private void loadSelfRank() {

        tv_name_self.setText(sharedPreferenceManager.getUserName());
        // Joining the value to an empty string turns the star count into text for setText.
        tv_self_star.setText(""+sharedPreferenceManager.getWinStar());
        tv_self_star_two.setText(""+sharedPreferenceManager.getWinStar());

        serverCallInterface.getSelfRank(email).enqueue(new Callback<GetSelfRankModel>() {
            @Override
            public void onResponse(Call<GetSelfRankModel> call, Response<GetSelfRankModel> response) {
                if (response.isSuccessful()){
                    if (response.body().getRank() != null){
                        selfRank = response.body().getRank();
                        tv_self_position.setText(selfRank);
                    }
                }
            }

            @Override
            public void onFailure(Call<GetSelfRankModel> call, Throwable t) {

            }
        });

    }

    /**
     * Each successful, non-null answer builds a new adapter over the returned list. An
     * unsuccessful or failed call leaves the list without an adapter.
     */
    private void loadData() {

        serverCallInterface.getLeaderBoardData().enqueue(new Callback<List<User>>() {
            @Override
            public void onResponse(Call<List<User>> call, Response<List<User>> response) {
                if (response.isSuccessful()) {
                    List<User> userList = response.body();
                    if (userList != null){
                        leaderboardListAdapter = new LeaderboardListAdapter(LeaderBoardActivity.this, userList);
                        rcv_leaderboard.setAdapter(leaderboardListAdapter);
                    }
                }

            }

            @Override
            public void onFailure(Call<List<User>> call, Throwable t) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home arrow goes through the same back handling as the system Back
            // button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * finish() removes this screen, so pressing Back from the level list does not return here.
     */
    private void gotoLevelActivity() {
        Intent intent = new Intent(this, LevelActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
