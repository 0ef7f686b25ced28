/*
 * Base activity that builds its presenter through the subclass hook in onCreate and detaches the
 * presenter's view in onDestroy.
 */
package com.torrora.android.sdk.mvp;

import app.mvp.MvpPresenter;

import android.os.Bundle;

import com.torrora.android.sdk.base.BaseActivity;

public abstract class MvpBaseActivity<P extends MvpPresenter> extends BaseActivity {
    protected P presenter;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.presenter = this.createPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips the detach if createPresenter returned null.
        if (this.presenter != null) {
            this.presenter.detachView();
        }

    }
}
