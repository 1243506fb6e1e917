/*
 * Pages are plain ImageViews built on demand. instantiateItem adds each one to the container and
 * returns the view itself as the page key, which is why isViewFromObject compares them by
 * identity. A tap stores the page's position in DefaultSettings.defaultFrame before starting the
 * editor, so the choice travels through that static field and not through the intent.
 */
package com.belvedex.photoframes.nature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The frames, one a page, in Dreamy_Edit's frameResIds order. Tapping a page opens the editor
 * with that frame.
 */
public class My_Dream_Viewpager extends Activity {
    ViewPager viewPager;
    /**
     * Only the index leaves this screen, so this order must match the editor's frameResIds; twenty
     * frames give indices 0 to 19.
     */
    int[] frameResIds = new int[]{R.drawable.nature1, R.drawable.nature2, R.drawable.nature3, R.drawable.nature4, R.drawable.nature5, R.drawable.nature6, R.drawable.nature7, R.drawable.nature8, R.drawable.nature9, R.drawable.nature10, R.drawable.nature11, R.drawable.nature12, R.drawable.nature13, R.drawable.nature14, R.drawable.nature15, R.drawable.nature16, R.drawable.nature17, R.drawable.nature18, R.drawable.nature19, R.drawable.nature20};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_dream_viewpager);
        viewPager = (ViewPager) findViewById(R.id.my_dream_viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return frameResIds.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView page = new ImageView(My_Dream_Viewpager.this);
                page.setImageResource(frameResIds[position]);
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DefaultSettings.defaultFrame = position;
                        startActivity(new Intent(My_Dream_Viewpager.this, Dreamy_Edit.class));
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem returned, once the pager drops that
                // page from its offscreen range.
                container.removeView((View) object);
            }
        });
    }
}
