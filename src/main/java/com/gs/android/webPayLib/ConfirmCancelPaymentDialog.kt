/*
 * Shows a fixed-size dialog with abort and proceed choices, built from resources looked up by name
 * at runtime. onCreate inflates the layout before wiring the clicks, and the handler from
 * setAbortListener is read only when the abort view is tapped, so it may be set before or after
 * show.
 */
package com.gs.android.webPayLib

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gs.android.base.utils.DensityUtil
import com.gs.android.base.utils.ResourceUtil

class ConfirmCancelPaymentDialog(context: Context) : Dialog(context) {
    companion object {
        fun create(context: Context): ConfirmCancelPaymentDialog {
            return ConfirmCancelPaymentDialog(context)
        }
    }

    var mContext: Context? = context
    var abortCallBack: ((View) -> Unit)? = null
    var mPayAbortView: TextView? = null
    var mPayProceedView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setWindowAnimations(ResourceUtil.getStyleId(context, "gs_pay_abort_dialog_transparent"))
        // Clears the window's default background so only the inflated layout's own drawing shows.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        initView()
        initClick()
    }

    private fun initClick() {
        mPayAbortView?.setOnClickListener { view ->
            abortCallBack?.invoke(view)
            dismiss()
        }
        mPayProceedView?.setOnClickListener { dismiss() }
    }

    /**
     * Returns this so the call can be chained after create.
     */
    fun setAbortListener(callback: ((View) -> Unit)?,): ConfirmCancelPaymentDialog {
        abortCallBack = callback
        return this
    }

    private fun initView() {
        // Content is 260 by 150 dp, converted to pixels for the current screen density.
        val layoutParams = ViewGroup.LayoutParams(DensityUtil.dip2px(mContext, 260f), DensityUtil.dip2px(mContext, 150f))
        setContentView(LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "gs_confirm_cancel_payment_dialog")
            , null), layoutParams)
        mPayAbortView = findViewById(ResourceUtil.getId(context, "gs_id_pay_abort"))
        mPayProceedView = findViewById(ResourceUtil.getId(context, "gs_id_pay_proceed"))
    }
}
