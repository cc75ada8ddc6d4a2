/*
 * Shows a two-button modal prompt from the dialogbox_yesno layout. OK opens a fixed store page
 * through an ACTION_VIEW intent started on the given context and leaves the dialog open; Cancel
 * dismisses it.
 */
package com.fenleto.mandd.Utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenleto.mandd.R;

public class Custom_Dialog_YesNo {
    static Activity mActivity;
    Context context;
    String message = "Please Wait...";
    Dialog dialog;
    Context mContext;
    public Custom_Dialog_YesNo() {
    }

    /**
     * context is final because the OK listener captures it to start the intent.
     */
    public void showCustomMessage(String title, String text, final Context context) {
        dialog = new Dialog(context);
        // Back and outside taps do not close it, so Cancel is the only button that does.
        dialog.setCancelable(false);
        // Requested before setContentView, which Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialogbox_yesno);

        final TextView dialog_title = dialog.findViewById(R.id.dialog_title);
        dialog_title.setText(title);

        final TextView dialog_message = dialog.findViewById(R.id.dialog_message);
        dialog_message.setText(text);

        Button dialog_button = dialog.findViewById(R.id.ok);
        // The OK label is set here in code, while the Cancel button keeps its text from the
        // layout.
        dialog_button.setText("OK");
        dialog_button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fenleto.mandd"));
                context.startActivity(intent);
            }
        });

        Button dialog_button1 = dialog.findViewById(R.id.Cancel);
        dialog_button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
