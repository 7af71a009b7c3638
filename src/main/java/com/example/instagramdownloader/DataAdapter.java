/*
 * Feeds a RecyclerView from a list of BeansClass entries. onCreateViewHolder inflates cell_layout
 * for each new cell, onBindViewHolder fills a new or recycled cell from the entry at its position,
 * and getItemCount bounds the positions by the list's size.
 */
package com.example.instagramdownloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Binds each gallery entry's picture and file name into a grid item. A tap on an item shows its
 * picture enlarged in Gallery's static image view and frame; Gallery's own listener closes them.
 */
public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept by reference, not copied, so each bind reads whatever the caller's list holds at that
     * moment.
     */
    private ArrayList<BeansClass> galleryList;

    public DataAdapter(Context context, ArrayList<BeansClass> galleryList) {
        this.context = context;
        this.galleryList = galleryList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false leaves attaching the cell to the RecyclerView, which adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.cell_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        BeansClass beansClass = galleryList.get(i);
        viewHolder.title.setText(beansClass.getText());
        // The file is decoded at full size on every bind, and decodeFile gives null for an
        // unreadable path, which leaves the cell blank. The bitmap is final so the listener below
        // can capture it.
        final Bitmap picture = BitmapFactory.decodeFile(beansClass.getImage());
        viewHolder.img.setImageBitmap(picture);
        // Set again on each bind because cells are reused, so a tap always enlarges the entry now
        // bound to the cell.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gallery.imageView.setImageBitmap(picture);
                Gallery.frame.setVisibility(View.VISIBLE);
                Gallery.imageView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return galleryList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private ImageView img;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            img = view.findViewById(R.id.img);
        }
    }
}
