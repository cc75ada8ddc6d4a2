/*
 * Shows listing rows from a list of Joblist entries, each with an optional photo, a description
 * and icons for WhatsApp, phone, web link and sharing, and lets the user narrow the rows by city.
 * onBindViewHolder decides from field lengths and the Mode flag which icons to show and attaches
 * click handlers that launch other apps. The share icon stores the entry's file name in ImgName
 * and starts CustomTask, which shows a progress dialog, runs ShareStory on a worker thread to
 * download that file into the cache and offer it through a chooser, then dismisses the dialog.
 * getFilter swaps joblistArrayList, the list every bind and count reads, while joblistFiltered
 * keeps the constructor's full list.
 */
package com.fenleto.mandd.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenleto.mandd.R;
import com.fenleto.mandd.Utility.Constant;
import com.fenleto.mandd.model.Joblist;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

//Aim of this class :: Display List of all Proprtyals..
public class PropertyAdapter extends RecyclerView.Adapter<PropertyAdapter.ProprtyHolder> {

    //property Var...
    private String[] data;
    /**
     * List the rows are drawn from; starts as the constructor list and is replaced by each filter
     * result.
     */
    private List<Joblist> joblistArrayList;
    /**
     * Hand-off from the share click to CustomTask: set on the main thread just before execute,
     * read in doInBackground.
     */
    String ImgName = "";



    /**
     * Passed to startActivityForResult together with the share chooser.
     */
    final int SHARE_REQUEST_CODE = 0;
    /**
     * Set to 1 once ShareStory has built a share intent, whether or not a chooser could be
     * launched.
     */
    int ShareMode = 0;
    int Mode = 0; // 1 hides the share button
    Activity activity;
    /**
     * Only the constructor assigns this, so it always holds the full constructor list: filtering
     * searches every entry and an empty query restores all of them.
     */
    List<Joblist> joblistFiltered;

    //Constructor Parameterise

    public PropertyAdapter(Activity activity,List<Joblist> joblistArrayList, int Mode){

        this.activity= activity;
        this.joblistArrayList =joblistArrayList;
        // Both fields start as the same list object; the filter later points joblistArrayList
        // elsewhere but never changes joblistFiltered.
        this.joblistFiltered =joblistArrayList;
        this.Mode = Mode;
    }

