/*
 * Shows a scrollable, searchable list of tutor postings fetched once from a SOAP service, plus a
 * button that opens the posting form. onCreate wires the RecyclerView, starts the inner AsyncTask
 * and attaches the search listener. The task shows the shared progress dialog and calls the
 * service off the main thread, recording the outcome in its own flag and jsonValue fields. Back on
 * the main thread it turns the JSON into Joblist items, installs the filtering adapter and
 * dismisses the dialog. Search only takes effect once that adapter exists.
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

public class TutorActivity extends AppCompatActivity
{
    final String WSDL_TARGET_NAMESPACE="http://tempuri.org/";
    final String SOAP_ADDRESS="https://api.example/OneAdviserApi.asmx";

    /**
     * Keys read from each record of the response; getString is case-sensitive, so a record lacking
     * any of these throws for that record.
     */
    String JSON_Description="onj_Description",JSON_Mobile1="onj_Mobile",JSON_Mobile2="onj_wMobile",JSON_File="onj_Filename";
    /**
     * Stays null until a fetch succeeds and parses, which is what the null checks in both search
     * callbacks depend on.
     */
    JobListAdapter adapter;
    RecyclerView JobList;
    SearchView Sv_Pincode;
    Custom_Alert_Dialog custom_alert=new Custom_Alert_Dialog();
    /**
     * Each successful fetch appends to this list, and the adapter is built over this same list.
     */
    List<Joblist> joblistArrayList=new ArrayList<> ();
   @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and shows it blank in the recent-apps
        // view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_tutor);
       getSupportActionBar().setDisplayHomeAsUpEnabled(true);
       JobList=findViewById(R.id.RvJobList);
       JobList.setLayoutManager(new LinearLayoutManager(this));
       // The fetch starts before the search listener is attached; both filter callbacks check
       // adapter for null, so typing before the data arrives does nothing.
       new Get_One_JobTutor_List().execute ();
        Sv_Pincode =findViewById(R.id.Sv_Pincode);
       FloatingActionButton fab = findViewById(R.id.fab);
       fab.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent intent=new Intent(TutorActivity.this,PostJobActivity.class);
               intent.putExtra("Job_Title","Advertise Tutor ");
               // The type code travels as a string extra for the posting screen to read.
               intent.putExtra("Job_T","4");
               startActivity(intent);
           }
       });
       Sv_Pincode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
           @Override
           public boolean onQueryTextSubmit(String query) {
               if (adapter != null) {
                   adapter.getFilter ().filter (query);
               }
               // Returning false leaves the SearchView's own default handling in place; the same
               // filter also runs on every keystroke below.
               return  false;
           }

           @Override
           public boolean onQueryTextChange(String query) {
               if (adapter != null) {
                   adapter.getFilter ().filter (query);
               }
               return  false;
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
     * The returned string is always the empty adm_id, so the outcome reaches onPostExecute through
     * the flag and jsonValue fields instead.
     */
    private class Get_One_JobTutor_List extends AsyncTask<String , String , String> {
        String adm_id="",jsonValue;
        int flag;
        String SOAP_ACTION = "http://tempuri.org/Get_One_JobTutor_List";
        String OPERATION_NAME = "Get_One_JobTutor_List";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Constant.progressBar is one static dialog; each run replaces it with one bound to
            // this activity, and onPostExecute dismisses whatever the field then holds.
            Constant.progressBar=new ProgressDialog(TutorActivity.this);
            Constant.progressBar.setCancelable(true);
            Constant.progressBar.setMessage("Please Wait ...");
            Constant.progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            Constant.progressBar.show();
            Constant.progressBar.setCanceledOnTouchOutside(false);
        }
        @Override
        protected String doInBackground(String... params) {
            final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,OPERATION_NAME);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            // Switches ksoap2 to the serialization style expected by .NET web services.
            envelope.dotNet = true;
            try
            {
                final HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
                transport.call(SOAP_ACTION, envelope);
                final SoapObject result = (SoapObject) envelope.bodyIn;
                if (result !=null)
                {
                    // The first property of the response body carries the JSON text.
                    jsonValue = result.getProperty(0).toString();
                    // A plain substring test. Flag 1 means the text mentions JobDetail, 2 means it
                    // does not, 3 means there was no body, and 5 means the call threw. Only 1
                    // leads to parsing; every other value shows the same error alert.
                    if(jsonValue.contains("JobDetail"))
                    {
                        flag=1;
                    }
                    else {
                        flag=2;
                    }
                }
                else
                {
                    flag=3;
                }
            }
            catch (Exception e)
            {
                Constant.progressBar.dismiss();
                e.printStackTrace();
                flag=5;
            }
            return adm_id;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (flag == 1)
            {
                try {
                    JSONObject jsonObject = new JSONObject(jsonValue);
                    JSONArray jsonArray = jsonObject.getJSONArray("JobDetail");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Joblist joblist = new Joblist();
                        // A missing key throws here and skips the setters after it, but the partly
                        // filled item is still added below.
                        try {
                            JSONObject Obj = jsonArray.getJSONObject(i);
                            joblist.setOnj_Description(Obj.getString(JSON_Description));
                            joblist.setOnj_Mobile(Obj.getString(JSON_Mobile1));
                            joblist.setOnj_whatsapp(Obj.getString(JSON_Mobile2));
                            // The full path is urlpath joined directly to the filename, e.g.
                            // 'files/' and 'a.jpg' give 'files/a.jpg'; the bare name is kept
                            // separately on the next line.
                            joblist.setOnj_Filename(Obj.getString("urlpath")+Obj.getString(JSON_File));
                            joblist.setOnj_FileOnly (Obj.getString(JSON_File));
                            joblist.setOnj_url(Obj.getString("Onj_url"));
                            joblist.setOnj_City(Obj.getString("Onj_City"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        joblistArrayList.add(joblist);
                    }
                    // The adapter is created only after every record is added, and from this point
                    // search filtering takes effect.
                    adapter=new JobListAdapter (TutorActivity.this,joblistArrayList,0);
                    JobList.setAdapter(adapter);
                } catch(JSONException e){
                    e.printStackTrace();
                    custom_alert.showCustomMessage("M1D","Something Going To Wrong",TutorActivity.this);
                }
                catch (Exception ex)
                {
                    custom_alert.showCustomMessage("M1D",ex.toString(),TutorActivity.this);
                }
            }
            else
            {
                custom_alert.showCustomMessage("M1D","Something Going To Wrong",TutorActivity.this);
            }
            // Runs after every outcome, so the spinner closes even when an alert is shown.
            Constant.progressBar.dismiss();
        }
    }
}
