/*
 * Fills a RecyclerView with one tile per level up to totalLevel. Positions below lastUnlockLevel
 * show their 1-based number and can be tapped, and the rest show a lock image. Tapping an open
 * tile starts PuzzleActivity with that level in the "level_number" extra.
 */
package com.quabefen.puzzlejungle.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.quabefen.puzzlejungle.R;
import com.quabefen.puzzlejungle.gamecode.PuzzleActivity;

public class LevelListAdapter extends RecyclerView.Adapter<LevelListAdapter.MyViewHolder> {

    Context context;
    LayoutInflater layoutInflater;
    /**
     * lastUnlockLevel is a count of open levels, not an index. With 3, positions 0, 1 and 2
     * (levels 1 to 3) are open and position 3 is locked.
     */
    int totalLevel, lastUnlockLevel;

    public LevelListAdapter(Context context, int totalLevel, int lastUnlockLevel) {
        this.context = context;
        this.totalLevel = totalLevel;
        this.lastUnlockLevel = lastUnlockLevel;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.level_item_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        // Each bind starts disabled, so a recycled holder from an open tile cannot stay tappable
        // when it is reused for a locked one.
        holder.level_item_layout.setEnabled(false);
        if (i < lastUnlockLevel){
            holder.img_level_back.setImageResource(R.drawable.level_item);

            holder.level_item_layout.setEnabled(true);
            holder.img_level_lock.setVisibility(View.GONE);
            holder.tv_level_number.setVisibility(View.VISIBLE);
            holder.tv_level_number.setText(String.valueOf(i+1));

            if (i < lastUnlockLevel-1) {
                holder.img_level_back.setImageResource(R.drawable.level_item);
            }

        }else {

            // The lock image, hidden number and lock background are all set here because a reused
            // holder may still show an open tile's state.
            holder.img_level_lock.setVisibility(View.VISIBLE);
            holder.tv_level_number.setVisibility(View.GONE);
            holder.img_level_back.setImageResource(R.drawable.lock_level);

        }

        // Attached to every tile, but a disabled layout does not fire clicks, so only open tiles
        // start a level.
        holder.level_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context , PuzzleActivity.class);
                // Sends the 1-based level number: position 4 starts level 5.
                intent.putExtra("level_number" , i+1);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return totalLevel;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView img_raw, img_level_back,img_level_lock,lock_level;
        TextView tv_level_number;
        ConstraintLayout level_item_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_level_back = itemView.findViewById(R.id.img_level_back);
            tv_level_number = itemView.findViewById(R.id.tv_level_number);
            img_level_lock = itemView.findViewById(R.id.img_level_lock);
            level_item_layout = itemView.findViewById(R.id.level_item_layout);
        }

    }

}
