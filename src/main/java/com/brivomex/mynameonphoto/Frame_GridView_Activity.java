/*
 * Shows every frame in Helper_Class.frame as a two-column grid. onCreate connects a RecyclerView
 * to FrameAdapter. The adapter inflates one grid_item per cell and sets its image from the frame
 * id at the same position, so the grid's order and length always match the array.
 */
package com.brivomex.mynameonphoto;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Launcher screen: a grid of the frames in Helper_Class.frame. A tap opens Second_Activity with
 * that frame.
 */
public class Frame_GridView_Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_gridview_activity);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Two columns filled row by row, so frames 0 and 1 share the first row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new FrameAdapter());
    }

    static class FrameAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {
        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerViewHolders(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.grid_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, int position) {
            // position runs from 0 to getItemCount() - 1, so it always indexes frame within range.
            holder.framePhoto.setImageResource(Helper_Class.frame[position]);
        }

        @Override
        public int getItemCount() {
            return Helper_Class.frame.length;
        }
    }
}
