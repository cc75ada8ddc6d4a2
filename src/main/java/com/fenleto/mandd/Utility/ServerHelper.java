/*
 * Sends form POST and plain GET requests through Volley and reports the string reply to a
 * ServerCallback. All instances share one static request queue, built from the application context
 * on first use. Each call may show a blocking spinner while the request runs; the listeners call
 * the callback first and then dismiss the spinner. POST errors are turned into short user-facing
 * messages, while GET errors pass the raw error text.
 */
package com.fenleto.mandd.Utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerHelper {

    /**
     * Volley delivers these on the main thread, so implementations may touch views directly.
     */
    public interface ServerCallback {
        void onSuccess(String result);
        void onError(String error);
    }

    /**
     * Each ProgressDialog is built on this context, so it must be able to host a dialog whenever a
     * message is given.
     */
    Context context;
    /**
     * Static, so it outlives any one helper and is reused by every instance.
     */
    private static RequestQueue requestQueue;

    public ServerHelper(Context context) {
        this.context = context;
    }

    /** The one queue that all calls share, made on the first call. */
    private RequestQueue queue() {
        if (requestQueue == null) {
            // The application context keeps this long-lived queue from holding on to an Activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * progressMessage must not be null, since equals is called on it; an empty string sends the
     * request with no spinner.
     */
    public void serverPostRequest(String url, final Map<String, String> params, final String progressMessage, final ServerCallback callback) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(progressMessage);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // Neither back nor outside taps close the spinner; only a listener's dismiss does.
        progressDialog.setCanceledOnTouchOutside(false);

        // The same empty-string check guards both show and dismiss, so they always pair up.
        if (!progressMessage.equals("")) {
            progressDialog.show();
        }

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String pResponse) {
                // The callback runs before the spinner is dismissed, so a callback that throws leaves
                // the spinner on screen.
                callback.onSuccess(pResponse);

                if (!progressMessage.equals("")) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String  errorMessage = "Unknown error";
                NetworkResponse networkResponse = error.networkResponse;
                // These two carry no server reply, so they get the connection message before
                // networkResponse is looked at.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    errorMessage = "Please check you internet connection";
                } else if (networkResponse != null) {
                    // Needs the server's reply. A JSON body without both status and message
                    // falls through to "Unknown error".
                    String result = new String(networkResponse.data);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");

                        Log.e("Error Status", status);
                        Log.e("Error Message", message);

                        // Example: a 401 whose message is "Session expired" yields "Session
                        // expired Please login again"; a 404 ignores the message; any other code,
                        // such as 403, keeps "Unknown error".
                        if (networkResponse.statusCode == 404) {
                            errorMessage = "Resource not found";
                        } else if (networkResponse.statusCode == 401) {
                            errorMessage = message+" Please login again";
                        } else if (networkResponse.statusCode == 400) {
                            errorMessage = message+" Check your inputs";
                        } else if (networkResponse.statusCode == 500) {
                            errorMessage = message+" Something is getting wrong";
                        }
                    } catch (JSONException e) {
                        // A body that is not JSON lands here and keeps "Unknown error".
                        e.printStackTrace();
                    }
                }

                callback.onError(errorMessage);

                if (!progressMessage.equals("")) {
                    progressDialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams()
            {
                // Volley encodes this map as the form body of the POST.
                return params;
            }
        };

        // 50000 ms timeout and zero retries, so each request is sent once and ends in a
        // TimeoutError if no reply comes within that wait.
        request.setRetryPolicy(new DefaultRetryPolicy(50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue().add(request);

    }

    public void serverGetRequest(String url, final String progressMessage, final ServerCallback callback) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(progressMessage);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        if (!progressMessage.equals("")) {
            progressDialog.show();
        }

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String pResponse) {

                callback.onSuccess(pResponse);

                if (!progressMessage.equals("")) {
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // No mapping here: the error's toString text goes straight to the callback.
                callback.onError(error.toString());

                if (!progressMessage.equals("")) {
                    progressDialog.dismiss();
                }

            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy(50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue().add(request);

    }

}
