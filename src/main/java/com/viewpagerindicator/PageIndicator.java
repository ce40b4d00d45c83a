package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Indicators extend OnPageChangeListener, so they receive page changes themselves.
 */
public abstract interface PageIndicator extends ViewPager.OnPageChangeListener
{
  public abstract void setViewPager(ViewPager paramViewPager);

  public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

  public abstract void setCurrentItem(int paramInt);
}
