/*
 * Shows a searchable list of teacher job postings. onCreate starts Get_one_jobteacher_List, an
 * AsyncTask that shows the shared Constant.progressBar and calls the SOAP operation of that name
 * with no arguments. It records the outcome in flag and jsonValue. onPostExecute then parses the
 * "JobDetail" array into Joblist items and attaches a JobListAdapter, or shows a generic alert for
 * any other outcome, and dismisses the dialog either way. The search box filters through that
 * adapter once it exists, and the button opens post_teacherjob with type "3".
 */
package com.fenleto.mandd;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.fenleto.mandd.adapter.JobListAdapter;
import com.fenleto.mandd.model.Joblist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class TeacherActivity extends AppCompatActivity {

    /**
     * The namespace and SOAP_ACTION must match what the service declares; SOAP_ACTION is this
     * namespace followed by the operation name.
     */
    final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
    final String SOAP_ADDRESS = "https://demo.service.example/OneAdviserApi.asmx";
    String JSON_Description = "onj_Description";
    String JSON_Mobile1 = "onj_Mobile";
    String JSON_Mobile2 = "onj_wMobile";
    RecyclerView JobList;
    JobListAdapter adapter;
    String JSON_File = "onj_Filename";
    SearchView Sv_Pincode;
    Custom_Alert_Dialog custom_alert = new Custom_Alert_Dialog();
    /**
     * Appended to by onPostExecute; it holds one result set because the task is started once per
     * activity.
     */
    List<Joblist> joblistArrayList = new ArrayList<Joblist>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_teacher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        JobList = findViewById(R.id.RvJobList);
        JobList.setLayoutManager(new LinearLayoutManager(this));
        Sv_Pincode = findViewById(R.id.Sv_Pincode);

        // The request starts before the search listener is attached; the listener checks
        // adapter for null to cover that.
        new Get_one_jobteacher_List().execute();
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TeacherActivity.this, post_teacherjob.class);
                intent.putExtra("Job_Title", "Advertise Teachers' Job");
                intent.putExtra("Job_T", "3");
                startActivity(intent);


            }
        });
        Sv_Pincode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);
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
     * doInBackground only sets flag and jsonValue. All view work (adapter, list, dialogs) waits
     * for onPostExecute, which runs on the UI thread and reads those fields.
     */
    private class Get_one_jobteacher_List extends AsyncTask<String, String, String> {
        /**
         * adm_id stays "" and is what doInBackground returns. onPostExecute decides by flag and
         * jsonValue, not by its argument.
         */
        String adm_id = "", jsonValue;
        int flag;
        String SOAP_ACTION = "http://tempuri.org/Get_one_jobteacher_List";
        String OPERATION_NAME = "Get_one_jobteacher_List";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Constant.progressBar is static, so it holds whichever dialog was created last; this
            // task replaces it before showing.
            Constant.progressBar = new ProgressDialog(TeacherActivity.this);
            // Cancelable lets Back dismiss the dialog, while touches outside it do not.
            Constant.progressBar.setCancelable(true);
            Constant.progressBar.setMessage("Please Wait ...");
            Constant.progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            Constant.progressBar.show();
            Constant.progressBar.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            // No properties are added to the request, so the operation receives no arguments.
            SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            // dotNet makes ksoap2 format the envelope the way ASP.NET web services expect.
            envelope.dotNet = true;
            try {
                HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // Any exception from the call or this cast skips the checks below and ends in the
                // catch with flag 5.
                SoapObject response = (SoapObject) envelope.bodyIn;
                // flag: 1 = job data received, 2 = no job data, 3 = empty response, 5 = request failed
                if (response != null) {
                    // The first property is taken as the operation's result string. For example,
                    // text such as {"JobDetail":[...]} gives flag 1, while text without that word
                    // gives flag 2.
                    jsonValue = response.getProperty(0).toString();
                    if (jsonValue.contains("JobDetail")) {
                        flag = 1;
                    } else {
                        flag = 2;
                    }
                } else {
                    flag = 3;
                }
            } catch (Exception e) {
                Constant.progressBar.dismiss();
                e.printStackTrace();
                flag = 5;
            }
            return adm_id;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only flag 1 builds a list; flags 2, 3 and 5 all end in the same message.
            if (flag == 1) {
                try {
                    // jsonValue must parse as a whole JSON object with a JobDetail array. Text
                    // that merely contains the word but fails to parse throws JSONException and
                    // shows the generic message.
                    JSONObject jsonObject = new JSONObject(jsonValue);
                    final JSONArray jobList = jsonObject.getJSONArray("JobDetail");
                    for (int i = 0; i < jobList.length(); i++) {
                        final Joblist pList = new Joblist();
                        // A missing key leaves this item partly filled, and it is still added
                        // below.
                        try {
                            JSONObject json1 = jobList.getJSONObject(i);
                            pList.setOnj_Description(json1.getString(JSON_Description));
                            pList.setOnj_Mobile(json1.getString(JSON_Mobile1));
                            pList.setOnj_whatsapp(json1.getString(JSON_Mobile2));
                            // For example, urlpath "img/" and file "a.jpg" give "img/a.jpg", while
                            // the bare name "a.jpg" is stored separately below.
                            pList.setOnj_Filename(json1.getString("urlpath") + json1.getString(JSON_File));
                            pList.setOnj_FileOnly(json1.getString(JSON_File));
                            pList.setOnj_url(json1.getString("Onj_url"));
                            pList.setOnj_City(json1.getString("Onj_City"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        joblistArrayList.add(pList);
                    }
                    // Assigned only after all records are processed; from here on the search
                    // listener can filter.
                    adapter = new JobListAdapter(TeacherActivity.this, joblistArrayList, 1);
                    JobList.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    custom_alert.showCustomMessage("M1D", "Something Going To Wrong", TeacherActivity.this);
                } catch (Exception d) {
                    custom_alert.showCustomMessage("M1D", d.toString(), TeacherActivity.this);
                }

            } else {
                custom_alert.showCustomMessage("M1D", "Something Going To Wrong", TeacherActivity.this);
            }
            // Reached for every flag value, including after the catch in doInBackground has
            // already dismissed the dialog.
            Constant.progressBar.dismiss();
        }
    }
}
