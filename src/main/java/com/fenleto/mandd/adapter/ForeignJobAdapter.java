/*
 * Shows Joblist rows as cards with an image, a description, two call buttons, a web button and a
 * share button, and shares a row's image with other apps. A share tap stores the row's file URL in
 * ImgName and starts CustomTask. That task shows the spinner kept in Constant.progressBar, runs
 * ShareStory in doInBackground to download the file into the app cache, and hands it to a share
 * chooser through a FileProvider URI. Each position is its own view type, so a holder is only
 * reused for the same position.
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
import java.util.List;

public class ForeignJobAdapter extends RecyclerView.Adapter<ForeignJobAdapter.ForeignJobListViewHolder> {
    /**
     * Starts at 0 and becomes 1 once ShareStory builds a share intent.
     */
    int ShareMode;
    Activity activity;
    /**
     * Request code passed with the chooser to startActivityForResult.
     */
    final int SHARE_REQUEST_CODE=0;
    private List<Joblist> joblistArrayList;
    private String[] data;
        /**
         * Holds the file URL of the row whose share button was last tapped; CustomTask reads it
         * when it runs.
         */
        String ImgName="";


    public ForeignJobAdapter(Activity activity, List<Joblist> joblistArrayList) {
        this.ShareMode=0;
        this.activity=activity;
        this.joblistArrayList = joblistArrayList;
    }

    public class ForeignJobListViewHolder extends RecyclerView.ViewHolder{
        ImageView ivImage;
        TextView tvDetail;
        ImageView Iv_Call1,Iv_Call2,Iv_Web,Iv_Share;

        public ForeignJobListViewHolder(View v){
            super(v);
             Iv_Call1 = v.findViewById(R.id.Iv_Call1);
            Iv_Call2 = v.findViewById(R.id.Iv_Call2);
            Iv_Web = v.findViewById(R.id.Iv_Web);
            Iv_Share = v.findViewById(R.id.Iv_Share);
            ivImage = v.findViewById(R.id.ivImage);
            tvDetail = v.findViewById(R.id.tvDetail);


        }
    }

    @NonNull
    @Override
    public ForeignJobAdapter.ForeignJobListViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_layout_foreignjob,viewGroup,false);
        return new ForeignJobListViewHolder(view);



    }

    @Override
    public void onBindViewHolder(@NonNull ForeignJobListViewHolder ForeignJobHLD, int position) {

        final Joblist ObjJobList=joblistArrayList.get(position);
        String filename=ObjJobList.getOnj_Filename().toString();
        // Allows disk and network work on the calling thread without StrictMode penalties, for
        // this thread from here on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {

           // A name over 40 characters is loaded as an image URL; otherwise both the image and the
           // share button are hidden, since sharing downloads that same URL.
           if(ObjJobList.getOnj_Filename().toString().length()>40)
            {
                Glide.with(activity).load(filename).into(ForeignJobHLD.ivImage).waitForLayout();
            }
								else
									{
										ForeignJobHLD.Iv_Share.setVisibility(View.GONE) ;
										ForeignJobHLD.ivImage.setVisibility(View.GONE);

									}
          

           ForeignJobHLD.tvDetail.setText(ObjJobList.getOnj_Description().toString());
           // An empty url hides the web icon.
           if(ObjJobList.getOnj_url().length()==0)
                   {
                       ForeignJobHLD.Iv_Web.setVisibility(View.GONE);

                   }
        // The second number needs at least 10 characters for its call button to show, and the
        // click handler checks the same length again.
        if(ObjJobList.getOnj_wMobile().length()<10)
                {
                    ForeignJobHLD.Iv_Call2.setVisibility(View.GONE);

                }



            ForeignJobHLD.Iv_Call2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(ObjJobList.getOnj_wMobile().length()>=10) {
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + ObjJobList.getOnj_wMobile().toString()));
                        view.getContext().startActivity(callIntent);
                    }
                }
            });
            ForeignJobHLD.Iv_Call1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:"+ ObjJobList.getOnj_Mobile().toString()));
                    view.getContext().startActivity(callIntent);
                }
            });
            ForeignJobHLD.Iv_Web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ObjJobList.getOnj_url().length()>4) {
                        if (!ObjJobList.getOnj_url().startsWith("https://") && !ObjJobList.getOnj_url().startsWith("http://")) {
                            ObjJobList.setOnj_url("http://" + ObjJobList.getOnj_url());
                        }
                        Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ObjJobList.getOnj_url()));
                        activity.startActivity(callIntent);
                    }
                }
            });
            ForeignJobHLD.Iv_Share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Kept in the shared field because CustomTask takes no arguments.
                    ImgName=ObjJobList.getOnj_Filename();
                    new CustomTask().execute();
                }
            });
        }
        catch (Exception er)
        {
            Log.e("Error",String.valueOf(er.getMessage()));
            er.printStackTrace();
        }

    }


    /**
     * onPreExecute and onPostExecute run on the main thread, around the download done in
     * doInBackground.
     */
    private class CustomTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Constant.progressBar=new ProgressDialog(activity);
            // Back closes the spinner but outside taps do not; closing it does not stop the task.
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
     * Downloads the file at filePath into one fixed cache file, so each share overwrites the last,
     * and then offers it through a chooser. An IOException, from a bad URL or a failed read, is
     * printed and nothing is shared.
     */
    public void ShareStory(String filePath) {
        try {


            URL url = new URL(filePath);
            URLConnection connection = url.openConnection();
            connection.connect();

            InputStream input = connection.getInputStream();

            // The cache directory must be covered by the FileProvider paths for this authority, or
            // getUriForFile throws IllegalArgumentException.
            File cacheFile=new File(activity.getCacheDir(),"m1d1.jpg");
            FileOutputStream output = new FileOutputStream(cacheFile);

            byte data[] = new byte[16384];
            int count;
            // Copies in 16 KB chunks.
            while ((count = input.read(data)) > 0) {
                output.write(data, 0, count);
            }

            output.close();
            input.close();

            // A private cache file cannot be shared by path; this content URI, with the read grant
            // below, lets the receiving app open it.
            Uri contentUri = FileProvider.getUriForFile(activity, "com.fenleto.mandd", cacheFile);

            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
                // The provider infers the MIME type from the .jpg file name.
                shareIntent.setDataAndType(contentUri, activity.getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "विदेश में नौकरी के लिए डाउनलोड करे M1D app "+"https://play.google.com/store/apps/details?id=" + "com.fenleto.mandd");
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                Intent  chooser =Intent.createChooser(shareIntent, "Share This Job On On");
                // The chooser only starts when some activity can resolve it, but ShareMode is set
                // to 1 either way.
                if(chooser.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivityForResult(chooser, SHARE_REQUEST_CODE);
                }
                ShareMode=1;
            }

        } catch (IOException e) {


            e.printStackTrace();
        }


    }


    @Override
    public int getItemCount() {
        // Counts the whole list given to the constructor; this adapter has no filter.
        return joblistArrayList.size();
    }


    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
