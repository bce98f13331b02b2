/*
 * Pages through a fixed list of prebuilt views in a ViewPager. instantiateItem adds the view at a
 * position to the container and returns that same view as the page key, and isViewFromObject
 * matches keys by identity. destroyItem removes the view again by position, so the list's order
 * sets the page order. A null list counts as zero pages.
 */
package com.alvania.vpn.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GuideViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public GuideViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        if (views != null) {
            return views.size();
        }
        return 0;
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {


        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);

        //必写
        container.addView(view);

        return view;
    }


}
