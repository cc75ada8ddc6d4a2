/*
 * Shows a form for one listing and checks that a description and a mobile number are filled in. It
 * then posts the five trimmed fields and the listing type to the service through ServerHelper. The
 * title and type come from the intent that opened the screen, so each subclass reuses the form
 * unchanged. The service's reply, with its markup stripped, or the error text is shown in a custom
 * dialog. The screen stays open either way, and only the up arrow closes it.
 */
package com.fenleto.mandd;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.fenleto.mandd.Utility.Constant;
import com.fenleto.mandd.Utility.Custom_Alert_Dialog;
import com.fenleto.mandd.Utility.ServerHelper;

import java.util.HashMap;

/**
 * Posts one listing of the type given in "Job_T", under the title given in "Job_Title". Also
 * opened as PostShaddi, post_teacherjob and PostForegionJobActivity.
 */
public class PostJobActivity extends AppCompatActivity {
    EditText Et_Description, Et_Mobile, Et_WMobile, Et_Website, Et_City;
    /**
     * Read once in onCreate and sent as "onj_type". If the opening intent lacks the extra, the map
     * gets null for that key.
     */
    String Job_T;
    Custom_Alert_Dialog custom_alert = new Custom_Alert_Dialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_job);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("Job_Title"));
        Job_T = getIntent().getStringExtra("Job_T");
        Et_Description = findViewById(R.id.Et_Description);
        Et_Mobile = findViewById(R.id.Et_Mobile);
        Et_WMobile = findViewById(R.id.Et_WMobile);
        Et_Website = findViewById(R.id.Et_Website);
        Et_City = findViewById(R.id.Et_City);
        findViewById(R.id.Btn_Post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The method name is appended to the service's base address to form the endpoint,
                // so this string must match an operation the service offers.
                Insert_One_Job("Insert_One_Job");
            }
        });
    }

    public void Insert_One_Job(String MName) {
        // Validation stops at the first empty field, and nothing is posted. A description of only
        // spaces counts as empty after trim.
        if (Et_Description.getText().toString().trim().isEmpty()) {
            custom_alert.showCustomMessage("M1D", "Please Enter Description", PostJobActivity.this);
            return;
        }
        if (Et_Mobile.getText().toString().trim().isEmpty()) {
            custom_alert.showCustomMessage("M1D", "Please Enter Mobile Number", PostJobActivity.this);
            return;
        }
        // Only reached when both required fields hold text.
        HashMap<String, String> onj_List = new HashMap<>();
        onj_List.put("onj_type", Job_T);
        onj_List.put("onj_Description", Et_Description.getText().toString().trim());
        onj_List.put("onj_Mobile", Et_Mobile.getText().toString().trim());
        // The second number, the website and the city are optional. When blank they are sent as
        // empty strings.
        onj_List.put("onj_wMobile", Et_WMobile.getText().toString().trim());
        // Keys are case sensitive. "Onj_url" and "Onj_City" differ from the "onj_" keys above, and
        // PostingTest reads "Onj_City" back from the service.
        onj_List.put("Onj_url", Et_Website.getText().toString().trim());
        onj_List.put("Onj_City", Et_City.getText().toString().trim());
        new ServerHelper(this).serverPostRequest(Constant.SOAP_ADDRESSV.concat(MName), onj_List, "Posting...",
                new ServerHelper.ServerCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The service wraps its reply text in XML.
                        custom_alert.showCustomMessage("M1D", result.replaceAll("<[^>]*>", "").trim(), PostJobActivity.this);
                    }

                    @Override
                    public void onError(String error) {
                        // The error is already a message built by ServerHelper from the status
                        // code. For a 500 with message "Database is down.", PostingTest sees
                        // "Database is down. Something is getting wrong".
                        custom_alert.showCustomMessage("M1D", error, PostJobActivity.this);
                    }
                });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish() returns to the list screen underneath; no parent activity is started.
        finish();
        return true;
    }
}
