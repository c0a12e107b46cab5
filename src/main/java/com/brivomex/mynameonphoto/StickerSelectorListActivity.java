/*
 * Shows a fixed array of sticker drawables in a GridView. The tapped sticker is handed back to
 * whichever screen started this one for a result. The adapter reads stickers by position, and the
 * click listener closes the screen right after setting the result.
 */
package com.brivomex.mynameonphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Grid of stickers. A tap returns RESULT_OK with the sticker's drawable id in the "res" extra.
 */
public class StickerSelectorListActivity extends Activity {

    int[] stickers = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_selector_activity);
        GridView grid = findViewById(R.id.sticker_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return stickers.length;
            }

            @Override
            public Object getItem(int position) {
                return stickers[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Inflates only when there is no recycled view. The row itself is then cast to
                    // ImageView, so grid_item's root must be an ImageView.
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);
                }
                ((ImageView) convertView).setImageResource(stickers[position]);
                return convertView;
            }
        });
        grid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // setResult comes before finish so the result is in place when the caller receives
                // it. Leaving by back gives the caller RESULT_CANCELED with no data.
                setResult(RESULT_OK, new Intent().putExtra("res", stickers[position]));
                finish();
            }
        });
    }
}
