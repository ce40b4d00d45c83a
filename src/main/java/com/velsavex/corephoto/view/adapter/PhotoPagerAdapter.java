/*
 * Splits photoCount photos into pages of pageSize and builds a new TemplateFragment for each page,
 * telling it through its arguments the index of its first photo and the layout type.
 */
package com.velsavex.corephoto.view.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.template.TemplateFragment;

public class PhotoPagerAdapter extends FragmentPagerAdapter {

    private int photoCount;
    private int layoutType;
    private int pageSize;

    public PhotoPagerAdapter(FragmentManager fm, int photoCount, int layoutType, int pageSize) {
        super(fm);
        this.photoCount = photoCount;
        this.layoutType = layoutType;
        this.pageSize = pageSize;
    }

    // Number of pages
    @Override
    public int getCount() {
        // Ceiling division: 10 photos with pageSize 4 give 2 + 1 = 3 pages. A pageSize of 0 yields
        // no pages instead of dividing by zero.
        return pageSize == 0 ? 0 : (photoCount / pageSize) + (photoCount % pageSize == 0 ? 0 : 1);
    }

    // Fragment for the given page
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new TemplateFragment();
        Bundle bundle = new Bundle();
        // Page 2 with pageSize 4 starts at index 8, and the last page may hold fewer photos than
        // pageSize.
        bundle.putInt("INTENT_START_INDEX", position * pageSize);
        bundle.putInt("INTENT_LAYOUT_TYPE", layoutType);
        fragment.setArguments(bundle);
        return fragment;
    }

}
