/*
 * The adapter holds no copy: count, bind and tap all read AppLists.freeAppItems through the field,
 * so positions map straight onto that list. Icons load from their URLs through Picasso, with the
 * loading drawable shown while waiting and also when a load fails. A tap sends a view intent for
 * the item's link to whatever handles that URI.
 */
package com.belvedex.photoframes.nature;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

/**
 * The free feed's apps that are not installed (AppLists.freeAppItems), a row each. Tapping a row
 * opens its store link.
 */
public class dream_free_apps extends Activity {
    RecyclerView freeAppsRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dream_free_apps);
        freeAppsRecycler = findViewById(R.id.dream_free_apps_recycler);
        freeAppsRecycler.setLayoutManager(new LinearLayoutManager(this));
        freeAppsRecycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                // Nothing here notifies the adapter, so the list's contents should be in place
                // before this screen opens.
                return AppLists.freeAppItems.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // An empty anonymous holder is enough, because the row's views are looked up again
                // on each bind.
                return new RecyclerView.ViewHolder(LayoutInflater.from(dream_free_apps.this).inflate(R.layout.free_app_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                AppItem appItem = AppLists.freeAppItems.get(position);
                ((TextView) holder.itemView.findViewById(R.id.free_app_txt)).setText(appItem.getTitle());
                // Picasso cancels the earlier request for a reused image view, so a recycled row
                // does not end up showing the previous app's icon.
                Picasso.with(getApplicationContext()).load(appItem.getIcon()).placeholder(R.drawable.loading).error(R.drawable.loading).into((ImageView) holder.itemView.findViewById(R.id.free_app_img));
            }
        });
        freeAppsRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),
                freeAppsRecycler, new RecyclerItemClickListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLists.freeAppItems.get(position).getLink())));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }
}
