/*
 * Feeds a RecyclerView with one card per Matromony entry, showing its description and up to two
 * phone numbers. onCreateViewHolder inflates list_general_layout into a MatrimonyHolder, which
 * looks up its views once and wires each number view and call button to open the phone dialer with
 * whatever text that number view holds when tapped. onBindViewHolder fills the texts for the entry
 * at the given position and hides the second number row when it is empty. The constructor's list
 * is read directly on every bind and count, so changes to it need the adapter to be notified.
 */
package com.fenleto.mandd.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleto.mandd.R;
import com.fenleto.mandd.model.Matromony;

import java.util.List;

public class MatrimonyAdapter extends RecyclerView.Adapter<MatrimonyAdapter.MatrimonyHolder> {


    //variable
    private List<Matromony> matromonieslistArrayList;

    //Constructor Parameterise

    public MatrimonyAdapter(List<Matromony> matromonieslistArrayList){
        this.matromonieslistArrayList = matromonieslistArrayList;

    }

    @NonNull
    @Override
    public MatrimonyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_general_layout,parent,false);
        return new MatrimonyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MatrimonyHolder holder, int position) {
        final Matromony matromony = matromonieslistArrayList.get(position);
        // Replaces the calling thread's StrictMode policy with one that permits every operation;
        // binds run on the main thread, so this lifts the checks for the whole UI thread, not only
        // for this row.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The texts are set before the emptiness test below, because that test reads the view's
        // text rather than the model.
        holder.tvDetail.setText(matromony.getOnM_Description().toString());
        holder.tvMobileF.setText(matromony.getOnM_Mobile().toString());
        holder.tvMobileS.setText(matromony.getOnM_wMobile().toString());

        // Hide the second number and its call button when there is none
        if (holder.tvMobileS.getText().length() == 0) {

            // Nothing here sets these two views back to VISIBLE; that holds because each holder is
            // only ever rebound at its own position, as getItemViewType returns the position.
            holder.tvMobileS.setVisibility(View.GONE);
            holder.btnCall2.setVisibility(View.GONE);
        }
        // The layout's image is not used by this adapter, so it is hidden on every bind.
        holder.ivImage.setVisibility(View.GONE);

    }



    @Override
    public int getItemCount() {
        return matromonieslistArrayList.size();
    }

    // Each position gets its own view type
    @Override
    public int getItemViewType(int position) {
        // RecyclerView pools recycled holders by view type, so with one type per position a holder
        // is rebound only to the same index and state set in onBindViewHolder is not carried to
        // another row.
        return position;
    }

    /*-------- Matromoney View Holder Class------------*/
    public class MatrimonyHolder extends RecyclerView.ViewHolder{
//Variable
        CardView CvRectyle;
        TextView tvDetail,tvMobileF,tvMobileS;
        ImageView ivImage;
        Button btnCall1,btnCall2;

        public MatrimonyHolder(View itemView) {
            super(itemView);

            tvDetail = itemView.findViewById(R.id.tvDetail);
            tvMobileF = itemView.findViewById(R.id.tvMobileF);
            tvMobileS = itemView.findViewById(R.id.tvMobileS);
            ivImage = itemView.findViewById(R.id.ivImage);
            btnCall1 = itemView.findViewById(R.id.btnCall1);
            btnCall2 = itemView.findViewById(R.id.btnCall2);

            // Listeners are attached once per holder and read the TextView's text at click time,
            // so they dial the number most recently bound, not one captured at construction.
            tvMobileF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call, so no call permission is needed.
                    Intent dial =new Intent(Intent.ACTION_DIAL);
                    dial.setData(Uri.parse("tel:"+tvMobileF.getText().toString()));
                    v.getContext().startActivity(dial);

                }
            });

            tvMobileS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent dial =new Intent(Intent.ACTION_DIAL);
                    dial.setData(Uri.parse("tel:"+tvMobileS.getText().toString()));
                    v.getContext().startActivity(dial);

                }
            });
            // The call buttons repeat the text views' behaviour: btnCall1 dials tvMobileF and
            // btnCall2 dials tvMobileS.
            btnCall1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent dial =new Intent(Intent.ACTION_DIAL);
                    dial.setData(Uri.parse("tel:"+tvMobileF.getText().toString()));
                    v.getContext().startActivity(dial);

                }
            });
            btnCall2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent dial =new Intent(Intent.ACTION_DIAL);
                    dial.setData(Uri.parse("tel:"+tvMobileS.getText().toString()));
                    v.getContext().startActivity(dial);

                }
            });




        }
    }



}
