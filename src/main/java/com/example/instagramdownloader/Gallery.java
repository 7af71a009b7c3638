/*
 * Lists every entry in the "Insta Downloader" folder on external storage, which is where
 * LoadImageTask saves its PNGs, and shows the entries in a two-column grid through DataAdapter.
 * prepareData can show norecords, so onCreate binds norecords before calling it. A tap on the
 * image view hides it and the frame.
 */
package com.example.instagramdownloader;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class Gallery extends AppCompatActivity {
    RecyclerView.Adapter adapter;
    ArrayList<BeansClass> theimage;
    BeansClass beansClass;
    /**
     * Static, so these hold the views of the most recently created Gallery and can be reached
     * without an instance.
     */
    static ImageView imageView;
    TextView norecords;
    File file;

    private String imagepath[], textpath[];
    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    private RecyclerView.LayoutManager mLayoutManager;

    static FrameLayout frame;
    private File[] listFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        Log.e("testing", "value 1");
        norecords = findViewById(R.id.norecords);
        imageView = findViewById(R.id.image2);
        frame = findViewById(R.id.frame);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        // Keeps up to eight off-screen item views before they go to the recycled pool.
        recyclerView.setItemViewCacheSize(8);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        ArrayList<BeansClass> createLists = prepareData();
        DataAdapter adapter = new DataAdapter(Gallery.this, createLists);
        recyclerView.setAdapter(adapter);

        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        // Durations are in milliseconds, so items animate in and out over one second.
        itemAnimator.setAddDuration(1000);
        itemAnimator.setRemoveDuration(1000);
        recyclerView.setItemAnimator(itemAnimator);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frame.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Builds one BeansClass per folder entry, holding its full path and its name, in the unsorted
     * order that listFiles returns. If the folder is missing or unreadable, listFiles returns null
     * and reading its length throws. The catch then shows the no-records text. The list is created
     * before that read, so the caller gets an empty list, not null. An existing empty folder also
     * gives an empty list, but the text is not shown.
     */
    private ArrayList<BeansClass> prepareData() {
        try {
            String path = Environment.getExternalStorageDirectory().toString();
            File f = new File(path + "/Insta Downloader");
            File[] file = f.listFiles();
            theimage = new ArrayList<>();
            for (int i = 0; i < file.length; i++) {
                BeansClass beansClass = new BeansClass();
                beansClass.setImage(file[i].getPath());
                beansClass.setText(file[i].getName());
                theimage.add(beansClass);
                Log.e("testing", "value 1" + file[i].getPath());
                Log.e("testing", "value 2" + file[i].getName());
                Log.e("testing", "value 3" + theimage);
            }
        }catch (NullPointerException e){
            norecords.setVisibility(View.VISIBLE);
    }
        return theimage;
    }
}
