/*
 * Binds Joblist entries into row_layout_property rows with an optional photo, a description and
 * WhatsApp, phone and web icons, without a share action or filtering. onCreateViewHolder inflates
 * the row and ShaadiHolder finds its views; onBindViewHolder picks what to show from field lengths
 * and attaches click handlers that start the dialer, WhatsApp or a browser. The list given to the
 * constructor is read directly for each bind and count.
 */
package com.fenleto.mandd.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenleto.mandd.R;
import com.fenleto.mandd.model.Joblist;

import java.util.List;

public class ShaadiAdapter extends RecyclerView.Adapter<ShaadiAdapter.ShaadiHolder> {

    //Creating Objects of Arraylist
    private String[] data;
    /**
     * Held by reference as given and never replaced, so positions always index the constructor
     * list.
     */
    private List<Joblist> joblistArrayList;
    Activity activity;

    //Constructor Parameterise

    public ShaadiAdapter(Activity activity, List<Joblist> joblistArrayList){
        this.activity = activity;
        this.joblistArrayList = joblistArrayList;

    }

    @NonNull
    @Override
    public ShaadiAdapter.ShaadiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_layout_property,parent,false);
        return new ShaadiAdapter.ShaadiHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShaadiAdapter.ShaadiHolder holder, int position) {

        final Joblist ObjJobList= joblistArrayList.get(position);
        String UrlPath = ObjJobList.getOnj_Filename().toString();


        // Lifts every StrictMode check for the main thread each time a row binds.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        try {


            //1.Photo

            if(ObjJobList.getOnj_Filename().toString().length() >40 ) {
                // File names over 40 characters go to Glide; this branch does not set the image
                // VISIBLE, so it relies on the layout's default, and only the other branch changes
                // visibility.
                Glide.with(activity).load(UrlPath).into(holder.ivImage).waitForLayout();
            }
            else
            {
                // Like the WhatsApp and web icons below, visibility is only ever set to GONE; each
                // holder serving a single position, as getItemViewType ensures, keeps that from
                // hiding views for other entries.
                holder.ivImage.setVisibility(View.GONE);
            }

            //-------------------------------------------------------------------------


            //2.Descipption ......
            holder.tvDetail.setText(ObjJobList.getOnj_Description().toString());


            //3.3 Whatsapp .......
            if(ObjJobList.getOnj_whatsapp().length() < 10 )
                holder.Iv_Whatsapp.setVisibility(View.GONE);

            //5.4 Web or URL ........
            if(ObjJobList.getOnj_url().length() == 0)
                holder.Iv_Web.setVisibility(View.GONE);

            //Clicking
            holder.Iv_Whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same 10-character limit as the bind check; hidden icons cannot be tapped,
                    // and this guards the visible ones.
                    if(ObjJobList.getOnj_whatsapp().length() >= 10)
                    {
                        // An smsto: URI with setPackage opens WhatsApp's chat for that number with
                        // EXTRA_TEXT prefilled.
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
                    // The call icon is never hidden, so every row offers the dialer with the
                    // entry's mobile number.
                    Intent dial =new Intent(Intent.ACTION_DIAL);
                    dial.setData(Uri.parse("tel:"+ObjJobList.getOnj_Mobile().toString()));
                    v.getContext().startActivity(dial);

                }
            });

            //-------------------------------------

            holder.Iv_Web.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any non-empty url shows the icon, but 4 characters or fewer make a tap do
                    // nothing.
                    if(ObjJobList.getOnj_url().length() >4 )
                    {

                        //Add HTTP string
                        if (!ObjJobList.getOnj_url().startsWith("https://") && !ObjJobList.getOnj_url().startsWith("http://")){
                            // Storing the prefixed url back in the model stops a second tap from
                            // adding another prefix.
                            ObjJobList.setOnj_url( "http://" + ObjJobList.getOnj_url());
                        }

                        Intent browserIntent= new Intent(Intent.ACTION_VIEW , Uri.parse(ObjJobList.getOnj_url()));
                        activity.startActivity(browserIntent);
                    }
                }
            });

            //-------------------------------------


        }catch(Exception ex){
            Log.e("Error",String.valueOf(ex.getMessage()));
            ex.printStackTrace();

        }


    }

    @Override
    public int getItemCount() {
        return joblistArrayList.size();
    }

    // Each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps each holder tied to one index, which the GONE-only
        // visibility rules in onBindViewHolder rely on.
        return position;
    }

    /*-------- Shaadi View Holder Class------------*/
    public class ShaadiHolder extends RecyclerView.ViewHolder{
        ImageView ivImage;
        TextView tvDetail ;
        ImageView Iv_Whatsapp,Iv_Call,Iv_Web;


        /**
         * Finds the image, description and three icon views; the layout's share view is not looked
         * up, so it keeps whatever state the layout gives it.
         */
        public ShaadiHolder(View itemView) {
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


        }
    }
}
