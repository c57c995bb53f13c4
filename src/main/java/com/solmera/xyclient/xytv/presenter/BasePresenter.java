package com.solmera.xyclient.xytv.presenter;

import com.solmera.xyclient.xytv.view.BaseView;

/**
 * Base of the presenters: holds the view it drives. subscribe starts the presenter's work,
 * unSubscribe stops it and drops what it holds.
 */
public abstract class BasePresenter<V extends BaseView> {

    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public abstract void subscribe();

    public abstract void unSubscribe();
}
