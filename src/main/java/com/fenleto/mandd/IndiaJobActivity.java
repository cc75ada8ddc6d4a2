/*
 * Shows a list of job entries fetched from a server, with a search box that filters it and a
 * button that opens the job-posting screen. onCreate builds the views and starts the load through
 * Get_One_JobIndia_List_V. That method posts to the base address with the method name appended,
 * cuts the JSON array out of the reply, turns each element into a Joblist and only then creates
 * the adapter. Until that callback succeeds the adapter field stays null, so both search callbacks
 * check it before filtering.
 */
package com.fenleto.mandd;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.WindowManager;

import com.fenleto.mandd.Utility.Constant;
import com.fenleto.mandd.Utility.Custom_Alert_Dialog;
import com.fenleto.mandd.Utility.ServerHelper;
import com.fenleto.mandd.adapter.JobListAdapter;
import com.fenleto.mandd.model.Joblist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndiaJobActivity extends AppCompatActivity {
    RecyclerView JobList;
    JobListAdapter adapter;
    SearchView Sv_Pincode;
    final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
    final String SOAP_ADDRESS = "https://soap.example/Service.asmx";
    String JSON_Description = "onj_Description";
    String JSON_Mobile1 = "onj_Mobile";
    String JSON_Mobile2 = "onj_wMobile";
    String JSON_File = "onj_Filename";
    Custom_Alert_Dialog custom_alert = new Custom_Alert_Dialog();
    List<Joblist> joblistArrayList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_india_job);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        JobList=findViewById(R.id.RvJobList);
        JobList.setLayoutManager(new LinearLayoutManager(this));
        Sv_Pincode=findViewById(R.id.Sv_Pincode);

        Get_One_JobIndia_List_V("Get_One_JobIndia_List");
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title and the type code "2" travel to PostJobActivity as extras.
                Intent intent=new Intent(IndiaJobActivity.this,PostJobActivity.class);
                intent.putExtra("Job_Title","Advertise India Jobs");
                intent.putExtra("Job_T","2");
                startActivity(intent);
            }
        });
        Sv_Pincode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // the adapter only exists once the list has loaded
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                }
                // Returning false leaves the SearchView free to run its own default handling after
                // the filter is applied.
                return false;
            }
            //tracks text changes to the DataSet
            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) {
                    adapter.getFilter().filter(newText); //filtering the text search changes
                }
                return false;
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes the activity explicitly after the default back handling.
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this screen instead of navigating to a declared parent, and returning true
        // marks the event handled.
        finish();
        return true;
    }
    public void Get_One_JobIndia_List_V(String method) {
        // The request carries no parameters; the method name in the address selects the data.
        HashMap<String, String>params = new HashMap<>();
        ServerHelper serverHelper = new ServerHelper(this);
        // For example, the base address followed by "Get_One_JobIndia_List" forms the full request
        // address.
        final String URL = Constant.SOAP_ADDRESSV.concat(method);
        serverHelper.serverPostRequest(URL, params, "Loading Data...",
                new ServerHelper.ServerCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // The reply can wrap the array in other text, so everything from the
                            // first '[' to the last ']' inclusive is kept, e.g.
                            // "<string>[{...}]</string>" becomes "[{...}]". If either bracket is
                            // missing, substring throws, the generic catch swallows it and the
                            // list stays empty.
                            int firstBracketIndex = result.indexOf("[");
                            int lastBracketIndex = result.lastIndexOf("]");
                            String arrayText = result.substring(firstBracketIndex, lastBracketIndex + 1);
                            JSONArray jsonArray = new JSONArray(arrayText);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Joblist joblist = new Joblist();
                                // A missing key stops filling this row at that field, but the
                                // partly filled Joblist is still added below.
                                try {
                                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                                    joblist.setOnj_Description(jsonObj.getString(JSON_Description));
                                    joblist.setOnj_Mobile(jsonObj.getString(JSON_Mobile1));
                                    joblist.setOnj_whatsapp(jsonObj.getString(JSON_Mobile2));
                                    // The stored file name is the server's "urlpath" value with
                                    // the file name appended directly, so urlpath must end with
                                    // its own separator.
                                    joblist.setOnj_Filename(jsonObj.getString("urlpath") + jsonObj.getString(JSON_File));
                                    joblist.setOnj_FileOnly(jsonObj.getString(JSON_File));
                                    joblist.setOnj_url(jsonObj.getString("Onj_url"));
                                    joblist.setOnj_City(jsonObj.getString("Onj_City"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // joblistArrayList is never cleared here, so a second successful
                                // load would append to the rows already present.
                                joblistArrayList.add(joblist);
                            }
                            // The adapter is built over the finished list; from here on the search
                            // listener can filter it.
                            adapter = new JobListAdapter(IndiaJobActivity.this,
                                    joblistArrayList,0);
                            JobList.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                        }
                    }
                    @Override
                    public void onError(String result) {
                    }
                }); }
}
