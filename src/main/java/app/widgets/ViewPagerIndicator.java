/*
 * Draws one dot per page of the attached ViewPager, centred across the view's width, and redraws
 * each time the pager selects a page. Nothing is drawn until setViewPager is called, because the
 * page count stays 0 until then.
 */
package app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import app.R;

/**
 * One dot a page of a {@link ViewPager}; the current page's dot is filled with the accent colour.
 */
public class ViewPagerIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    private int getPageCount() {
        // A missing pager or adapter gives 0 pages, which skips the loop in onDraw that reads
        // viewPager.
        return viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int count = getPageCount();
        // The radius is 5 dp in pixels, and centres are 4 radii apart. With density 2, the radius
        // is 10 px and the step is 40 px; 3 pages on a 200 px view put the centres at (200 - 80) /
        // 2 = 60, then 100 and 140.
        final float radius = getResources().getDisplayMetrics().density * 5;
        final float step = radius * 4;
        float x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++, x += step) {
            final boolean current = i == viewPager.getCurrentItem();
            paint.setColor(getResources().getColor(current ? R.color.accent : R.color.activity__full_features_enabler__button__done__filter__disabled));
            canvas.drawCircle(x, getHeight() / 2f, radius, paint);
        }
    }

}
