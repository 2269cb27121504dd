/*
 * Created by ButterKnife.bind in a food column holder's constructor, this class looks up the
 * column's root, shadow strip, name label and nested order list and assigns them to the holder's
 * fields. It throws if any required id is absent or has the wrong type. unbind clears the four
 * fields and drops the holder, so a second unbind throws.
 */
package vn.com.cyretro.cukcukdib.ui.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.cyretro.cukcuktv.R;

public class OrderFragment$FoodViewHolder_ViewBinding implements Unbinder {
  private OrderFragment.FoodViewHolder target;

  public OrderFragment$FoodViewHolder_ViewBinding(OrderFragment.FoodViewHolder target, View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.viewShadow = Utils.findRequiredView(source, R.id.viewShadow, "field 'viewShadow'");
    target.tvFoodName = Utils.findRequiredViewAsType(source, R.id.tvFoodName, "field 'tvFoodName'", TextView.class);
    // This has to be set before the holder's constructor goes on, because the constructor next
    // adds a decoration and a layout manager to this list.
    target.recyclerOrderList = Utils.findRequiredViewAsType(source, R.id.recyclerOrderList, "field 'recyclerOrderList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrderFragment.FoodViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.viewShadow = null;
    target.tvFoodName = null;
    target.recyclerOrderList = null;
  }
}
