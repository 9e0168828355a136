// Stand-in for shizhefei ViewPagerIndicator (not served): a row of equal-width tabs from an adapter, one
// selected, with a scroll bar under (or behind) the selected tab.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/**
 * A FrameLayout class here; in the library Indicator is an interface that FixedIndicatorView
 * implements.
 */
public class Indicator extends FrameLayout {
    private final LinearLayout tabs;
    private IndicatorAdapter adapter;
    private OnTransitionListener transitionListener;
    private OnItemSelectedListener itemSelectedListener;
    private OnIndicatorItemClickListener itemClickListener;
    private View bar;
    private int barFixedWidth;
    private int current;

    /**
     * Passes selection as a boolean, so tab text switches at once; the library passes a selection
     * fraction that blends during a swipe.
     */
    public interface OnTransitionListener {
        void onTransition(View view, int position, boolean selected);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    public interface OnIndicatorItemClickListener {
        /** Returns true to keep the tab from being selected. */
        boolean onItemClick(View clickItemView, int position);
    }

    public abstract static class IndicatorAdapter {
        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnTransitionListener(OnTransitionListener listener) {
        transitionListener = listener;
        refreshTabs();
    }

    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setScrollBar(ScrollBar scrollBar) {
        if (bar != null) {
            removeView(bar);
        }
        bar = scrollBar.getSlideView();
        LayoutParams params = new LayoutParams(bar.getLayoutParams() == null ? ViewGroup.LayoutParams.MATCH_PARENT : bar.getLayoutParams().width,
                bar.getLayoutParams() == null ? ViewGroup.LayoutParams.WRAP_CONTENT : bar.getLayoutParams().height);
        params.gravity = scrollBar.getGravity() == ScrollBar.Gravity.BOTTOM ? android.view.Gravity.BOTTOM : android.view.Gravity.CENTER_VERTICAL;
        // A centred bar sits behind the tab text, a bottom bar on top of the row.
        addView(bar, scrollBar.getGravity() == ScrollBar.Gravity.BOTTOM ? getChildCount() : 0, params);
        barFixedWidth = params.width;
        requestLayout();
    }

    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        View[] old = new View[tabs.getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = tabs.getChildAt(i);
        }
        tabs.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = adapter.getView(i, i < old.length ? old[i] : null, tabs);
            tab.setOnClickListener(v -> {
                if (itemClickListener == null || !itemClickListener.onItemClick(v, position)) {
                    setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        current = Math.max(0, Math.min(current, adapter.getCount() - 1));
        refreshTabs();
    }

    public void setCurrentItem(int item) {
        if (adapter == null || item < 0 || item >= tabs.getChildCount() || item == current) {
            return;
        }
        int pre = current;
        current = item;
        refreshTabs();
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(tabs.getChildAt(item), item, pre);
        }
    }

    private void refreshTabs() {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == current);
            if (transitionListener != null) {
                transitionListener.onTransition(tabs.getChildAt(i), i, i == current);
            }
        }
        placeBar();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeBar();
    }

    private void placeBar() {
        View tab = tabs.getChildAt(current);
        if (bar == null || tab == null || tab.getWidth() == 0) {
            return;
        }
        int width = barFixedWidth > 0 ? barFixedWidth : tab.getWidth();
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        if (params.width != width) {
            params.width = width;
            bar.setLayoutParams(params);
        }
        // The bar jumps to the selected tab; the library slides it along while the page is being
        // dragged.
        bar.setTranslationX(tab.getLeft() + (tab.getWidth() - width) / 2f);
    }
}
