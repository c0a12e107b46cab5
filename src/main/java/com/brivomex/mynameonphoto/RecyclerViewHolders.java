/*
 * Makes each list row open Second_Activity on click, first storing the clicked adapter position in
 * the shared Helper_Class.selectedPosition.
 */
package com.brivomex.mynameonphoto;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

public class RecyclerViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {
    public static Context ctx;
    public ImageView framePhoto;

    public RecyclerViewHolders(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        // ctx is static, so each new holder overwrites it; clicks use the Context of the most
        // recently created holder.
        ctx = itemView.getContext();
        this.framePhoto = itemView.findViewById(R.id.country_photo);
    }

    public void onClick(View v) {
        Helper_Class.selectedPosition = getPosition();
        Intent i = new Intent(ctx, Second_Activity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(i);
    }
}
