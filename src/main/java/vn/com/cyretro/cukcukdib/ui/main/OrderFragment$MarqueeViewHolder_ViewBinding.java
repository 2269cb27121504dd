/*
 * Binds the root view and name label of one strip entry when its holder is created, and clears
 * both on unbind. The target reference is dropped after the first unbind, so calling unbind again
 * throws.
 */
package vn.com.cyretro.cukcukdib.ui.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import vn.com.cyretro.cukcuktv.R;

public class OrderFragment$MarqueeViewHolder_ViewBinding implements Unbinder {
  private OrderFragment.MarqueeViewHolder target;

  public OrderFragment$MarqueeViewHolder_ViewBinding(OrderFragment.MarqueeViewHolder target,
      View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.tvFoodName = Utils.findRequiredViewAsType(source, R.id.tvFoodName, "field 'tvFoodName'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderFragment.MarqueeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.tvFoodName = null;
  }
}
