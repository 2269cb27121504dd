/*
 * Settings row that inflates view_setting into itself and binds its child views. It gives the card
 * an elevation of 3dp converted to pixels. Focus requests and key listeners are forwarded to the
 * inner root view, so that view takes focus and key events. Setters fill the title, value and
 * icon.
 */
package vn.com.cyretro.cukcukdib.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.ui.AppUtils;

import vn.com.cyretro.cukcuktv.R;

public class SettingView extends LinearLayout {
    @BindView(R.id.cardView)
    CardView cardView;
    @BindView(R.id.root)
    View root;
    @BindView(R.id.tvSettingName)
    TextView tvSettingName;
    @BindView(R.id.imgSettingIcon)
    ImageView imgSettingIcon;
    @BindView(R.id.tvSettingValue)
    TextView tvSettingValue;
    float paddingDp;
    float cardElevation;

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(context, R.layout.view_setting, this);
        // Binding must come after inflation, because the bound ids exist only in the inflated
        // layout. The card styling below needs these fields to be set.
        ButterKnife.bind(this, this);
        paddingDp = AppUtils.dpToPx(context, 8);
        cardElevation = AppUtils.dpToPx(context, 3);

        cardView.setCardElevation(cardElevation);
        cardView.setRadius(5);
        root.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return root.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public void setOnKeyListener(View.OnKeyListener onKeyListener) {
        root.setOnKeyListener(onKeyListener);
    }

    public void setValue(String value) {
        tvSettingValue.setText(value);
    }

    public void setTitle(String title) {
        tvSettingName.setText(title);
    }

    public void setIcon(int idIconResource) {
        imgSettingIcon.setImageResource(idIconResource);
    }
}
