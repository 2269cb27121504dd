/*
 * Item binder for the NoOrderQS placeholder. It inflates item_no_order without attaching it to the
 * parent, keeps the restaurant-name TextView in the holder, and on bind fills that view with a
 * welcome string built from the item's restaurant name.
 */
package binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import vn.com.cyretro.cukcukdib.model.NoOrderQS;
import vn.com.cyretro.cukcuktv.R;

/**
 * The page shown when there are no orders: a welcome to the restaurant (the branch name).
 */
public class NoOrderItemBinder extends ItemViewBinder<NoOrderQS, NoOrderItemBinder.ViewHolder> {
    private final Context context;

    public NoOrderItemBinder(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_no_order, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, NoOrderQS item) {
        // The restaurant name is the format argument of waiting_order_welcome, which is resolved
        // through the stored context, so the text follows that context's current locale.
        holder.tvRestaurantName.setText(context.getString(R.string.waiting_order_welcome, item.getRestaurantName()));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvRestaurantName;

        ViewHolder(View itemView) {
            super(itemView);
            tvRestaurantName = itemView.findViewById(R.id.tvRestaurantName);
        }
    }
}
