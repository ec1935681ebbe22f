/*
 * Shows a ranked list of users in a RecyclerView, one row per User from the supplied list, with
 * the row's 1-based rank, name and star value. The signed-in player's email is read once from
 * SharedPreferenceManager in the constructor. Each row's email is compared with it, so that
 * player's row is drawn in white and every other row in black. The top three ranks get their own
 * badge drawables behind the rank number.
 */
package com.quabefen.puzzlejungle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quabefen.puzzlejungle.R;
import com.quabefen.puzzlejungle.database.SharedPreferenceManager;
import com.quabefen.puzzlejungle.model.User;

import java.util.List;

public class LeaderboardListAdapter extends RecyclerView.Adapter<LeaderboardListAdapter.MyViewHolder> {

    Context context;
    LayoutInflater layoutInflater;
    List<User> list;
    /**
     * Cached once at construction, so a later change to the stored email is not seen until a new
     * adapter is built.
     */
    String email;
    SharedPreferenceManager sharedPreferenceManager;

    public LeaderboardListAdapter(Context context, List<User> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
        this.sharedPreferenceManager = SharedPreferenceManager.getInstance(this.context);
        email = sharedPreferenceManager.getUserEmail();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.leader_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {

        holder.tv_trophy_leader.setText(list.get(i).getStar());
        holder.tv_name_leader.setText(list.get(i).getName());
        // The position is zero-based, so the first list entry is shown as rank 1.
        holder.tv_number.setText(String.valueOf(i+1));

        // Both branches set all three colours because RecyclerView reuses holders. Without the
        // black branch, a recycled row that once showed the player would stay white.
        if (email.equals(list.get(i).getEmail())){

            holder.tv_number.setTextColor(Color.WHITE);
            holder.tv_name_leader.setTextColor(Color.WHITE);
            holder.tv_trophy_leader.setTextColor(Color.WHITE);

        }else {

            holder.tv_number.setTextColor(Color.BLACK);
            holder.tv_name_leader.setTextColor(Color.BLACK);
            holder.tv_trophy_leader.setTextColor(Color.BLACK);

        }

        // Compares the rank text: position 0 gives "1" (gold badge), 1 gives "2" (silver), 2 gives
        // "3", and position 3 onward ("4" and up) falls to the plain badge. The final branch also
        // resets the badge on recycled rows.
        if (String.valueOf(i+1).contentEquals("1")){
            holder.tv_number.setBackground(context.getResources().getDrawable(R.drawable.gold_leaderboard_rank));
        }else if (String.valueOf(i+1).contentEquals("2")){
            holder.tv_number.setBackground(context.getResources().getDrawable(R.drawable.silver_leaderboard_rank));
        }else if (String.valueOf(i+1).contentEquals("3")){
            holder.tv_number.setBackground(context.getResources().getDrawable(R.drawable.braonch_leaderboard_rank));
        }else {
            holder.tv_number.setBackground(context.getResources().getDrawable(R.drawable.leaderboard_rank));
        }

    }

    @Override
    public int getItemCount() {
        // One row per User. The list is kept by reference, so a caller that changes it must notify
        // the adapter.
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tv_number,tv_name_leader,tv_trophy_leader;
        RelativeLayout root_leader_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_number = itemView.findViewById(R.id.number_leader);
            tv_name_leader = itemView.findViewById(R.id.tv_name_leader);
            tv_trophy_leader = itemView.findViewById(R.id.tv_trophy_leader);
            root_leader_item = itemView.findViewById(R.id.root_leader_item);
        }

    }

}
