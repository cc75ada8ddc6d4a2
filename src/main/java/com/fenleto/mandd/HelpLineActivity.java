/*
 * Loads a list of helpline entries over HTTP with Volley and shows them in a RecyclerView.
 * onCreate prepares the list and calls JSON_DATA_WEB_CALL, which opens a blocking progress dialog
 * and queues a request for a JSON array. On success JSON_PARSE_DATA_AFTER_WEBCALL turns each
 * element into a HelpLine, attaches the adapter and closes the dialog. On failure the dialog is
 * closed and an alert is shown.
 */
package com.fenleto.mandd;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.WindowManager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.fenleto.mandd.Utility.Constant;
import com.fenleto.mandd.Utility.Custom_Alert_Dialog;
import com.fenleto.mandd.adapter.HelpLineAdapter;
import com.fenleto.mandd.model.HelpLine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpLineActivity extends AppCompatActivity {
    RecyclerView RvHelpLineList;
    RequestQueue requestQueue;
    JsonArrayRequest jsonArrayRequest;
    List<HelpLine> helpLineArrayList;
    /**
     * This endpoint returns a top-level JSON array, which is why a JsonArrayRequest is used.
     */
    String  GET_JSON_DATA_HTTP_URL = "https://api-host.example/app-view/api-helpline-list.aspx";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_helpline);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        helpLineArrayList = new ArrayList<>();
        RvHelpLineList = findViewById(R.id.RvHelpLineList);
        RvHelpLineList.setLayoutManager(new LinearLayoutManager(this));

        JSON_DATA_WEB_CALL();
    }

    /**
     * Volley delivers both callbacks on the main thread, so they may touch views and the dialog
     * directly.
     */
    public void JSON_DATA_WEB_CALL() {
        Constant.progressBar = new ProgressDialog(this);
        Constant.progressBar.setCancelable(true);
        Constant.progressBar.setMessage("Loading ...");
        Constant.progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        Constant.progressBar.show();
        Constant.progressBar.setIndeterminate(false);
        // Overrides the earlier setCancelable(true): the dialog cannot be dismissed by the user
        // while loading.
        Constant.progressBar.setCancelable(false);

        jsonArrayRequest = new JsonArrayRequest(GET_JSON_DATA_HTTP_URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray array) {
                System.out.print("Ravi -" + array.toString());
                JSON_PARSE_DATA_AFTER_WEBCALL(array);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.print("ErrorFind -" + error.toString());
                // Closes the dialog before the alert so the two do not overlap.
                Constant.progressBar.cancel();
                new Custom_Alert_Dialog().showCustomMessage("M1D", "Something Going To Wrong", HelpLineActivity.this);
            }
        });
        // A fresh request queue is created on each call.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * A missing key stops filling that entry but the HelpLine is still added, keeping only the
     * fields read before the failure; an empty array yields an empty list.
     */
    public void JSON_PARSE_DATA_AFTER_WEBCALL(JSONArray array){

        for(int i = 0; i<array.length(); i++) {
            HelpLine helpLine = new HelpLine();

            JSONObject json = null;

            try {
                json = array.getJSONObject(i);

                helpLine.setOnH_Description(json.getString("onH_Description"));
                helpLine.setOnH_Mobile(json.getString("onH_Mobile"));
                helpLine.setOnH_wMobile(json.getString("onH_wMobile"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            helpLineArrayList.add(helpLine);
        }
        // The adapter is attached once after every element is read, then the loading dialog is
        // closed.
        RvHelpLineList.setAdapter(new HelpLineAdapter(helpLineArrayList));
        Constant.progressBar.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes the activity for the action-bar up arrow and reports the event handled.
        finish();
        return true;
    }


}
