/*
 * Shows a modal message box with a title, a text and one OK button, built from the
 * dailogbox_custom layout on the context passed in. The OK listener reads the dialog field to
 * close the box.
 */
package com.fenleto.mandd.Utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenleto.mandd.R;

public class Custom_Alert_Dialog {
    static Activity mActivity;
    Context context;
    String message = "Please Wait...";
    Dialog dialog;
    Context mContext;
    public Custom_Alert_Dialog() {

    }
    /**
     * Builds a new dialog on every call, so each call replaces the dialog reference with
     * the latest dialog.
     */
    public void showCustomMessage(String title, String text, final Context context) {
        dialog = new Dialog(context);
        // Back and outside taps do not close it, so OK is the only way out.
        dialog.setCancelable(false);
        // Must come before setContentView, since Android rejects window feature requests once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dailogbox_custom);

        // The layout must define dialog_title, dialog_message and ok, or these lookups return null
        // and setText throws.
        final TextView dialog_title = dialog.findViewById(R.id.dialog_title);
        dialog_title.setText(title);

        final TextView dialog_message = dialog.findViewById(R.id.dialog_message);
        dialog_message.setText(text);

        Button dialog_button = dialog.findViewById(R.id.ok);
        dialog_button.setText("OK");
        dialog_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
