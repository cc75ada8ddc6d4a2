/*
 * Shows job posts in a paged list that can end with a loading row while more items are fetched.
 * Callers append pages with addItems, add a placeholder at the end with addLoading and take it off
 * with removeLoading; while isLoaderVisible is set, the last position reports the loading view
 * type. Binding goes through BaseViewHolder.onBind, where a normal row fills in its image,
 * description and up to two phone numbers, and each number or call button opens the dialer.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fenleto.mandd.R;
import com.fenleto.mandd.Utility.BaseViewHolder;
import com.fenleto.mandd.model.Joblist;

import java.util.List;

public class JobListAdapterPager extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * getItemViewType returns the loading type 0 only for the last row, and only while the loader
     * is visible.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;

    Activity activity;
    /**
     * True from addLoading until removeLoading.
     */
    private boolean isLoaderVisible = false;

    /**
     * Shared with the caller; addItems, addLoading, removeLoading and clear change it in place.
     */
    private List<Joblist> mPostItems;


    public JobListAdapterPager(Activity activity, List<Joblist> joblistArrayList) {
        this.activity=activity;
        this.mPostItems = joblistArrayList;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new ViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_job_layout, parent, false));
            case VIEW_TYPE_LOADING:
                // The loading row inflates the same job layout as a normal row.
                return new ProgressHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.list_job_layout, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.onBind(position);

    }

    @Override
    public int getItemViewType(int position) {
        if (isLoaderVisible) {
            // With the loader on and 5 items, position 4 is the loading row and positions 0 to 3
            // are normal.
            return position == mPostItems.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
        }else{
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        return mPostItems == null ? 0 : mPostItems.size();
    }

    public void addItems(List<Joblist> postItems) {
        // Appends in place, then redraws every row.
        mPostItems.addAll(postItems);
        notifyDataSetChanged();
    }


    public void addLoading() {
        isLoaderVisible = true;
        // An empty Joblist takes the last position so the loading row has an item behind it.
        mPostItems.add(new Joblist());
        notifyItemInserted(mPostItems.size() - 1);
    }

    public void removeLoading() {
        isLoaderVisible = false;
        // Expects the placeholder to be the last item, where addLoading put it.
        int position = mPostItems.size() - 1;
        Joblist item = getItem(position);
        if (item != null) {
            mPostItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        mPostItems.clear();
        notifyDataSetChanged();
    }


    Joblist getItem(int position) {
        return mPostItems.get(position);
    }

    /**
     * Normal job row; its listeners read the number text when clicked, so they follow whatever row
     * the holder is bound to.
     */
    public class ViewHolder extends BaseViewHolder {

        TextView tvDetail;
        TextView tvMobileF,tvMobileS;
        ImageView ivImage;
        Button btnCall1,btnCall2;

        ViewHolder(View itemView) {
            super(itemView);

            ivImage=itemView.findViewById(R.id.ivImage);
            tvDetail=itemView.findViewById(R.id.tvDetail);
            tvMobileF=itemView.findViewById(R.id.tvMobileF);
            tvMobileS=itemView.findViewById(R.id.tvMobileS);
            btnCall1= itemView.findViewById(R.id.btnCall1);
            btnCall2= itemView.findViewById(R.id.btnCall2);

            tvMobileF.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

        /** Resets what a recycled holder last showed, before the row binds its own values. */
        @Override
        protected void clear() {
            ivImage.setVisibility(View.GONE);
            tvDetail.setText("");
            tvMobileF.setText("");
            tvMobileS.setText("");
            tvMobileF.setVisibility(View.VISIBLE);
            btnCall1.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            final Joblist item=mPostItems.get(position);

            // When the filename is null, the row is left as clear() reset it.
            if(item.getOnj_Filename()!=null){
                String filename=item.getOnj_Filename().toString();
                // Lifts StrictMode checks for the main thread before the image load.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                try {
                    // Uses the same 40-character rule as JobListAdapter: only longer filenames are
                    // loaded into the image view.
                    if (item.getOnj_Filename().toString().length()>40) {
                        Glide.with(activity).load(filename).into(ivImage).waitForLayout();
                        ivImage.setVisibility(View.VISIBLE);
                    } else
                        ivImage.setVisibility(View.GONE);

                    tvDetail.setText(item.getOnj_Description().toString());
                    tvMobileF.setText(item.getOnj_Mobile().toString());
                    tvMobileS.setText(item.getOnj_wMobile().toString());

                    // Both branches set the second number's visibility because a reused holder may
                    // have hidden it for an earlier row.
                    if(tvMobileS.getText().length()==0){
                        tvMobileS.setVisibility(View.GONE);
                        btnCall2.setVisibility(View.GONE);
                    }else{
                        tvMobileS.setVisibility(View.VISIBLE);
                        btnCall2.setVisibility(View.VISIBLE);
                    }

                    // A FileOnly value under 2 characters also hides the second number, even when
                    // that number is present; e.g. "" or "x" hides it.
                    if(item.getOnj_FileOnly().toString().length()<2){
                        tvMobileS.setVisibility(View.GONE);
                        btnCall2.setVisibility(View.GONE);
                    }

                    // The first number and its button are hidden below 2 characters; clear() shows
                    // them again for a reused holder.
                    if((item.getOnj_Mobile().toString().length()<2)){
                        tvMobileF.setVisibility(View.GONE);
                        btnCall1.setVisibility(View.GONE);
                    }

                } catch (Exception ex) {
                    // A failure part way through keeps the fields set so far, and the rest keep
                    // the values clear() gave them.
                    Log.e("Error", String.valueOf(ex.getMessage()));
                    ex.printStackTrace();
                }
            }
        }


    }
    /**
     * Holder for the loading row; it declares no fields of its own, and its clear() does nothing.
     */
    public class ProgressHolder extends BaseViewHolder {

        ProgressHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {

        }
    }

}
