/*
 * Starts a background pull of the remote animation and layer config files, and reports the
 * finished task through PullAsynsNotify.
 */
package com.solmera.xyclient.xytv.banlianim.Animation;

import com.solmera.xyclient.xytv.banlianim.bean.PullTask;

public class AnimSyncImpl {

	public interface PullAsynsNotify {

		public void onTaskExecuted(PullTask task);
	}

	public void pullRemoteConfig(AnimConfig config, PullAsynsNotify notify) {

		PullTask task = new PullTask();
		// The async worker is attached first, and startPullTask runs last, after every field has
		// been copied from config.
		task.setPullAsyncTask(new PullAsyncTask(task));

		task.setNewLocalAnimFile(config.getNewLocalAnimFile());
		task.setNewLocalLayerFile(config.getNewLocalLayerFile());
		task.setRemoteAnimUrl(config.getRemoteAnimUrl());
		task.setRemoteLayerUrl(config.getRemoteLayerUrl());
		task.setPullAsynsNotify(notify);

		task.startPullTask();
	}
}