    @NonNull
    @Override
    public ProprtyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_layout_property,parent,false);
        return new ProprtyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProprtyHolder holder, int position) {

        // Reads from the current, possibly filtered, list, so position indexes the filtered rows.
        final Joblist ObjJobList= joblistArrayList.get(position);
        String UrlPath = ObjJobList.getOnj_Filename().toString();


        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        try {


                                                //1.Photo

                if(Mode == 1)
                {
                    // Share visibility is settled in two steps: Mode 1 hides it here, then a
                    // description longer than 5 characters hides it and a shorter one shows it
                    // only when Mode is not 1. With Mode 0 a 3-character description shows the
                    // icon and a 6-character one hides it; with Mode 1 it is hidden either way.
                    holder.Iv_Share.setVisibility(View.GONE);
                }
                // A file name longer than 40 characters is loaded with Glide and 40 or fewer hides
                // the image; both branches set visibility, so the row is correct whatever state it
                // had before.
                if(ObjJobList.getOnj_Filename().toString().length() >40 ) {
                    // waitForLayout makes Glide wait for any pending layout pass before reading
                    // the view's size.
                    Glide.with(activity).load(UrlPath).into(holder.ivImage).waitForLayout();
                    holder.ivImage.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.ivImage.setVisibility(View.GONE);
                }

                                    //-------------------------------------------------------------------------

                if(ObjJobList.getOnj_Description().length()>5)
                    holder.Iv_Share.setVisibility(View.GONE);
                else if(Mode != 1)
                    holder.Iv_Share.setVisibility(View.VISIBLE);

                                                //2.Descipption ......
                holder.tvDetail.setText(ObjJobList.getOnj_Description().toString());


                                                //3.3 Whatsapp .......
                if(ObjJobList.getOnj_whatsapp().length() < 10 )
                    holder.Iv_Whatsapp.setVisibility(View.GONE);
                else
                    holder.Iv_Whatsapp.setVisibility(View.VISIBLE);

                                                //5.4 Web or URL ........
                if(ObjJobList.getOnj_url().length() == 0)
                    holder.Iv_Web.setVisibility(View.GONE);
                else
                    holder.Iv_Web.setVisibility(View.VISIBLE);

                                                //Clicking
                    holder.Iv_Whatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same 10-character threshold as the visibility check during bind, so a
                        // visible icon passes it unless the number was changed after binding.
                        if(ObjJobList.getOnj_whatsapp().length() >= 10)
                        {
                            // An smsto: URI with setPackage targets WhatsApp's chat for that
                            // number, with EXTRA_TEXT as the prefilled message.
                            Uri uri = Uri.parse("smsto:"+ObjJobList.getOnj_whatsapp());
                            Intent whatsapp = new Intent(Intent.ACTION_SENDTO, uri);
                            whatsapp.putExtra(Intent.EXTRA_TEXT, "I Need This Job");
                            whatsapp.setPackage("com.whatsapp");
                            activity.startActivity(whatsapp);
                        }
                    }
                });

                                                    //-------------------------------------------------------------------------

                                                //Mobile Number
                    holder.Iv_Call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The call icon has no visibility rule, so every row offers the dialer
                        // with the entry's mobile number.
                        Intent dial = new Intent(Intent.ACTION_DIAL);
                        dial.setData(Uri.parse("tel:" + ObjJobList.getOnj_Mobile().toString()));
                        v.getContext().startActivity(dial);

                    }
                });

                                                            //-------------------------------------

                holder.Iv_Web.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The web icon shows for any non-empty url, but only more than 4
                        // characters opens anything; a 4-character value such as "ab.c" leaves the
                        // icon visible and inert.
                        if(ObjJobList.getOnj_url().length() >4 )
                        {

                            //Add HTTP string
                            if (!ObjJobList.getOnj_url().startsWith("https://") && !ObjJobList.getOnj_url().startsWith("http://")){
                                // The prefix is written back into the model, so later clicks and
                                // rebinds see the full address and do not prefix it again.
                                ObjJobList.setOnj_url( "http://" + ObjJobList.getOnj_url());
                            }

                            Intent browserIntent= new Intent(Intent.ACTION_VIEW , Uri.parse(ObjJobList.getOnj_url()));
                            activity.startActivity(browserIntent);
                        }
                    }
                });

                                                                //-------------------------------------

                                                //     Share Button

                holder.Iv_Share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ShareStory opens this value as a URL and downloads it afresh rather than
                        // reusing the image Glide loaded.
                        ImgName=ObjJobList.getOnj_Filename();
                        new CustomTask().execute();

                    }
                });



        }catch(Exception ex)
        {
            // Any failure above leaves the row partly bound.
            Log.e("Error",String.valueOf(ex.getMessage()));
            ex.printStackTrace();

        }


    }

    /**
     * Downloads the file at ImgPath into the app cache and opens a share chooser for it with a
     * promotional text; CustomTask calls it from doInBackground, so the download blocks only the
     * worker thread.
     */
    public void ShareStory(String ImgPath) {

        int srno = 1;
        // srno is always 1, so every share writes the same cache file, m1d1.jpg, replacing the
        // previous one.
        String imgName = "m1d" + srno+".jpg" ;

        try {
            URL url = new URL(ImgPath);
            URLConnection ucon = url.openConnection();
            ucon.connect();

            InputStream is = ucon.getInputStream();
            File cacheFile = new File(activity.getCacheDir(),imgName);
            FileOutputStream fos = new FileOutputStream(cacheFile);

            byte[] buffer = new byte[16384];
            int len1 = 0;

            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // len1 bytes actually read into the 16384-byte buffer.
            while ((len1 = is.read(buffer)) > 0)
            {
                fos.write(buffer, 0, len1);

            }
            is.close();
            fos.close();

            Uri contentUri = FileProvider.getUriForFile(activity, "com.fenleto.mandd", cacheFile);

            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
                // The MIME type comes from the provider, which derives it from the file's .jpg
                // extension.
                shareIntent.setDataAndType(contentUri, activity.getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_TEXT , "प्रॉपर्टी खरीद,विक्री व किराये के लिए डाउनलोड करे M1D app " + "https://play.google.com/store/apps/details?id=" + "com.fenleto.mandd");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                Intent chooser = Intent.createChooser(shareIntent, "Share This Job On On");
                // The chooser starts only when some activity can handle it; otherwise the method
                // returns without telling the user.
                if (chooser.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(chooser, SHARE_REQUEST_CODE);
                }
                ShareMode = 1;
            }

        }catch (IOException e) {
            // Network and file errors are only logged; the method still returns normally, so
            // onPostExecute dismisses the dialog.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {

        // Counts the current, possibly filtered, list, matching the indices onBindViewHolder
        // reads.
        return joblistArrayList.size();
    }

    /**
     * Builds a new Filter on each call; its results replace joblistArrayList, never
     * joblistFiltered.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                String charString = constraint.toString();
                // Worked out here on the filter's thread; the shown list only changes in publishResults.
                List<Joblist> shown = joblistArrayList;
                // An empty query shows every entry of the constructor list.
                if (charString.isEmpty()) {
                    shown = joblistFiltered;
                } else {
                    List<Joblist> filteredList = new ArrayList<>();
                    // Matching is a case-insensitive substring test on the city: the query "pun"
                    // keeps a row whose city is "Pune".
                    for (Joblist row : joblistFiltered) {

                        // here we are looking for a city match
                        if (row.getOnj_City().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    // With no match, shown stays the list already displayed, so a query that
                    // matches nothing leaves the rows unchanged rather than emptying them.
                    if(filteredList.size()>  0 )
                        shown = filteredList;

                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread, so the list swap and the full refresh reach the
                // RecyclerView together.
                joblistArrayList = (ArrayList<Joblist>) results.values;
                notifyDataSetChanged();
            }
        };
    }


    // Each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // Holders are pooled by view type, so each holder is only rebound at its own index.
        return position;
    }

    /*-------- Property View Holder Class------------*/
    public class ProprtyHolder extends RecyclerView.ViewHolder{
        ImageView ivImage;
        TextView tvDetail ;
        ImageView Iv_Whatsapp,Iv_Call,Iv_Web,Iv_Share;


        /**
         * Looks up the six row views of row_layout_property once; onBindViewHolder sets their
         * content and listeners for each entry.
         */
        public ProprtyHolder(View itemView) {
            super(itemView);

            //1.
            ivImage = itemView.findViewById(R.id.ivImage);

            //2.
            tvDetail = itemView.findViewById(R.id.tvDetail);
            //3.
            Iv_Whatsapp = itemView.findViewById(R.id.Iv_Whatsapp);
            //4.
            Iv_Call = itemView.findViewById(R.id.Iv_Call);

            //5.
            Iv_Web = itemView.findViewById(R.id.Iv_Web);

            //6. Share
            Iv_Share= itemView.findViewById(R.id.Iv_Share);


        }

    }

    /**
     * Runs one share: a spinner on the main thread, ShareStory on a worker thread, then dismissal
     * on the main thread.
     */
    private class CustomTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // The dialog is kept in the static Constant.progressBar, so onPostExecute dismisses
            // whatever dialog that field holds when it runs.
            super.onPreExecute();
            //display progress dialog.
            Constant.progressBar = new ProgressDialog(activity);

            // Set progressdialog message
            Constant.progressBar.setCancelable(true);
            Constant.progressBar.setMessage("Please Wait Share Under Process ....");
            Constant.progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            Constant.progressBar.show();
            // Back can still cancel the dialog, but a tap outside it cannot; cancelling only
            // closes the dialog while the task keeps running.
            Constant.progressBar.setCanceledOnTouchOutside(false);

        }

        @Override
        protected Void doInBackground(Void... args) {
            // Reads ImgName as it stands when the worker thread starts.
            ShareStory(ImgName);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Constant.progressBar.dismiss();
        }

    }
}
