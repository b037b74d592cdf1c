package com.teltaza.clockapp.locker.timerlock.clockphotovideohide.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.teltaza.clockapp.locker.timerlock.clockphotovideohide.R;

/**
 * The pages of one tab of the app's guide, one image a page: tabs of type 0 and 3 have two pages,
 * the others four, as many as the tab's pins show.
 */
public class ViewPagerTutorialAdapter extends PagerAdapter {
    private static final int[] IMAGES = {R.drawable.tutorial_2, R.drawable.tutorial_3, R.drawable.tutorial_4, R.drawable.tutorial_5};
    private final Context context;
    private final int type;

    public ViewPagerTutorialAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return type == 0 || type == 3 ? 2 : 4;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setImageResource(IMAGES[position]);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
