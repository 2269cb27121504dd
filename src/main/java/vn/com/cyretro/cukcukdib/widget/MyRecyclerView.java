/*
 * RecyclerView that trades places with an optional empty view, based on the adapter's item count.
 * setAdapter moves one shared observer from the old adapter to the new one. After that, each
 * insertion, removal or full change calls updateEmptyState.
 */
package vn.com.cyretro.cukcukdib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {
    private final AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };
    private View emptyView;

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // Detaching from the old adapter stops its later changes from toggling this view's
        // visibility.
        if (oldAdapter != null)
            oldAdapter.unregisterAdapterDataObserver(adapterObserver);

        super.setAdapter(adapter);

        if (adapter != null)
            adapter.registerAdapterDataObserver(adapterObserver);

        updateEmptyState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    /**
     * Does nothing until both an empty view and an adapter exist. With getItemCount() == 0, the
     * empty view becomes VISIBLE and this list GONE; with 3 items, the reverse.
     */
    void updateEmptyState() {
        if (emptyView == null || getAdapter() == null)
            return;
        boolean isEmpty = getAdapter().getItemCount() == 0;
        emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
        setVisibility(isEmpty ? GONE : VISIBLE);
    }
}
