/*
 * Shows job posts in a list, each with an optional image, a description and icons that open a
 * chat, the dialer, a web page or a share flow for the post. Mode picks one of two row layouts
 * when rows are created. Binding reads joblistArrayList, the list currently shown, while
 * joblistFiltered keeps the full list given to the constructor; the filter searches that full list
 * by city and swaps the shown list. Sharing passes through the ImgName field: the share icon
 * stores the post's image address there and starts CustomTask, which downloads it off the main
 * thread and opens a share chooser.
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

public class JobListAdapter extends RecyclerView.Adapter<JobListAdapter.JobListViewHolder> {

    /**
     * Request code sent with the share chooser, so its result reaches the activity under 0.
     */
    final int SHARE_REQUEST_CODE = 0;
    /**
     * Set to 1 by ShareStory once a content URI for the downloaded file exists.
     */
    int ShareMode = 0;
    private List<Joblist> joblistArrayList;
    Activity activity;
    /**
     * Image address of the post whose share icon was tapped last; written on the main thread and
     * read by CustomTask on its background thread.
     */
    String ImgName = "";
    private String[] data;
    /**
     * 0 inflates the job row layout and 1 the teacher row layout.
     */
    int Mode = 0;

    public JobListAdapter(Activity activity, List<Joblist> joblist, int Mode) {
        this.activity = activity;
        this.joblistArrayList = joblist;
        // Both fields start as the same list; the filter later replaces only joblistArrayList, so
        // joblistFiltered remains the full list to search and to restore.
        this.joblistFiltered = joblist;
        this.Mode = Mode;
    }

    @NonNull
    @Override
    public JobListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View viewItem = null;
        if (Mode == 0) {
            viewItem = layoutInflater.inflate(R.layout.list_job_layout, parent, false);
        } else {
            if (Mode == 1)
                viewItem = layoutInflater.inflate(R.layout.list_teacher_layout, parent, false);
        }
        return new JobListViewHolder(viewItem);

    }

    List<Joblist> joblistFiltered;

    @Override
    public void onBindViewHolder(@NonNull JobListViewHolder holder, int position) {
        // Taken from the shown list, so after a search a position refers to a row of the filtered
        // result.
        final Joblist ObjJobList = joblistArrayList.get(position);
        String filename = ObjJobList.getOnj_Filename().toString();
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            holder.ivImage.setVisibility(View.GONE);
            // Only a filename longer than 40 characters is treated as an image address and loaded
            // with Glide; shorter values, including an empty one, leave the image hidden.
            if (ObjJobList.getOnj_Filename().toString().length() > 40) {
                Glide.with(activity).load(filename).into(holder.ivImage).waitForLayout();
                holder.ivImage.setVisibility(View.VISIBLE);
            } else {
                holder.ivImage.setVisibility(View.GONE);
            }
            // The share icon appears only when the description has 5 characters or fewer, e.g. a
            // 3-character description shows it and a 6-character one hides it.
            if (ObjJobList.getOnj_Description().length() > 5) {
                holder.Iv_Share.setVisibility(View.GONE);
            } else {
                holder.Iv_Share.setVisibility(View.VISIBLE);
            }
            holder.tvDetail.setText(ObjJobList.getOnj_Description().toString());

            // WhatsApp and web icons are hidden when their field is empty, and shown again when a
            // holder is bound to another row after a search.
            if (ObjJobList.getOnj_whatsapp().length() == 0)
                holder.Iv_Whatsapp.setVisibility(View.GONE);
            else
                holder.Iv_Whatsapp.setVisibility(View.VISIBLE);
            if (ObjJobList.getOnj_url().length() == 0)
                holder.Iv_Web.setVisibility(View.GONE);
            else
                holder.Iv_Web.setVisibility(View.VISIBLE);


            holder.Iv_Whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a number of at least 10 characters opens the chat, so a shorter one
                    // makes the tap do nothing. The smsto URI with a fixed package opens that
                    // app's chat for the number, with the preset text attached.
                    if (ObjJobList.getOnj_whatsapp().length() >= 10) {
                        Uri uri = Uri.parse("smsto:" + ObjJobList.getOnj_whatsapp());
                        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                        i.putExtra(Intent.EXTRA_TEXT, "I Need This Job");
                        i.setPackage("com.whatsapp");
                        activity.startActivity(i);
                    }
                }
            });

            holder.Iv_Call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + ObjJobList.getOnj_Mobile().toString()));
                    v.getContext().startActivity(intent);
                }
            });

            holder.Iv_Web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Addresses of 4 characters or fewer are ignored.
                    if (ObjJobList.getOnj_url().length()>4){

                        String web = ObjJobList.getOnj_url();
                        if (!ObjJobList.getOnj_url().startsWith("https://") && !ObjJobList.getOnj_url().startsWith("http://")){
                            String nWeb = "http://"+ObjJobList.getOnj_url();
                            ObjJobList.setOnj_url(nWeb);
                            web = nWeb;
                        }

                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(web));
                        activity.startActivity(browserIntent);
                    }
                }
            });

            holder.Iv_Share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Kept in the shared field because the task reads it from there rather than as
                    // an argument; a second tap before the task runs replaces it.
                    ImgName = ObjJobList.getOnj_Filename();
                    new CustomTask().execute();
                }
            });


        } catch (Exception ex) {
            // Any failure while binding is logged, and the row keeps whatever state it had reached
            // by then.
            Log.e("Error", String.valueOf(ex.getMessage()));
            ex.printStackTrace();
        }
    }

    /**
     * Shows a spinner dialog, runs ShareStory on a background thread and then dismisses the
     * dialog. The dialog is held in the static Constant.progressBar, so onPostExecute closes
     * whatever dialog is stored there at that moment.
     */
    private class CustomTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Constant.progressBar = new ProgressDialog(activity);
            Constant.progressBar.setCancelable(true);
            Constant.progressBar.setMessage("Please Wait Share Under Process ....");
            Constant.progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            Constant.progressBar.show();
            Constant.progressBar.setCanceledOnTouchOutside(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            ShareStory(ImgName);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Constant.progressBar.dismiss();
        }
    }

    /**
     * Downloads the image at ImgName into a single cache file, then offers it through a
     * FileProvider content URI in a share chooser, along with a fixed text and store link. Any
     * IOException from the URL, the connection or the copy is printed and ends the share without a
     * chooser.
     */
    public void ShareStory(String ImgName) {
        try {
            URL url = new URL(ImgName);
            URLConnection ucon = url.openConnection();
            ucon.connect();
            InputStream is = ucon.getInputStream();

            // The name is fixed, so every share overwrites the previous download.
            File cacheFile = new File(activity.getCacheDir(), "m1d1.jpg");
            FileOutputStream fileOut = new FileOutputStream(cacheFile);
            // read binary data and write it chunk by chunk
            byte[] buffer = new byte[16384];
            int current = 0;
            // read returns -1 at end of stream, which ends the loop, and each write copies only
            // the bytes just read.
            while ((current = is.read(buffer)) > 0) {

                fileOut.write(buffer, 0, current);
            }
            is.close();
            fileOut.close();

            // The authority has to match a FileProvider declared by the app; the content URI lets
            // the receiving app read the file without file-system access.
            Uri contentUri = FileProvider.getUriForFile(activity, "com.fenleto.mandd", cacheFile);
            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
                // The MIME type comes from the content resolver, which asks the provider about
                // this file.
                shareIntent.setDataAndType(contentUri, activity.getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "नौकरी व अन्य  के लिए डाउनलोड करे M1D app " + "https://play.google.com/store/apps/details?id=" + "com.fenleto.mandd");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                Intent chooser = Intent.createChooser(shareIntent, "Share This Job On On");

		/* Verify the sender has a receiver */
                if (chooser.resolveActivity(activity.getPackageManager()) != null) {
                    // The request code is SHARE_REQUEST_CODE (0). ShareMode is set to 1 even when no
                    // activity can handle the chooser.
                    activity.startActivityForResult(chooser, SHARE_REQUEST_CODE);
                }

                ShareMode = 1;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so after a search it is the number of matching rows.
        return joblistArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    /**
     * Each call builds a new Filter whose search reads joblistFiltered and whose result replaces
     * joblistArrayList.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Worked out here on the filter's thread; the shown list only changes in publishResults.
                List<Joblist> shown = joblistArrayList;

                // An empty query restores the full list.
                if (charString.isEmpty()) {
                    shown = joblistFiltered;
                } else {
                    List<Joblist> filteredList = new ArrayList<>();
                    for (Joblist row : joblistFiltered) {

                        // match on city
                        if (row.getOnj_City().toLowerCase().contains(charString.toLowerCase()) ) {
                            filteredList.add(row);
                        }
                    }

                    // When nothing matches, the list already shown stays in place rather than an
                    // empty list.
                    if (filteredList.size() > 0)
                        shown = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread, and then every row is redrawn.
                joblistArrayList = (ArrayList<Joblist>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the row's icon and text views; the listeners are set at bind time because they need
     * that row's Joblist.
     */
    public class JobListViewHolder extends RecyclerView.ViewHolder {

        ImageView Iv_Whatsapp, Iv_Call, Iv_Web, Iv_Share;
        ImageView ivImage;

        TextView tvDetail;


        public JobListViewHolder(final View itemView) {
            super(itemView);

            Iv_Whatsapp = itemView.findViewById(R.id.Iv_Whatsapp);
            Iv_Call = itemView.findViewById(R.id.Iv_Call);
            Iv_Web = itemView.findViewById(R.id.Iv_Web);
            Iv_Share = itemView.findViewById(R.id.Iv_Share);

            ivImage = itemView.findViewById(R.id.ivImage);
            tvDetail = itemView.findViewById(R.id.tvDetail);
        }
    }
}
