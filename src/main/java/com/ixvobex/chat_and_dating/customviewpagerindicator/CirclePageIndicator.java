/*
 * setViewPager registers this view as a page listener on the pager and takes its current page. The
 * dot count is read from the pager's adapter on every draw. onPageSelected records the new page
 * and redraws, and every page callback is also forwarded to the optional listener. With no pager
 * or adapter, the count is 0 and nothing is drawn.
 */
package com.ixvobex.chat_and_dating.customviewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One dot per page of a ViewPager, the current page's dot filled. Page changes are passed on to
 * the listener set with setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Radius is 4 dp converted to pixels, so 8 pixels at density 2.
        radius = 4 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(0xFFFFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The outline is a third of the radius wide, so 2.67 pixels for an 8-pixel radius.
        strokePaint.setStrokeWidth(radius / 3);
        strokePaint.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager view) {
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Takes the page already showing so the right dot is filled before any swipe.
        currentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int getCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits one dot's diameter plus the paddings. Width simply takes what the parent
        // offers.
        int height = (int) (2 * radius + 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // Centres are 3 radii apart, which leaves one radius of gap between neighbouring dots.
        float spacing = 3 * radius;
        // Centres the row. With width 300, radius 8 and 3 dots, spacing is 24 and x = (300 - 48) /
        // 2 = 126, giving dots at 126, 150 and 174.
        float x = (getWidth() - spacing * (count - 1)) / 2;
        float y = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            // Only the current page's dot is filled; the rest are drawn as outlines.
            canvas.drawCircle(x + i * spacing, y, radius, i == currentPage ? fillPaint : strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
