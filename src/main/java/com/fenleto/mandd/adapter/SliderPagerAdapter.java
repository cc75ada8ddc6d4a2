/*
 * Supplies ViewPager pages, one per SliderClass entry, each an image loaded with Picasso that
 * opens the entry's link when tapped. instantiateItem inflates layout_slider, adds it to the
 * container and returns the view itself as the page key, which is why isViewFromObject compares by
 * identity and destroyItem casts the key back to a View to remove it.
 */
package com.fenleto.mandd.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenleto.mandd.R;
import com.fenleto.mandd.model.SliderClass;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SliderPagerAdapter extends PagerAdapter {

    Activity activity;
    ArrayList<SliderClass> image_arraylist;

    private LayoutInflater layoutInflater;

    public SliderPagerAdapter(Activity activity, ArrayList<SliderClass> image_array){
        this.activity = activity;
        this.image_arraylist = image_array;
    }

    @Override
    public int getCount() {

        return image_arraylist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // The inflater is fetched again for every page; the field only keeps the latest one.
        layoutInflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view=layoutInflater.inflate(R.layout.layout_slider,container,false);

        ImageView im_slider=view.findViewById(R.id.im_slider);

        // Shows the launcher icon until the image arrives, scales the image to the view's size
        // with fit, and skipMemoryCache bypasses Picasso's in-memory cache for this request.
        Picasso.with(activity.getApplicationContext()).load(image_arraylist.get(position).getImgUrl()).placeholder(R.mipmap.ic_launcher).fit().skipMemoryCache().into(im_slider);

        // position is final and captured, so each page's listener reads the entry at its own index
        // when tapped.
        im_slider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A slide without a link, or with one that no app can open, does nothing.
                if (image_arraylist.get(position).getUrl() == null) {
                    return;
                }
                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(image_arraylist.get(position).getUrl()));
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The key is the page view returned by instantiateItem, so removing it undoes the addView
        // done there.
        container.removeView((View) object);

    }
}
