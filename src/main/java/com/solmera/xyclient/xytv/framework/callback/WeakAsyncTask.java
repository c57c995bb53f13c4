/*
 * Wraps AsyncTask so the task holds its target only through a weak reference, and hands the
 * still-live target to a subclass hook at each step. Each final override looks the target up
 * again. If the target has been collected, the pre and post hooks are skipped and the background
 * hook is not run.
 */
package com.solmera.xyclient.xytv.framework.callback;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * 异步执行的父类，保存接收容器的弱引用，防止内存泄漏
 */
public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget> extends AsyncTask<Params, Progress, Result> {
    private WeakReference<WeakTarget> mTarget;

    public WeakAsyncTask(WeakTarget target) {
        mTarget = new WeakReference<WeakTarget>(target);
    }

    @Override
    protected final void onPreExecute() {
        WeakTarget target = mTarget.get();
        if(target != null){
            onPreExecute(target);
        }
    }

    @Override
    protected final Result doInBackground(Params... params) {
        WeakTarget target = mTarget.get();
        if(target != null){
            return doInBackground(target, params);
        }
        // A collected target stays null, so the later post step skips its hook too.
        return null;
    }

    @Override
    protected final void onPostExecute(Result result) {
        WeakTarget target = mTarget.get();
        if(target != null){
            onPostExecute(target, result);
        }
    }

    protected void onPreExecute(WeakTarget target){

    }

    protected abstract Result doInBackground(WeakTarget target, Params... params);

    protected void onPostExecute(WeakTarget target, Result result){

    }

}
