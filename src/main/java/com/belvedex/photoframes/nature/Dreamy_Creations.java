/*
 * onCreate scans the folder once, keeps names ending in .jpg in any letter case, sorts them and
 * hands the list to a three-column grid. Each bind decodes its thumbnail again from disk. A tap's
 * adapter position indexes the same sorted list to choose the file for the preview. Files saved
 * after the screen opens appear only when it is created again.
 */
package com.belvedex.photoframes.nature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The JPEGs the editor saved into its folder, newest first. Tapping one opens it in Dream_Preview.
 */
public class Dreamy_Creations extends Activity {
    RecyclerView creationsRecycler;
    ArrayList<File> savedFiles = new ArrayList<>();
    int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dreamy_creations);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The folder is named by the app-name string resource and sits at the root of external
        // storage.
        File appFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.Dream_App_Name));
        File[] files = appFolder.listFiles();
        // listFiles returns null when the folder does not exist or cannot be read, which leaves
        // the grid empty.
        if (files != null) {
            for (File file : files) {
                if (file.getName().toLowerCase().endsWith(".jpg")) savedFiles.add(file);
            }
        }
        Collections.sort(savedFiles, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b before a puts the newest first; Long.compare avoids the overflow
                // that subtracting the timestamps could give.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        creationsRecycler = findViewById(R.id.dreamy_creations_recycler);
        creationsRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        creationsRecycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return savedFiles.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView thumb = new ImageView(Dreamy_Creations.this);
                // Square cells a third of the screen width, so three fill a row: a 1080-pixel
                // screen gives 360-pixel cells.
                thumb.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / 3, screenWidth / 3));
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return new RecyclerView.ViewHolder(thumb) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Every fourth pixel in each direction is decoded, so a 1080 by 1080 image loads
                // as 270 by 270, a sixteenth of the memory.
                options.inSampleSize = 4;
                ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(savedFiles.get(position).getAbsolutePath(), options));
            }
        });
        creationsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),
                creationsRecycler, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                Intent previewIntent = new Intent(Dreamy_Creations.this, Dream_Preview.class);
                previewIntent.putExtra("final_image_path", savedFiles.get(position).getAbsolutePath());
                startActivity(previewIntent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }
}
