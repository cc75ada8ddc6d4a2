/*
 * Shows a job list that is fetched five rows at a time over SOAP as the user scrolls, with
 * pull-to-refresh to start over. doApiCall schedules the Get_One_JobIndia_List_byPage task after a
 * short delay. Its background step sends a start and end built from the shared fields OldPage and
 * currentPage. Its post-execute step parses the reply, appends rows to joblistArrayList, rebuilds
 * the adapter and either adds a loading footer or marks the last page. The scroll listener's
 * loadMoreItems override sets isLoading and advances currentPage before each further load, and
 * onRefresh resets those fields and the list so the next load starts from zero.
 */
package com.fenleto.mandd;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fenleto.mandd.Utility.Constant;
import com.fenleto.mandd.Utility.Custom_Alert_Dialog;
import com.fenleto.mandd.Utility.PaginationListener;
import com.fenleto.mandd.adapter.JobListAdapterPager;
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

public class JobPageActivity extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener {
    RecyclerView JobListview;
    SwipeRefreshLayout swipeRefresh;
    private JobListAdapterPager adapter;
    final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
    final String SOAP_ADDRESS = "https://soap.example/Service.asmx";
    String JSON_Description = "onj_Description";
    String JSON_Mobile1 = "onj_Mobile";
    String JSON_Mobile2 = "onj_wMobile";
    String JSON_File = "onj_Filename";
    Custom_Alert_Dialog custom_alert = new Custom_Alert_Dialog();
    List<Joblist> joblistArrayList = new ArrayList<>();
    /**
     * One-based page number; the end of each requested range is currentPage times five.
     */
    private int currentPage = 1;
    /**
     * Start offset for the next request, taken from the end value sent by the previous request.
     */
    private int OldPage=0;
    private boolean isLastPage = false;
    /**
     * Paging cap: once currentPage reaches 4, no footer is added and isLastPage becomes true, so
     * four pages of five rows are fetched at most before a refresh.
     */
    private int totalPage = 4;
    private boolean isLoading = false;
    int itemCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_page);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        JobListview=findViewById(R.id.RvJobList);
        ButterKnife.bind(this);

        swipeRefresh = findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this);
        // init the Layout Manager
        JobListview.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        JobListview.setLayoutManager(linearLayoutManager);
        // First load; its result arrives through onPostExecute with currentPage still 1.
        doApiCall();
        JobListview.addOnScrollListener(new PaginationListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading stays true until onPostExecute clears it, and the listener reads it
                // through isLoading().
                isLoading = true;
                currentPage++;
                doApiCall();
            }
            @Override
            public boolean isLastPage() {
                return isLastPage;
            }
            @Override
            public boolean isLoading() {
                return isLoading;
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
     * Each load is delayed 1.5 seconds before the SOAP task starts, and not started once the screen
     * is closing; a refresh or scroll within that window queues another task.
     */
    private void doApiCall() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
               if (!isFinishing()) new Get_One_JobIndia_List_byPage().execute();
            }
        }, 1500);
    }

    @Override
    public void onRefresh() {
        // Resetting the counters and clearing the list makes the next request send start 0 and end
        // 5 and keeps old rows from being duplicated.
        itemCount = 0;
        currentPage = 1;
        OldPage = 0;
        isLastPage = false;
        joblistArrayList.clear();
        doApiCall();
    }

    private class Get_One_JobIndia_List_byPage extends AsyncTask<String, String, String> {
        /**
         * Returned unchanged as the task's result and never read.
         */
        String adm_id = "";
        String SOAP_ACTION = "http://tempuri.org/Get_One_JobIndia_List_byPage";
        String OPERATION_NAME = "Get_One_JobIndia_List_byPage";
        /**
         * Outcome code read in onPostExecute: 1 means the reply text contains "JobDetail", 2 means
         * a reply without it, 3 means an empty body and 5 means the call threw. Only 1 leads to
         * parsing.
         */
        int flag;
        String jsonValue = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is kept in the static Constant.progressBar, so every later dismiss call
            // acts on whichever dialog was created last.
            Constant.progressBar = new ProgressDialog(JobPageActivity.this);
            Constant.progressBar.setCancelable(true);
            Constant.progressBar.setMessage("Please Wait ...");
            Constant.progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            Constant.progressBar.show();
            Constant.progressBar.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... params) {
            // The request range runs from the end sent by the previous call to five times
            // currentPage; e.g. the first call sends start 0, end 5, and sets OldPage to 5 for the next call.
            SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_NAME);
            request.addProperty("start", OldPage);
            request.addProperty("end", currentPage*5);
            OldPage= currentPage*5;
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            // dotNet tells ksoap2 to format the envelope the way a .NET web service expects.
            envelope.dotNet = true;
            try {
                HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
                httpTransport.call(SOAP_ACTION, envelope);
                SoapObject response = (SoapObject) envelope.bodyIn;
                if (response != null) {
                    // The first property of the response body holds the JSON text as a string.
                    jsonValue = response.getProperty(0).toString();
                    // This is a plain substring test on the raw text, not a JSON check.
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
                flag = 5;
                e.printStackTrace();
            }
            return adm_id;
        }

        @Override
        protected void onPostExecute(String param) {
            super.onPostExecute(param);
            if (flag == 1) {
                try {
                    // The reply is expected to be an object whose "JobDetail" member is the array
                    // of rows.
                    JSONObject json_data = new JSONObject(jsonValue);
                    JSONArray jsonArray = json_data.getJSONArray("JobDetail");
                    // The loading footer from the previous page is removed before the new rows
                    // are appended.
                    if (currentPage != 1)
                        adapter.removeLoading();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Joblist joblist = new Joblist();
                        try {
                            JSONObject jsonObj = jsonArray.getJSONObject(i);
                            joblist.setOnj_Description(jsonObj.getString(JSON_Description));
                            joblist.setOnj_Mobile(jsonObj.getString(JSON_Mobile1));
                            joblist.setOnj_wMobile(jsonObj.getString(JSON_Mobile2));
                            joblist.setOnj_Filename(jsonObj.getString("urlpath") + jsonObj.getString(JSON_File));
                            joblist.setOnj_FileOnly(jsonObj.getString(JSON_File));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        joblistArrayList.add(joblist);
                    }
                    // A new adapter over the whole accumulated list is set on every page, so the
                    // view always shows all rows loaded so far.
                    adapter = new JobListAdapterPager(JobPageActivity.this,
                            joblistArrayList);
                    JobListview.setAdapter(adapter);
                    // For example, after page 3 the footer is added for another scroll; after page
                    // 4 paging stops.
                    if (currentPage < totalPage) {
                        adapter.addLoading();
                    } else {
                        isLastPage = true;
                    }
                    // Shows the running row count, e.g. 10 after two full pages.
                    custom_alert.showCustomMessage("M1D",String.valueOf(joblistArrayList.size()), JobPageActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    custom_alert.showCustomMessage("M1D", e.toString(), JobPageActivity.this);
                }
            } else {
                // Every outcome code other than 1 ends here with a generic message.
                custom_alert.showCustomMessage("M1D", "Something Going To Wrong", JobPageActivity.this);
            }
            // Whatever the outcome, the refresh spinner stops and the next page may be asked for.
            swipeRefresh.setRefreshing(false);
            isLoading = false;
            Constant.progressBar.dismiss();
        }
    }
}
