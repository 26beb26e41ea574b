/*
 * Pages the onboarding screens. The page count is the length of the string_array_title resource.
 * Each page is inflated from layout_onboarding and filled with the drawable, title and subtitle at
 * the same index of three parallel resource arrays. startUpdate reports to delegate, so a listener
 * hears of every pager update.
 */
package ar.com.obletra.ui.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.obletra.R;
import ar.com.obletra.interfaces.InterfaceOnBoarding;

import java.util.ArrayList;

public class ObAdapterView extends PagerAdapter {
    private Context context;
    private String[] titles;
    private ArrayList<ViewGroup> views;
    /**
     * Must be assigned before the pager first updates, since startUpdate calls pageChanged on it
     * directly.
     */
    public InterfaceOnBoarding delegate;

    public ObAdapterView(Context ctx) {
        context = ctx;
        titles = context.getResources().getStringArray(R.array.string_array_title);
        views = new ArrayList<>(titles.length);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup rowView;

        // A page is taken from views only when an entry exists at that index; otherwise it is
        // built fresh.
        if (views.size() > position && views.get(position)!=null) {
            rowView = views.get(position);
        } else {
            // attachToRoot is false because the page is added to container explicitly below.
            rowView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_onboarding, container, false);

            ImageView ivBackground = rowView.findViewById(R.id.iv_ob_background);
            TextView tvTitle = rowView.findViewById(R.id.tv_ob_title);
            TextView tvSubTitle = rowView.findViewById(R.id.tv_ob_sub_title);

            // One position indexes all three arrays, so each needs at least getCount() entries.
            // The TypedArray is recycled as soon as its drawable is read.
            TypedArray imgs = context.getResources().obtainTypedArray(R.array.drawable_array_image);
            titles = context.getResources().getStringArray(R.array.string_array_title);
            String[] subTitles = context.getResources().getStringArray(R.array.string_array_subtitle);

            Drawable backgrounDrawable = imgs.getDrawable(position);

            imgs.recycle();

            ivBackground.setImageDrawable(backgrounDrawable);
            tvTitle.setText(titles[position]);
            tvSubTitle.setText(subTitles[position]);

        }

        container.addView(rowView);

        return rowView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returned the page view itself as the key, which is why this removes it
        // directly and why isViewFromObject compares by identity.
        container.removeView((View)object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        delegate.pageChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
