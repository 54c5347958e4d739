/*
 * The Builder only collects texts and listeners. create then inflates the layout, fills the title
 * and message, binds or hides each button, hides the divider unless both buttons are set, and
 * places the layout in a dialog styled CustomDialogStyle. The dialog is made before the buttons
 * are bound, so their click handlers can pass it to the listeners and dismiss it.
 */
package com.evvovio.appplatform.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvovio.hncshi.R;

/**
 * The app's prompt dialog (title, message and up to two buttons), built with {@link Builder}.
 */
public class CustomDialog extends Dialog {

    /**
     * theme is a style resource; create always passes R.style.CustomDialogStyle.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Builds a CustomDialog on a layout holding title, message, negativeButton, positiveButton and
     * the divider line between the buttons (R.layout.alert_dialog by default). A button is shown
     * only when it was set; clicking it calls its listener and then dismisses the dialog.
     */
    public static class Builder {
        private final Context context;
        private final int layoutRes;
        /**
         * Each text stays null until its setter runs. create treats null as the sign to hide the
         * message or the button.
         */
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this(context, R.layout.alert_dialog);
        }

        public Builder(Context context, int layoutRes) {
            this.context = context;
            this.layoutRes = layoutRes;
        }

        public Builder setTitle(int titleRes) {
            // Resource setters resolve the string at once through the builder's context.
            title = context.getString(titleRes);
            return this;
        }

        public Builder setMessage(int messageRes) {
            message = context.getString(messageRes);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            positiveText = context.getString(textRes);
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            negativeText = context.getString(textRes);
            negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialogStyle);
            // The layout is inflated with no parent, so the layout_ attributes on its root element
            // are not applied.
            View layout = LayoutInflater.from(context).inflate(layoutRes, null);
            ((TextView) layout.findViewById(R.id.title)).setText(title);
            TextView messageView = (TextView) layout.findViewById(R.id.message);
            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
            }
            bindButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // The divider stays only when both button texts are set; with one button or none it is
            // gone.
            if (positiveText == null || negativeText == null) {
                layout.findViewById(R.id.line).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener passed to both setters can
         * tell the buttons apart.
         */
        private void bindButton(final CustomDialog dialog, Button button, String text,
                final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button set with a null listener still closes the dialog. The listener runs
                    // before dismiss, so it sees the dialog still showing.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                    dialog.dismiss();
                }
            });
        }
    }
}
