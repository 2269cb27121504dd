/*
 * Binds OrderFragment's card, list, empty, bottom bar, marquee and count views from the fragment's
 * root view, and nulls them on unbind. Every id is required, so a layout missing one makes the
 * constructor throw. root, emptyView and layoutBottomBar are bound as plain View; the others are
 * cast to their types.
 */
package vn.com.cyretro.cukcukdib.ui.main;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.cyretro.cukcukdib.widget.MyRecyclerView;
import vn.com.cyretro.cukcuktv.R;

public class OrderFragment_ViewBinding implements Unbinder {
    private OrderFragment target;

    public OrderFragment_ViewBinding(OrderFragment target, View source) {
        this.target = target;

        target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
        target.recyclerFood = Utils.findRequiredViewAsType(source, R.id.recyclerFood, "field 'recyclerFood'", MyRecyclerView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        target.layoutBottomBar = Utils.findRequiredView(source, R.id.layoutBottomBar, "field 'layoutBottomBar'");
        target.marqueeLayout = Utils.findRequiredViewAsType(source, R.id.marqueeLayout, "field 'marqueeLayout'", RecyclerView.class);
        target.tvCookedFoodQuantity = Utils.findRequiredViewAsType(source, R.id.tvCookedFoodQuantity, "field 'tvCookedFoodQuantity'", TextView.class);
    }

    public void unbind() {
        OrderFragment target = this.target;
        // The target is cleared first, so calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cardView = null;
        target.root = null;
        target.recyclerFood = null;
        target.emptyView = null;
        target.layoutBottomBar = null;
        target.marqueeLayout = null;
        target.tvCookedFoodQuantity = null;
    }
}
