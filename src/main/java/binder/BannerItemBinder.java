/*
 * Item binder for Banner entries in a multi-type list. It inflates item_banner with the parent's
 * layout params but does not attach it, finds the ImageView once per holder, and on each bind has
 * Glide load the banner's image URL into that view.
 */
package binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import vn.com.cyretro.cukcukdib.model.Banner;
import vn.com.cyretro.cukcuktv.R;

/**
 * A banner page: the picture, loaded with Glide, over the whole page.
 */
public class BannerItemBinder extends ItemViewBinder<Banner, BannerItemBinder.ViewHolder> {
    private final Context context;

    public BannerItemBinder(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Banner item) {
        // Glide is tied to the constructor's context, so the load follows that context's
        // lifecycle; binding a recycled holder again replaces any pending load for the same
        // ImageView.
        Glide.with(context).load(item.getImageUrl()).into(holder.imgBanner);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgBanner;

        ViewHolder(View itemView) {
            super(itemView);
            imgBanner = itemView.findViewById(R.id.imgBanner);
        }
    }
}
