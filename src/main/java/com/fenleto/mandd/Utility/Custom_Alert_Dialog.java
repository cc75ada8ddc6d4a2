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

/**
 * Shows a single-button message dialog that only the OK button can close.
 */
public class Custom_Alert_Dialog {
    static Activity mActivity;
    Context context;
    String message = "Please Wait...";
    Dialog lDialogresume;
    Context mContext;
    public Custom_Alert_Dialog() {

    }
    /**
     * Builds a new dialog on every call, so each call replaces the lDialogresume reference with
     * the latest dialog.
     */
    public void showCustomMessage(String title, String text, final Context context) {
        lDialogresume = new Dialog(context);
        // Not cancelable, so back press does not close it; OK is the only way out.
        lDialogresume.setCancelable(false);
        lDialogresume.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background so the custom layout's own shape shows instead of the
        // default frame.
        lDialogresume.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        lDialogresume.setContentView(R.layout.dailogbox_custom);

        final TextView dialog_title = lDialogresume.findViewById(R.id.dialog_title);
        dialog_title.setText(title);

        final TextView dialog_message = lDialogresume.findViewById(R.id.dialog_message);
        dialog_message.setText(text);

        Button dialog_button = lDialogresume.findViewById(R.id.ok);
        dialog_button.setText("OK");
        dialog_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                lDialogresume.dismiss();
            }
        });

        lDialogresume.show();
    }
}
