/*
 * Shows Joblist rows as cards with an optional image, a description and WhatsApp, call and web
 * buttons, and filters them by city. Two references start on the same list: joblistArrayList is
 * what is shown and counted, and joblistFiltered keeps the full list that every filter pass
 * searches. The Filter builds the matching list on its worker thread, swaps it into
 * joblistArrayList in publishResults, then redraws.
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
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenleto.mandd.R;
import com.fenleto.mandd.model.Joblist;

import java.util.ArrayList;
import java.util.List;

public class AdmissionAdapter extends RecyclerView.Adapter<AdmissionAdapter.AdmissionHolder> {

       /**
        * The rows on screen; reassigned by publishResults and read by onBindViewHolder and
        * getItemCount.
        */
       private List<Joblist> joblistArrayList;
    Activity activity;
    /**
     * Never reassigned after the constructor, so it keeps the unfiltered list for searching and
     * for resetting on an empty query.
     */
    List<Joblist> joblistFiltered;
    private String[] data;
    public AdmissionAdapter(Activity activity, List<Joblist> joblistArrayList) {
            this.activity=activity;
            this.joblistArrayList = joblistArrayList;
            this.joblistFiltered=joblistArrayList;

        }

        public class AdmissionHolder extends RecyclerView.ViewHolder{
            ImageView Iv_Whatsapp;
            ImageView Iv_Call;
            ImageView ivImage,Iv_Web;
            TextView tvDetail;
            public AdmissionHolder(View v){
                super(v);
                 ivImage = v.findViewById(R.id.ivImage);
                Iv_Whatsapp = v.findViewById(R.id.Iv_Whatsapp);
                Iv_Call = v.findViewById(R.id.Iv_Call);
                Iv_Web = v.findViewById(R.id.Iv_Web);
                tvDetail = v.findViewById(R.id.tvDetail);

            }
        }

        @NonNull
        @Override
        public AdmissionAdapter.AdmissionHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_layout_admission,viewGroup,false);
            return new AdmissionHolder(view);



        }

        @Override
        public void onBindViewHolder(@NonNull AdmissionAdapter.AdmissionHolder AdmHldr, int position) {

                // Reads from the shown list, so positions follow the latest filter result.
                final Joblist ObjJobList=joblistArrayList.get(position);
                String filename=ObjJobList.getOnj_Filename().toString();
                // Allows disk and network work on the calling thread without StrictMode penalties,
                // for this thread from here on.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                try {
                    // A name longer than 40 characters is treated as an image URL for Glide;
                    // shorter values, including an empty name, hide the image.
                    if (ObjJobList.getOnj_Filename().toString().length() > 40) {
                        Glide.with(activity).load(filename).into(AdmHldr.ivImage).waitForLayout();
                        AdmHldr.ivImage.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // Both branches set visibility: after a search, a holder tied to a position
                        // is bound to another row.
                        AdmHldr.ivImage.setVisibility(View.GONE);

                    }

                    AdmHldr.tvDetail.setText(ObjJobList.getOnj_Description().toString());

                // The WhatsApp icon is hidden when there is no number.
                if(ObjJobList.getOnj_whatsapp().length()==0)
                {
                    AdmHldr.Iv_Whatsapp.setVisibility(View.GONE);
                }
                else
                {
                    AdmHldr.Iv_Whatsapp.setVisibility(View.VISIBLE);
                }

                // Any non-empty url shows the web icon.
                if(ObjJobList.getOnj_url().length()>0)
                {
                    AdmHldr.Iv_Web.setVisibility(View.VISIBLE);
                }
                else
                {
                    AdmHldr.Iv_Web.setVisibility(View.GONE);

                }


                AdmHldr.Iv_Whatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Needs at least 10 characters; for example "98765" has 5, so the tap does
                        // nothing.
                        if(ObjJobList.getOnj_whatsapp().length()>=10) {
                            Uri smsUri = Uri.parse("smsto:"+ObjJobList.getOnj_whatsapp());
                            Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
                            intent.putExtra(Intent.EXTRA_TEXT, "I Need This Job");
                            // Pins the intent to the WhatsApp package, so the chat opens there
                            // instead of in an SMS app.
                            intent.setPackage("com.whatsapp");
                            activity.startActivity(intent);
                        }
                    }
                });
                AdmHldr.Iv_Call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:"+ ObjJobList.getOnj_Mobile().toString()));
                        view.getContext().startActivity(callIntent);
                    }
                });
                    AdmHldr.Iv_Web.setOnClickListener(new View.OnClickListener() {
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

                }
                catch (Exception er)
                {
                    // Any failure, such as a null field, is logged and leaves the rest of this
                    // row's setup undone.
                    Log.e("Error",String.valueOf(er.getMessage()));
                    er.printStackTrace();
                }

        }


        @Override
        public int getItemCount() {
            return joblistArrayList.size();
        }

    public Filter getFilter()
    {
        return new Filter()
        {


            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {

                String charString = constraint.toString();
                // Worked out here on the filter's thread; the shown list only changes in publishResults.
                List<Joblist> shown = joblistArrayList;

                if (charString.isEmpty()) {

                    shown = joblistFiltered;
                } else {
                    List<Joblist> filteredList = new ArrayList<>();
                    for (Joblist row : joblistFiltered) {


                        // Case-insensitive substring match on city; for example the query "pun"
                        // matches a row whose city is "Pune".
                        if (row.getOnj_City().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    // When no city matches, the list already on screen stays instead of going
                    // empty.
                    if(filteredList.size()>0) {
                        shown = filteredList;
                    }
                }


                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Swapped on the main thread right before the redraw, so binding never sees a
                // half-built list.
                joblistArrayList = (ArrayList<Joblist>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }



        @Override
        public int getItemViewType(int position) {
            // Each position becomes its own view type, so a recycled holder only comes back for
            // the same position.
            return position;
        }
    }
