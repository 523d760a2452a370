/*
 * A title-less confirm dialog filled from the custom_dialog layout. The Builder collects the
 * title, message, two button texts and their listeners, and create() inflates the layout, fills it
 * and wires each button to its listener. create() does not show the dialog, so the caller calls
 * show() itself.
 */
package com.pelvano.raidersapp.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorrivo.shop.R;

/**
 * A confirm dialog with a title, a message and two buttons, made by its Builder.
 */
public class CustomDialog extends Dialog {

    /**
     * Built only by Builder.create, which supplies the content view.
     */
    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        /**
         * Either listener may be left null, and its button then does nothing when tapped.
         */
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Setters return the builder so calls can be chained before create().
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // The window feature must be requested before setContentView below, because Android
            // refuses feature requests once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = View.inflate(context, R.layout.custom_dialog, null);
            ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
            TextView positive = (TextView) view.findViewById(R.id.dialog_positive);
            TextView negative = (TextView) view.findViewById(R.id.dialog_negative);
            // A button text never set is null, and a TextView shows null as empty.
            positive.setText(positiveText);
            negative.setText(negativeText);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener gets the dialog itself and the matching BUTTON_ constant.
                    // Nothing here dismisses the dialog, so it stays open unless the listener
                    // closes it.
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
            // The listeners captured the dialog through the final local above, so they act on this
            // same instance.
            dialog.setContentView(view);
            return dialog;
        }
    }
}
