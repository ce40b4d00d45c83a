/*
 * Page indicator contract: the indicator is itself a page-change listener, binds to a ViewPager,
 * forwards page events to another listener and can select a page.
 */
package com.viewpagerindicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener
{
  public void setViewPager(ViewPager viewPager);

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

  public void setCurrentItem(int item);
}
