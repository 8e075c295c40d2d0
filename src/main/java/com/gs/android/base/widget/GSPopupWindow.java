/*
 * Shows a list of strings as tappable rows in a popup, reports the tapped row's text to a
 * listener, then closes the popup. The constructor inflates the popup layout by resource name,
 * finds the row container in it, and fills it through setData, which can be called again later to
 * swap the rows.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.ResourceUtil;

import java.util.List;

public class GSPopupWindow extends PopupWindow {

    private final Context mContext;
    private final LinearLayout llEmailListContentView;
    private LinearLayout llEmailListView;
    private List<String> data;

    private final ListItemSelectListener listItemSelectListener;

    /**
     * Width and height go straight to PopupWindow; data must not be null, because setData loops
     * over it right away.
     */
    public GSPopupWindow(Context context, int width, int height, List<String> data, ListItemSelectListener listItemSelectListener) {
        super(width, height);
        this.listItemSelectListener = listItemSelectListener;
        mContext = context;
        View contentView = LayoutInflater.from(mContext).inflate(
                ResourceUtil.getLayoutId(mContext, "layout_email_popupwindow"), null
        );

        this.setContentView(contentView);
        llEmailListView = contentView.findViewById(ResourceUtil.getId(mContext, "gs_id_ll_email_list"));
        llEmailListContentView = contentView.findViewById(ResourceUtil.getId(mContext, "gs_id_ll_email_list_content"));
        setData(data);
    }

    /**
     * Clears the container before adding rows, so a second call replaces the rows instead of
     * appending to them. An empty list leaves the popup with no rows, and a null list throws
     * NullPointerException in the loop.
     */
    public void setData(List<String> data) {
        llEmailListContentView.removeAllViews();
        for (String item : data) {
            final TextView tv = new TextView(mContext);
            tv.setText(item);
            tv.setPadding(DensityUtil.dip2px(mContext, 2), 0, DensityUtil.dip2px(mContext, 2), 0);
            tv.setTextColor(ResourceUtil.getColor(mContext, ResourceUtil.getColorId(mContext, "gs_color_999999")));
            // Replaces the default grey text colour set on the line above when the current
            // platform passes this check.
            if (GameModel.getCurrentPlatform().is0914PlatForm()) {
                tv.setTextColor(ResourceUtil.getColor(mContext, ResourceUtil.getColorId(mContext, "gs_color_61666D")));
            }
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Each row fills the container's width and is 40dp tall, converted to pixels for the
            // current screen density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(mContext, 40));

            tv.setLayoutParams(layoutParams);
            // Reads the row's own label when clicked, so the listener gets exactly the string
            // shown; the popup is dismissed even when no listener was given.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listItemSelectListener != null) {
                        listItemSelectListener.onItemSelect(tv.getText().toString());
                    }

                    dismiss();

                }
            });
            llEmailListContentView.addView(tv, layoutParams);
        }

    }
    public interface ListItemSelectListener {
        void onItemSelect(String item);
    }

}
