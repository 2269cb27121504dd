package vn.com.cyretro.cukcukdib.widget.recyclerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerViewPager whose pages go round: the given adapter is shown through a wrapper that
 * repeats its items many times, and the pager starts in the middle, on a copy of the first item.
 * Positions (also those given to the page listener) therefore run past the item count; position
 * % count is the item.
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {
    private static final int MIDDLE = Integer.MAX_VALUE / 2;

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new LoopAdapter(adapter));
        scrollToMiddle();
    }

    private void scrollToMiddle() {
        Adapter adapter = getAdapter();
        int count = adapter == null ? 0 : ((LoopAdapter) adapter).adapter.getItemCount();
        if (count > 0) {
            scrollToPosition(MIDDLE - MIDDLE % count);
        }
    }

    /**
     * Shows the wrapped adapter's items over and over. A data set change in the wrapped adapter
     * redraws all and goes back to the middle.
     */
    private class LoopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Adapter<RecyclerView.ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        LoopAdapter(Adapter<?> adapter) {
            this.adapter = (Adapter<RecyclerView.ViewHolder>) adapter;
            this.adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                    scrollToMiddle();
                }
            });
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position % adapter.getItemCount());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            adapter.onBindViewHolder(holder, position % adapter.getItemCount());
        }
    }
}
