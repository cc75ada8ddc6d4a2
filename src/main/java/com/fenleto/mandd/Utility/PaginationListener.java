package com.fenleto.mandd.Utility;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page once the last item is shown, unless a page is loading or the last page
 * is already there.
 */
public abstract class PaginationListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;

    public PaginationListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // findLastVisibleItemPosition gives -1 when nothing is laid out. With 0 items, -1 equals
        // getItemCount() - 1, so without this check an empty list would ask for a page.
        if (!isLoading() && !isLastPage() && lastVisible >= 0
                && lastVisible == layoutManager.getItemCount() - 1) {
            // Runs on every scroll event at the bottom. isLoading() must turn true here, or one
            // page is asked for twice.
            loadMoreItems();
        }
    }

    protected abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
