/*
 * Shows a searchable list of dance listings loaded once from a SOAP service when the screen is
 * created. onCreate wires up the RecyclerView and search box and then starts the task. Its
 * background step makes the call and keeps the JSON reply text and an outcome flag. Its UI-thread
 * step turns the JobDetail array into Joblist items shown through a JobListAdapter, or reports a
 * problem in an alert. The progress spinner is held in the shared static Constant.progressBar.
 */
package com.fenleto.mandd;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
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

public class DanceActivity extends AppCompatActivity {
    final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
    final String SOAP_ADDRESS = "https://api-host.example/OneAdviserApi.asmx";
    Custom_Alert_Dialog custom_alert;

    /**
     * JSON keys per element; JSON_Mobile2 is stored only as the whatsapp value here.
     */
    String JSON_Description = "onj_Description";
    String JSON_Mobile1 = "onj_Mobile";
    String JSON_Mobile2 = "onj_wMobile";
    String JSON_File = "onj_Filename";

    List<Joblist> joblistArrayList;
    JobListAdapter adapter;
    RecyclerView JobList;
    SearchView Sv_Pincode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the window secure so its content cannot be captured in screenshots.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_dance);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Created before the task starts, since onPostExecute uses it for every error alert.
        custom_alert = new Custom_Alert_Dialog();

        Sv_Pincode = findViewById(R.id.Sv_Pincode);
        // Filled by onPostExecute; set up before the task is launched just below.
        joblistArrayList = new ArrayList<>();
        JobList = findViewById(R.id.RvJobList);
        JobList.setLayoutManager(new LinearLayoutManager(this));

        // calling AsyncTask
        new Get_One_JobDance_List().execute();
        Sv_Pincode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Until the download finishes adapter is null and queries are ignored; returning
                // false leaves default SearchView behaviour intact.
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) {
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });
    }

    // Loads the dance list from the SOAP service
    private class Get_One_JobDance_List extends AsyncTask<String, String, String> {
        /**
         * 1 means the reply contains "JobDetail", 2 means it does not, 3 means a null body and 5
         * means the call threw; onPostExecute treats everything except 1 alike.
         */
        int flag;
        String adm_id = "";
        String jsonValue;
        String SOAP_ACTION = WSDL_TARGET_NAMESPACE + "Get_One_JobDance_List";
        String OPERATION_NAME = "Get_One_JobDance_List";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Overwrites the dialog shared through Constant with a new one for this screen;
            // onPostExecute dismisses it.
            Constant.progressBar = new ProgressDialog(DanceActivity.this);
            Constant.progressBar.setCancelable(true);
            Constant.progressBar.setMessage("Please Wait ...");
            Constant.progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            Constant.progressBar.show();
            //Sets whether this dialog is canceled when touched outside the window's bounds.
            Constant.progressBar.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... params) {

            // Create request
            SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
            // Create envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            // ksoap2 .NET-style serialization, used with the .asmx service.
            envelope.dotNet = true;
            try {
                // Invoke web service
                HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS);
                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapObject response = (SoapObject) envelope.bodyIn;
                if (response != null) {
                    // The JSON arrives as the text of the first response property; a bare
                    // substring check on the array name decides the flag.
                    jsonValue =response.getProperty(0).toString();
                    if(jsonValue.contains("JobDetail")) {
                        flag = 1;
                    }else{
                        flag = 2;
                    }
                } else {
                    flag = 3; // "No response";
                }
            } catch (Exception e) {
                Constant.progressBar.dismiss();
                flag = 5;
                e.printStackTrace();
            }
            // Returns the unchanged empty adm_id; the real result travels in flag and jsonValue.
            return adm_id;
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            if(flag==1){
                try {
                    JSONObject jsonObject = new JSONObject(jsonValue);
                    JSONArray jsonArray = jsonObject.getJSONArray("JobDetail");
                    // Each element gets its own Joblist; a missing key stops filling that item but
                    // it is still added, so an element without "Onj_url" has only description,
                    // phones and file names set.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Joblist joblist = new Joblist();

                        try {
                            JSONObject json = jsonArray.getJSONObject(i);
                            joblist.setOnj_Description(json.getString(JSON_Description));
                            joblist.setOnj_Mobile(json.getString(JSON_Mobile1));
                            joblist.setOnj_whatsapp(json.getString(JSON_Mobile2));
                            // Full file location is urlpath plus the file name, e.g. "img/" +
                            // "x.png" becomes "img/x.png"; the bare name is kept separately.
                            joblist.setOnj_Filename(json.getString("urlpath") + json.getString(JSON_File));
                            joblist.setOnj_FileOnly(json.getString(JSON_File));
                            joblist.setOnj_url(json.getString("Onj_url"));
                            joblist.setOnj_City(json.getString("Onj_City"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        joblistArrayList.add(joblist);
                    }
                    // Creating the adapter here enables the search filter, which checked for null
                    // until now.
                    adapter = new JobListAdapter(DanceActivity.this, joblistArrayList,0);
                    JobList.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    // Any non-JSON failure while building the list is shown to the user as the
                    // exception text.
                    custom_alert.showCustomMessage("M1D",e.toString(),DanceActivity.this);
                }
            }else{
                // Covers flags 2, 3 and 5 with one generic message.
                custom_alert.showCustomMessage("M1D","Something Going To Wrong",DanceActivity.this);
            }
            // Runs after both branches to close the spinner.
            Constant.progressBar.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just finishes this activity; true reports the event handled.
        finish();
        return true;
    }

}
