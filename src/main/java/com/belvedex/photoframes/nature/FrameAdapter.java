/*
 * The editor passes in the FrameItem list and the screen height. Each bind resizes the inflated
 * frame_item image before setting its drawable, so recycled rows always come out the same square
 * size.
 */
package com.belvedex.photoframes.nature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The editor's frame list: one thumbnail a frame, in frameItems order. frameNames is not used.
 * Each thumbnail is a sixth of itemHeight (the screen height) square.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    Context context;
    String[] frameNames;
    ArrayList<FrameItem> frameItems;
    /**
     * Both sides of a thumbnail are computed from itemHeight.
     */
    int itemHeight, itemWidth;

    public FrameAdapter(Context context, String[] frameNames, ArrayList<FrameItem> frameItems, int itemHeight, int itemWidth) {
        this.context = context;
        this.frameNames = frameNames;
        this.frameItems = frameItems;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getItemCount() {
        return frameItems.size();
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.frame_item, parent, false);
        return new FrameViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, int position) {
        // Height over six for both sides: a 1920-pixel screen height gives 320 by 320 thumbnails.
        holder.frameThumb.getLayoutParams().height = itemHeight / 6;
        holder.frameThumb.getLayoutParams().width = itemHeight / 6;
        // The adapter position is the frame's index, so position 2 shows the third frame, as the
        // editor test checks.
        holder.frameThumb.setImageResource(frameItems.get(position).getDrawableId());
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {

        ImageView frameThumb;

        public FrameViewHolder(View itemView) {
            super(itemView);
            frameThumb = itemView.findViewById(R.id.frame_item_img);
        }
    }
}
