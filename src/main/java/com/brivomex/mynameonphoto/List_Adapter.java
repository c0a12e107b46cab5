/*
 * Lists font file names for picking. It uses the platform's one-line row, so each row is a single
 * TextView whose text is the file name.
 */
package com.brivomex.mynameonphoto;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * One row per asset font, in the array's order, showing the font's name drawn in that font.
 */
public class List_Adapter extends ArrayAdapter<String> {

    public List_Adapter(Context context, String[] fontFiles) {
        super(context, android.R.layout.simple_list_item_1, fontFiles);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        // getItem gives the font's asset path. A new Typeface is loaded from assets every time a
        // row is bound, recycled rows included.
        row.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getItem(position)));
        return row;
    }
}
