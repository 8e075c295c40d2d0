/*
 * A loading dialog that WebPayActivity shows while cashier pages load; its style and layout are
 * resolved by name, and one flag controls cancelling by both back and outside touch.
 */
package com.gs.android.webPayLib;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.gs.android.base.utils.ResourceUtil;

public class WebPayPrograssDiaolog extends Dialog {

    private final boolean canCancel;
    private final Context mContext;

    public WebPayPrograssDiaolog(Context context, boolean canCancel) {
        super(context, ResourceUtil.getStyleId(context, "gs_pay_dialog"));
        this.canCancel = canCancel;
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(mContext, "gs_web_pay_loading_dialog"));
        setCancelable(canCancel);
        setCanceledOnTouchOutside(canCancel);
    }
}
