/*
 * Inflates gs_dialog_message by name and wires its buttons in the constructor, so that layout must
 * contain gs_id_message, gs_id_ok and gs_id_cancel; the message and OK text can be changed after
 * construction.
 */
package com.gs.android.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.gs.android.base.utils.ResourceUtil;

/**
 * A message with OK and cancel buttons; each button closes the dialog and tells the listener.
 */
public class BSMessageDialog extends Dialog {
    private final TextView messageView;
    private final Button okButton;
    /**
     * Set after construction and replaceable; only the latest listener is called, and with none
     * set a click just dismisses.
     */
    private MessageConfirmListener listener;

    public BSMessageDialog(Context context, boolean cancelable) {
        super(context);
        setContentView(ResourceUtil.getLayoutId(context, "gs_dialog_message"));
        // With cancelable false, neither the back key nor a tap outside closes the dialog, leaving
        // the two buttons as the only way out.
        setCancelable(cancelable);
        messageView = findViewById(ResourceUtil.getId(context, "gs_id_message"));
        okButton = findViewById(ResourceUtil.getId(context, "gs_id_ok"));
        okButton.setOnClickListener(v -> {
            // Dismissing comes first, so the dialog is already closed by the time the listener
            // runs.
            dismiss();
            if (listener != null) {
                listener.onMessageConfirm();
            }
        });
        findViewById(ResourceUtil.getId(context, "gs_id_cancel")).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onMessageCancel();
            }
        });
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setBtnOkText(String text) {
        okButton.setText(text);
    }

    public void setConfirmListener(MessageConfirmListener listener) {
        this.listener = listener;
    }

    public interface MessageConfirmListener {
        void onMessageConfirm();

        void onMessageCancel();
    }
}
