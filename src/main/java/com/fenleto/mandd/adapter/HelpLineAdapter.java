/*
 * Shows a list of help-line entries, each with a description and up to two phone numbers, and
 * opens the phone dialer for whichever number or call button is tapped. The list passed to the
 * constructor is kept by reference and read on each bind and count. The holder attaches its click
 * listeners once and reads the number from the text view at click time, so a tap dials what the
 * row currently shows.
 */
package com.fenleto.mandd.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleto.mandd.R;
import com.fenleto.mandd.model.HelpLine;

import java.util.List;

public class HelpLineAdapter extends RecyclerView.Adapter<HelpLineAdapter.HelpLineHolder> {


    /**
     * The list given to the constructor, used as is; its size is the item count and its index is
     * the adapter position.
     */
    List<HelpLine> helpLineslistArrayList;


    public HelpLineAdapter(List<HelpLine> helpLineArrayList) {

        this.helpLineslistArrayList = helpLineArrayList;
    }


    @NonNull
    @Override
    public HelpLineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        View viewItem = layoutInflater.inflate(R.layout.list_helpline_layout, parent, false);
        return new HelpLineHolder(viewItem);

    }

    @Override
    public void onBindViewHolder(@NonNull HelpLineHolder holder, int position) {
        HelpLine ObjHelpLine = helpLineslistArrayList.get(position);
        // Lifts StrictMode checks for the main thread on every bind, and the new policy holds for
        // all later work on that thread, not just this row.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        holder.tvDetail.setText(ObjHelpLine.getOnH_Description().toString());
        holder.tvMobileF.setText(ObjHelpLine.getOnH_Mobile().toString());
        holder.tvMobileS.setText(ObjHelpLine.getOnH_wMobile().toString());


        // An empty second number, with a text length of 0, hides both its text and its call
        // button.
        if (holder.tvMobileS.getText().length() == 0) {
            holder.tvMobileS.setVisibility(View.GONE);
            holder.btnCall2.setVisibility(View.GONE);
        }

        // The image view is hidden for every help line; this adapter never loads anything into it.
        holder.ivImage.setVisibility(View.GONE);


    }


    @Override
    public int getItemCount() {
        return helpLineslistArrayList.size();
    }


    /**
     * Returning the position as the view type gives each row its own type, so RecyclerView only
     * reuses a holder for the same position.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }

    /**
     * Looks up the row's views once and attaches the dial listeners; the listeners read the number
     * text when clicked, not when the holder is built.
     */
    public class HelpLineHolder extends RecyclerView.ViewHolder {

        TextView tvDetail;
        TextView tvMobileF, tvMobileS;
        ImageView ivImage;
        Button btnCall1, btnCall2;

        public HelpLineHolder(final View itemView) {
            super(itemView);

            tvDetail = itemView.findViewById(R.id.tvDetail);
            tvMobileF = itemView.findViewById(R.id.tvMobileF);
            tvMobileS = itemView.findViewById(R.id.tvMobileS);
            ivImage = itemView.findViewById(R.id.ivImage);
            btnCall1 = itemView.findViewById(R.id.btnCall1);
            btnCall2 = itemView.findViewById(R.id.btnCall2);

            tvMobileF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the number filled in and leaves placing
                    // the call to the user.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + tvMobileF.getText().toString()));
                    v.getContext().startActivity(intent);
                }
            });

            tvMobileS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + tvMobileS.getText().toString()));
                    v.getContext().startActivity(intent);
                }
            });

            // The call buttons dial the same numbers as tapping the text: button 1 the first
            // number, button 2 the second.
            btnCall1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + tvMobileF.getText().toString()));
                    v.getContext().startActivity(intent);
                }
            });

            btnCall2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + tvMobileS.getText().toString()));
                    v.getContext().startActivity(intent);
                }
            });
        }
    }
}
