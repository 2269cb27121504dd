/*
 * Fills the three text views of an order row holder from the row's view when it is constructed,
 * throwing if any required id is missing or has the wrong type. It clears those fields again on
 * unbind.
 */
package vn.com.cyretro.cukcukdib.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.cyretro.cukcuktv.R;

public class OrderFragment$FoodViewHolder$OrderViewHolder_ViewBinding implements Unbinder {
  private OrderFragment.FoodViewHolder.OrderViewHolder target;

  /**
   * ButterKnife.bind in the holder's constructor creates this binding, so the fields are set
   * before bind writes table, quantity and note into them.
   */
  public OrderFragment$FoodViewHolder$OrderViewHolder_ViewBinding(
      OrderFragment.FoodViewHolder.OrderViewHolder target, View source) {
    this.target = target;

    target.tvTablePosition = Utils.findRequiredViewAsType(source, R.id.tvTablePosition, "field 'tvTablePosition'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tvQuantity, "field 'tvQuantity'", TextView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderFragment.FoodViewHolder.OrderViewHolder target = this.target;
    // The holder is forgotten after the first call, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTablePosition = null;
    target.tvQuantity = null;
    target.tvNote = null;
  }
}
