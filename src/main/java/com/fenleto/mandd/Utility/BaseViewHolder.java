/*
 * Base RecyclerView holder that remembers the position of its last bind and has each subclass
 * reset its views whenever it is bound.
 */
package com.fenleto.mandd.Utility;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private int mCurrentPosition;

    public BaseViewHolder(View pItemView) {
        super(pItemView);
    }

    public void onBind(int pPosition) {
        mCurrentPosition = pPosition;
        // Runs after the position is stored, so clear can already read the new getCurrentPosition.
        clear();
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    protected abstract void clear();
}
