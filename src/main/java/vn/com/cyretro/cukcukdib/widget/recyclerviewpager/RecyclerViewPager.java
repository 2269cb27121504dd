/*
 * Makes a RecyclerView act as a pager. The PagerSnapHelper attached in the constructor settles
 * each fling on one item. Two paths feed pageChanged: scrollToPosition with the requested
 * position, and the idle scroll state with the snapped item's adapter position. pageChanged keeps
 * currentPosition and calls the listener only on a real move.
 */
package vn.com.cyretro.cukcukdib.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that moves one whole item (a page) at a time and reports each page change.
 */
public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnPageChangedListener onPageChangedListener;
    /**
     * Last reported position. It starts at 0, so a first move to position 0 is never reported.
     */
    private int currentPosition;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapHelper.attachToRecyclerView(this);
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        onPageChangedListener = listener;
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // Reports the requested position rather than a measured one, so the listener hears of the
        // jump even before layout places that item.
        pageChanged(position);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The snapped view is only final once motion stops, and findSnapView needs a layout
        // manager.
        if (state == SCROLL_STATE_IDLE && getLayoutManager() != null) {
            View page = snapHelper.findSnapView(getLayoutManager());
            if (page != null) {
                pageChanged(getChildAdapterPosition(page));
            }
        }
    }

    private void pageChanged(int position) {
        // Unknown positions and repeats are dropped, so a jump followed by an idle callback on the
        // same page reports once.
        if (position == NO_POSITION || position == currentPosition) return;
        int oldPosition = currentPosition;
        currentPosition = position;
        if (onPageChangedListener != null) {
            onPageChangedListener.OnPageChanged(oldPosition, position);
        }
    }
}
