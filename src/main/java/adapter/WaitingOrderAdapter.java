package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.AppUtils;

import vn.com.cyretro.cukcukdib.model.WaitingOrderItem;
import vn.com.cyretro.cukcuktv.R;

/**
 * One cell per order, showing its waiting number, or its order number when it has none. The cell
 * size is set on every bind: columnWidth -1 (MATCH_PARENT) makes a column as wide as the grid.
 * The adapter keeps the list it is given, so changes to that list show after notifyChanged.
 */
public class WaitingOrderAdapter extends RecyclerView.Adapter<WaitingOrderAdapter.ViewHolder> {
    private final int layoutId;
    private final List<WaitingOrderItem> items;
    private int columnWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int rowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public WaitingOrderAdapter(int layoutId, List<WaitingOrderItem> items) {
        this.layoutId = layoutId;
        this.items = items;
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WaitingOrderItem item = items.get(position);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        layoutParams.width = columnWidth;
        layoutParams.height = rowHeight;
        holder.itemView.setLayoutParams(layoutParams);
        holder.tvOrderNumber.setText(AppUtils.isBlank(item.getWaitingNumber()) ? item.getOrderNo() : item.getWaitingNumber());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderNumber;

        ViewHolder(View itemView) {
            super(itemView);
            tvOrderNumber = itemView.findViewById(R.id.tvOrderNumber);
        }
    }
}
