/*
 * Lists entries of one type fetched from the server. The type and screen title come from the
 * launching Intent. onCreate uses the title for the screen and passes both values on to PostShaddi
 * when the button is tapped, then calls Get_One_Shaadi_ByType. That method sends the type, parses
 * the JSON array embedded in the response into Joblist items, and attaches a ShaadiAdapter. There
 * is no search box here. Errors are shown through the alert dialog.
 */
package com.fenleto.mandd;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import com.fenleto.mandd.Utility.Constant;
import com.fenleto.mandd.Utility.Custom_Alert_Dialog;
import com.fenleto.mandd.Utility.ServerHelper;
import com.fenleto.mandd.adapter.ShaadiAdapter;
import com.fenleto.mandd.model.Joblist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShadiCategory extends AppCompatActivity {


    RecyclerView JobList;
    /**
     * Type code from the launching Intent. It is sent as the request's onj_type parameter.
     */
    String onj_type;
    Custom_Alert_Dialog custom_alert = new Custom_Alert_Dialog();
    List<Joblist> joblistArrayList = new ArrayList<Joblist>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shadi_category);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        JobList = findViewById(R.id.RvJobList);
        JobList.setLayoutManager(new LinearLayoutManager(this));
        // The launching Intent must carry onj_Title. If it is absent, getStringExtra returns null
        // and toString throws, ending onCreate.
        setTitle(getIntent().getStringExtra("onj_Title").toString());
        onj_type = getIntent().getStringExtra("onj_type");
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ShadiCategory.this, PostShaddi.class);
                // Reads the extras again from getIntent(); they hold the same values the activity
                // started with.
                intent.putExtra("Job_Title", getIntent().getStringExtra("onj_Title"));
                intent.putExtra("Job_T", getIntent().getStringExtra("onj_type"));
                startActivity(intent);
            }
        });

        // Runs after onj_type is read, since the request sends it.
        Get_One_Shaadi_ByType("Get_One_Shaadi_ByType");
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    public void Get_One_Shaadi_ByType(String MName) {
        Map<String, String> onj_List = new HashMap<>();
        // The type is the only parameter. If the extra is absent, the map holds null for it.
        onj_List.put("onj_type", onj_type);
        new ServerHelper(this).serverPostRequest(Constant.SOAP_ADDRESSV.concat(MName), onj_List, "Loading Data...",
                new ServerHelper.ServerCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // the JSON array is embedded in the response text
                            String s = response.substring(response.indexOf("["), response.lastIndexOf("]") + 1);
                            // Same cut as the property screen: first "[" to last "]". A response
                            // with no "[" throws in substring and is reported by the generic
                            // Exception branch.
                            final JSONArray jobList = new JSONArray(s);
                            for (int i = 0; i < jobList.length(); i++) {
                                final Joblist pList = new Joblist();
                                // A missing key stops filling this item, but the partly filled
                                // item is still added below.
                                try {
                                    JSONObject json1 = jobList.getJSONObject(i);
                                    pList.setOnj_Description(json1.getString("onj_Description"));
                                    pList.setOnj_Mobile(json1.getString("onj_Mobile"));
                                    pList.setOnj_whatsapp(json1.getString("onj_whatsapp"));
                                    pList.setOnj_Filename(json1.getString("urlpath") + json1.getString("onj_Filename"));
                                    // Here the url field takes the onj_wMobile value, and onj_City
                                    // is not read for these entries.
                                    pList.setOnj_url(json1.getString("onj_wMobile"));
                                    pList.setOnj_FileOnly(json1.getString("onj_Filename"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                joblistArrayList.add(pList);
                            }
                            // Held only in a local, since no filter needs to reach it later.
                            ShaadiAdapter shaadiAdapter = new ShaadiAdapter(ShadiCategory.this, joblistArrayList);
                            JobList.setAdapter(shaadiAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            custom_alert.showCustomMessage("M1D", e.toString(), ShadiCategory.this);
                        }
                    }

                    @Override
                    public void onError(String result) {
                        custom_alert.showCustomMessage("M1D", result, ShadiCategory.this);
                    }
                });
    }


}
