/*
 * Shows a searchable list of property-for-sale listings fetched from the server. onCreate sets up
 * the list and a button that opens the posting screen with a fixed title and type "7", then calls
 * Get_One_Property. That method's callback parses the JSON array embedded in the response into
 * Joblist items, builds a PropertyAdapter over them and attaches it. Until then propertyAdapter is
 * null, so the search box listeners check it before passing each query to the adapter's filter.
 * Server errors and unexpected parse failures are shown through the alert dialog.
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
import com.fenleto.mandd.adapter.PropertyAdapter;
import com.fenleto.mandd.model.Joblist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyList extends AppCompatActivity {

    /**
     * Keys read from each JSON record; JSON_File supplies both the bare file name and the tail of
     * the full file path.
     */
    String JSON_Description = "onj_Description";
    String JSON_Mobile1 = "onj_Mobile";
    String JSON_Mobile2 = "onj_wMobile";
    String JSON_File = "onj_Filename";
    RecyclerView JobList;
    PropertyAdapter propertyAdapter;
    SearchView Sv_Pincode;
    Custom_Alert_Dialog custom_alert = new Custom_Alert_Dialog();
    /**
     * Filled by the server callback. Items are only appended, so it holds a single result set as
     * long as the fetch runs once, as it does from onCreate.
     */
    List<Joblist> joblistArrayList = new ArrayList<Joblist>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_property_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        JobList = findViewById(R.id.RvJobList);
        JobList.setLayoutManager(new LinearLayoutManager(this));

        Sv_Pincode = findViewById(R.id.Sv_Pincode);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PropertyList.this, PostJobActivity.class);
                intent.putExtra("Job_Title", "Post Property For Sale");
                intent.putExtra("Job_T", "7");
                startActivity(intent);
            }
        });
        // The fetch completes asynchronously, so the search listener attached below can fire
        // before any adapter exists.
        Get_One_Property("Get_One_Property");

        Sv_Pincode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (propertyAdapter != null) {
                    propertyAdapter.getFilter().filter(s);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (propertyAdapter != null) {
                    propertyAdapter.getFilter().filter(s);
                }
                return false;
            }
        });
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

    /**
     * Posts an empty parameter map to the endpoint formed by appending MName to
     * Constant.SOAP_ADDRESSV, with "Loading Data..." as the wait message. Results arrive through
     * the callback rather than a return value.
     */
    public void Get_One_Property(String MName) {
        final HashMap<String, String> onj_List = new HashMap<>();
        new ServerHelper(this).serverPostRequest(Constant.SOAP_ADDRESSV.concat(MName), onj_List, "Loading Data...",
                new ServerHelper.ServerCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // the JSON array is embedded in the response text
                            String s = response.substring(response.indexOf("["), response.lastIndexOf("]") + 1);
                            // The cut runs from the first "[" to the last "]". For a response such
                            // as <string>[{...},{...}]</string> it keeps exactly [{...},{...}].
                            // With no "[" at all, indexOf gives -1 and substring throws, which
                            // lands in the generic Exception branch below.
                            final JSONArray jobList = new JSONArray(s);
                            for (int i = 0; i < jobList.length(); i++) {
                                final Joblist pList = new Joblist();
                                // A missing key throws JSONException partway through a record. The
                                // item then keeps only the fields set before the failing key and
                                // is still added to the list.
                                try {
                                    JSONObject json1 = jobList.getJSONObject(i);
                                    pList.setOnj_Description(json1.getString(JSON_Description));
                                    pList.setOnj_Mobile(json1.getString(JSON_Mobile1));
                                    pList.setOnj_whatsapp(json1.getString("onj_whatsapp"));
                                    pList.setOnj_wMobile(json1.getString("onj_wMobile"));
                                    // Full path is urlpath followed by the file name; for example,
                                    // urlpath "img/" and file "a.jpg" give "img/a.jpg".
                                    pList.setOnj_Filename(json1.getString("urlpath") + json1.getString(JSON_File));
                                    pList.setOnj_url(json1.getString("Onj_url"));
                                    pList.setOnj_City(json1.getString("Onj_City"));
                                    pList.setOnj_FileOnly(json1.getString(JSON_File));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                joblistArrayList.add(pList);
                            }
                            // The adapter is built only after every record is processed, so an
                            // empty array yields an empty but attached list.
                            propertyAdapter = new PropertyAdapter(PropertyList.this, joblistArrayList, 0);
                            JobList.setAdapter(propertyAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            // Catches failures other than JSONException, such as the substring
                            // error above, and shows the exception text.
                            custom_alert.showCustomMessage("M1D", e.toString(), PropertyList.this);
                        }
                    }

                    @Override
                    public void onError(String result) {
                        custom_alert.showCustomMessage("M1D", result, PropertyList.this);
                    }
                });
    }
}
