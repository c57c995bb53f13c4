/*
 * Background job that refreshes remote animation config. It recreates the two local files named by
 * a PullTask, downloads the layer data and then the animation data into them, parses both with
 * AnimParseImpl and stores the lists back on the task. Every step reads the PullTask, and its
 * notify callback receives the task on the main thread once the job ends.
 */
package com.solmera.xyclient.xytv.banlianim.Animation;

import android.os.AsyncTask;

import com.solmera.xyclient.xytv.banlianim.bean.PullTask;

import java.io.FileInputStream;

public class PullAsyncTask extends AsyncTask<PullTask, Object, Object> {
	private PullTask pullTaskItem = null;

	public PullAsyncTask(PullTask pullTaskItem) {
		this.pullTaskItem = pullTaskItem;
	}

	/**
	 * Starts the AsyncTask held by the PullTask, which need not be this object, on the shared
	 * thread pool. This lets several pulls run in parallel instead of queueing on the serial
	 * default executor.
	 */
	public void startPullRemoteConfig() {
		if (null == pullTaskItem) {
			return;
		}
		if (null == pullTaskItem.getPullAsyncTask()) {
			return;
		}

		pullTaskItem.getPullAsyncTask().executeOnExecutor(
				THREAD_POOL_EXECUTOR,
				pullTaskItem);
	}

	@Override
	protected Object doInBackground(PullTask... pullTaskItems) {
		// 2 means failure and stays 2 on any exception or when the task reports no success;
		// otherwise it becomes 1. The varargs argument is ignored and the field is used instead.
		int nResult = 2;
		try {
			AnimUtils.reCreateFile(pullTaskItem.getNewLocalAnimFile());
			AnimUtils.reCreateFile(pullTaskItem.getNewLocalLayerFile());
			
			AnimUtils.downFile(pullTaskItem.getRemoteLayerUrl(), pullTaskItem.getNewLocalLayerFile());
			AnimUtils.downFile(pullTaskItem.getRemoteAnimUrl(), pullTaskItem.getNewLocalAnimFile());
			
			AnimParseImpl animParseImpl = new AnimParseImpl();
			
			FileInputStream fileInputStream = new FileInputStream(pullTaskItem.getNewLocalLayerFile());
			try {
				if (null != fileInputStream) {
					pullTaskItem.setLayerSetList(animParseImpl.parseLayer(fileInputStream));
				}
			} finally {
				fileInputStream.close();
			}
			
			fileInputStream = new FileInputStream(pullTaskItem.getNewLocalAnimFile());
			try {
				if (null != fileInputStream) {
					pullTaskItem.setBanLiAnimationList(animParseImpl.parseAnim(fileInputStream));
				}
			} finally {
				fileInputStream.close();
			}
			
			if(pullTaskItem.isExeSuccess()){
				nResult = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nResult;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// The result code is not passed on, so listeners read the outcome from the task.
		if (null != pullTaskItem.getPullAsynsNotify()) {
			pullTaskItem.getPullAsynsNotify().onTaskExecuted(pullTaskItem);
		}
	}

	public PullTask getPullTaskItem() {
		return pullTaskItem;
	}

	public void setPullTaskItem(PullTask pullTaskItem) {
		this.pullTaskItem = pullTaskItem;
	}
}
