/*
 * Lists rental posts of one type, chosen by the caller through the RentTitle and RentType extras,
 * and lets the user filter them or open the form to post a new one. onCreate reads the extras,
 * wires the views and the search listener, then starts Get_One_Rent_ByType. That task sends the
 * type to a SOAP operation off the main thread, then on the main thread turns the returned
 * AdmissionDetail array into Joblist items behind a PropertyAdapter. Get_One_Rent follows the same
 * steps without sending a type, building its adapter with 0 instead of 1. Both tasks share the
 * static progress dialog in Constant.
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
import com.fenleto.mandd.adapter.PropertyAdapter;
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

public class rentlist extends AppCompatActivity {
    final String WSDL_TARGET_NAMESPACE="http://tempuri.org/";
    final String SOAP_ADDRESS="https://api.example/OneAdviserApi.asmx";
    String JSON_Description="onj_Description",JSON_Mobile1="onj_Mobile",JSON_Mobile2="onj_wMobile",JSON_File="onj_Filename";
    /**
     * Null until a load finishes parsing; both search callbacks skip filtering while it is null.
     */
    PropertyAdapter propertyAdapter;
    RecyclerView JobList;
    Custom_Alert_Dialog custom_alert=new Custom_Alert_Dialog();
    /**
     * Every record from a successful load is appended here, and the adapter reads this list.
     */
    List<Joblist> joblistArrayList=new ArrayList<> ();
   /**
    * Type code sent as onj_type; the 0 default is replaced from the RentType extra in onCreate.
    */
   int rentType=0;
    SearchView Sv_Pincode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_rentlist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Requires the RentTitle extra; if it is missing, calling toString on null throws and the
        // screen does not open.
        setTitle(getIntent().getStringExtra("RentTitle").toString());
        JobList=findViewById(R.id.RvJobList);
        JobList.setLayoutManager(new LinearLayoutManager(this));
        // RentType must hold a decimal number, e.g. "3" gives 3; a missing or non-numeric value
        // makes parseInt throw.
        rentType=Integer.parseInt(getIntent().getStringExtra("RentType"));
        Sv_Pincode =findViewById(R.id.Sv_Pincode);
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Add One New Job
                Intent intent=new Intent(rentlist.this,PostJobActivity.class);
                // The title reuses the caller's RentTitle, and the raw RentType string is
                // forwarded under both Job_T and onj_city.
                intent.putExtra("Job_Title","Post "+getIntent().getStringExtra("RentTitle"));
                intent.putExtra("Job_T",getIntent().getStringExtra("RentType"));
                intent.putExtra("onj_city",getIntent().getStringExtra("RentType"));
                startActivity(intent);
            }
        });
        Sv_Pincode.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (propertyAdapter != null) {
                    propertyAdapter.getFilter ().filter (query);
                }
                // False keeps the SearchView's default handling; the same filter also runs on each
                // keystroke.
                return  false;
            }
            @Override
            public boolean onQueryTextChange(String query) {
                if(propertyAdapter != null) {
                    propertyAdapter.getFilter().filter(query);
                }
                return  false;
            }
        });
        // Started after the listener is attached; typing before the result arrives does nothing,
        // because propertyAdapter is still null.
        new Get_One_Rent_ByType().execute ();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * The result string is always the empty adm_id; the outcome reaches onPostExecute through the
     * flag and jsonValue fields.
     */
    private class Get_One_Rent_ByType extends AsyncTask<String , String , String> {
        String adm_id="",jsonValue;
        int flag;
        String SOAP_ACTION = "http://tempuri.org/Get_One_Rent_ByType";
        String OPERATION_NAME = "Get_One_Rent_ByType";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Overwrites the shared static dialog with one bound to this activity; onPostExecute
            // dismisses whatever that field then holds.
            Constant.progressBar=new ProgressDialog(rentlist.this);
            Constant.progressBar.setCancelable(true);
            Constant.progressBar.setMessage("Please Wait ...");
            Constant.progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            Constant.progressBar.show();
            Constant.progressBar.setCanceledOnTouchOutside(false);

        }
        @Override
        protected String doInBackground(String... params) {

            //Creating SOAP request object
            final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,OPERATION_NAME);
            // The type goes to the service as a string, for example rentType 3 becomes "3".
            request.addProperty("onj_type", String.valueOf(rentType));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            // Puts ksoap2 into the serialization style used by .NET web services.
            envelope.dotNet = true;
            try
            {
                final HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
                transport.call(SOAP_ACTION, envelope);
                final SoapObject result = (SoapObject) envelope.bodyIn;
                if (result !=null)
                {
                    jsonValue = result.getProperty(0).toString();
                    // Substring check on the raw text. The flag is 1 when AdmissionDetail appears,
                    // 2 when it does not, 3 for an empty body, and 5 when the call throws. Only 1
                    // is parsed; every other code shows the same no-data alert.
                    if(jsonValue.contains("AdmissionDetail"))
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
                    JSONArray jsonArray = jsonObject.getJSONArray("AdmissionDetail");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Joblist joblist = new Joblist();

                        // A record lacking any key, including the lower-case onj_whatsapp, throws
                        // here; the remaining setters are skipped, but the partial item is still
                        // appended.
                        try {
                            JSONObject Obj = jsonArray.getJSONObject(i);
                            joblist.setOnj_Description(Obj.getString(JSON_Description));
                            joblist.setOnj_Mobile(Obj.getString(JSON_Mobile1));
                            joblist.setOnj_wMobile(Obj.getString(JSON_Mobile2));
                            // Joins urlpath and the filename with nothing between, e.g. 'img/' and
                            // 'p.jpg' give 'img/p.jpg'.
                            joblist.setOnj_Filename(Obj.getString("urlpath")+Obj.getString(JSON_File));
                            joblist.setOnj_whatsapp(Obj.getString("onj_whatsapp"));
                            joblist.setOnj_FileOnly (Obj.getString(JSON_File));
                            // No link key is read for rentals, so the url is set to an empty
                            // string.
                            joblist.setOnj_url("");
                            joblist.setOnj_City(Obj.getString("Onj_City"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        joblistArrayList.add(joblist);

                    }
                    // This task builds the adapter with 1; Get_One_Rent passes 0 over the same
                    // list.
                    propertyAdapter=new PropertyAdapter (rentlist.this,joblistArrayList,1);
                    JobList.setAdapter(propertyAdapter);
                } catch(JSONException e){
                    // A JSON failure is only logged, leaving the list without an adapter; the
                    // catch below discards other exceptions without any message.
                    e.printStackTrace();
                }
                catch (Exception ex)
                {

                }
            }
            else
            {
                custom_alert.showCustomMessage("M1D","Sorry No Data Find",rentlist.this);
            }
            // Runs after every outcome, so the spinner closes.
            Constant.progressBar.dismiss();
        }
    }
    /**
     * Same flag codes, parsing and shared dialog handling as Get_One_Rent_ByType, but it calls the
     * Get_One_Rent operation and builds its adapter with 0.
     */
    private class Get_One_Rent extends AsyncTask<String , String , String> {
        String adm_id="",jsonValue;
        int flag;
        String SOAP_ACTION = "http://tempuri.org/Get_One_Rent";
        String OPERATION_NAME = "Get_One_Rent";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Constant.progressBar=new ProgressDialog(rentlist.this);
            Constant.progressBar.setCancelable(true);
            Constant.progressBar.setMessage("Please Wait ...");
            Constant.progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            Constant.progressBar.show();
            Constant.progressBar.setCanceledOnTouchOutside(false);

        }
        @Override
        protected String doInBackground(String... params) {

            // The request carries only the operation name, with no onj_type property added.
            final SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,OPERATION_NAME);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            try
            {
                final HttpTransportSE transport = new HttpTransportSE(SOAP_ADDRESS);
                transport.call(SOAP_ACTION, envelope);
                final SoapObject result = (SoapObject) envelope.bodyIn;
                if (result !=null)
                {
                    jsonValue = result.getProperty(0).toString();
                    // Only flag 1, meaning the text contains AdmissionDetail, goes on to parsing.
                    if(jsonValue.contains("AdmissionDetail"))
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
                    JSONArray jsonArray = jsonObject.getJSONArray("AdmissionDetail");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Joblist joblist = new Joblist();

                        try {
                            JSONObject Obj = jsonArray.getJSONObject(i);
                            joblist.setOnj_Description(Obj.getString(JSON_Description));
                            joblist.setOnj_Mobile(Obj.getString(JSON_Mobile1));
                            joblist.setOnj_wMobile(Obj.getString(JSON_Mobile2));
                            joblist.setOnj_Filename(Obj.getString("urlpath")+Obj.getString(JSON_File));
                            joblist.setOnj_whatsapp(Obj.getString("onj_whatsapp"));
                            joblist.setOnj_FileOnly (Obj.getString(JSON_File));
                            joblist.setOnj_url("");
                            joblist.setOnj_City(Obj.getString("Onj_City"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        joblistArrayList.add(joblist);
                    }
                    propertyAdapter=new PropertyAdapter (rentlist.this,joblistArrayList,0);
                    JobList.setAdapter(propertyAdapter);
                } catch(JSONException e){
                    e.printStackTrace();
                }
                catch (Exception ex)
                {}
            }
            else
            {
                custom_alert.showCustomMessage("M1D","Sorry No Data Find",rentlist.this);
            }
            // Dismisses the shared dialog on every path.
            Constant.progressBar.dismiss();
        }

    }
    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation finishes this screen; returning true marks the event as handled.
        finish();
        return true;
    }
}
