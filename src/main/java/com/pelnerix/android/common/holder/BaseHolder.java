/*
 * Builds a holder's root view once at construction and tags that view with the holder, so the
 * holder can be recovered from the view.
 */
package com.pelnerix.android.common.holder;

import android.content.Context;
import android.view.View;

public abstract class BaseHolder<T> {

    private View mRootView;

    public BaseHolder(Context context) {
        mRootView = initView( context);
        mRootView.setTag(this);
    }

    public View getView() {
        return mRootView;
    }

    protected abstract View initView(Context context);

    public abstract void renderView(int position, T t);
}
