/*
 * Shows the foreign-job listings in a RecyclerView, fetched once in onCreate through ServerHelper,
 * with a button that opens the foreign-job posting form. Get_One_Job_List posts to a URL built
 * from a shared base address plus the method name, handing ServerHelper a loading message. Its
 * success callback cuts the JSON array out of the reply, maps each record to a Joblist and
 * installs the adapter. Errors reported by ServerHelper appear as an alert.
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

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.fenleto.mandd.Utility.Constant;
import com.fenleto.mandd.Utility.Custom_Alert_Dialog;
import com.fenleto.mandd.Utility.ServerHelper;
import com.fenleto.mandd.adapter.ForeignJobAdapter;
import com.fenleto.mandd.model.Joblist;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class jobViewerActivity extends AppCompatActivity {
    final String WSDL_TARGET_NAMESPACE="http://tempuri.org/";
    final String SOAP_ADDRESS="https://api.example/OneAdviserApi.asmx";

    /**
     * Keys read per record; here JSON_Mobile2 feeds the wMobile field, while a separate
     * Onj_whatsapp key feeds the WhatsApp field.
     */
    String JSON_Description="onj_Description",JSON_Mobile1="onj_Mobile",JSON_Mobile2="onj_wMobile",JSON_File="onj_Filename";
    RecyclerView JobList;
    Custom_Alert_Dialog custom_alert=new Custom_Alert_Dialog();
    /**
     * Grows by one item per record on each successful load, and the adapter is built over this
     * list.
     */
    List<Joblist>joblistArrayList =new ArrayList<>();
    Joblist ObjJobList=new Joblist();
    SessionManager manager=new SessionManager();
    Calendar today = Calendar.getInstance();
    Calendar cal = today;
    RequestQueue requestQueue;
    JsonArrayRequest jsonArrayRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and shows it blank in the recent-apps
        // view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_job);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        JobList=findViewById(R.id.RvJobList);
        JobList.setLayoutManager(new LinearLayoutManager(this));
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add One New Job
                Intent intent=new Intent(jobViewerActivity.this,PostForegionJobActivity.class);
                intent.putExtra("Job_Title","Advertise Foreign Jobs");
                intent.putExtra("Job_T","1");
                startActivity(intent);
            }
        });
        Get_One_Job_List("Get_One_Job_List");
    }
    /**
     * Parses both times as 24-hour HH:mm and returns true only when the start is strictly earlier.
     * For example, 09:00 to 17:30 gives true, while 22:00 to 06:00 or two equal times give false,
     * since no date rollover is considered. A value that fails to parse also gives false.
     */
    private boolean checktimings(String startTime, String endTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
        try {
            Date startDate = simpleDateFormat.parse(startTime);
            Date endDate = simpleDateFormat.parse(endTime);
            if (startDate.before(endDate)) {
                return true;
            }
            else
            {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void Get_One_Job_List(String Methodname)
    {
        // The method name is appended to the base address, and the post body is an empty map.
        String serverUrl = Constant.SOAP_ADDRESSV.concat (Methodname);
        final HashMap<String, String> param = new HashMap<String, String> ();
        ServerHelper serverHelper = new ServerHelper (jobViewerActivity.this);
        serverHelper.serverPostRequest(serverUrl, param, "Loading Data...", new ServerHelper.ServerCallback() {
            @Override
            public void onSuccess(String result) {
                try
                {
                    //transferring data from the string to a json array
                    JSONArray jsonArray = new JSONArray(result.substring(result.indexOf("["), result.lastIndexOf("]")+1));
                    for (int i = 0; i<jsonArray.length(); i++)
                    {
                        //getting json object from current index
                        Joblist joblist = new Joblist ();
                        // A missing key, including one cased differently from Onj_whatsapp, throws
                        // here; later setters are skipped but the item is still added.
                        try {
                            JSONObject Obj = jsonArray.getJSONObject(i);
                            joblist.setOnj_Description(Obj.getString(JSON_Description));
                            joblist.setOnj_Mobile(Obj.getString(JSON_Mobile1));
                            joblist.setOnj_wMobile(Obj.getString(JSON_Mobile2));
                            joblist.setOnj_Filename(Obj.getString("urlpath")+Obj.getString(JSON_File));
                            joblist.setOnj_FileOnly (Obj.getString(JSON_File));
                            joblist.setOnj_whatsapp(Obj.getString("Onj_whatsapp"));
                            joblist.setOnj_url(Obj.getString("Onj_url"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        joblistArrayList.add(joblist);
                    }

                    //creating adapter object and setting it to recyclerview
                    JobList.setAdapter(new ForeignJobAdapter (jobViewerActivity.this,joblistArrayList));
                } catch (JSONException e) {
                    // Malformed JSON is only logged, so the list keeps no adapter and no alert
                    // appears.
                    e.printStackTrace();
                }
                catch (Exception ex)
                {
                    custom_alert.showCustomMessage("M1D", ex.toString(), jobViewerActivity.this);
                }
            }

            @Override
            public void onError(String result) {
                // The error text from ServerHelper is shown unchanged.
                custom_alert.showCustomMessage("M1D", result, jobViewerActivity.this);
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

}
