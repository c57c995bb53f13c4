/*
 * Carries one pull of remote configuration: the remote animation and layer URLs, the local file
 * names for new copies, the parsed animation and layer lists, a notify callback, and the
 * PullAsyncTask that does the work. startPullTask hands control to that task, which must be set
 * first. isExeSuccess judges the outcome from the stored lists.
 */
package com.solmera.xyclient.xytv.banlianim.bean;

import com.solmera.xyclient.xytv.banlianim.Animation.AnimSyncImpl;
import com.solmera.xyclient.xytv.banlianim.Animation.PullAsyncTask;

import java.util.List;

public class PullTask {
    /**
     * Result codes; nothing in this class reads them.
     */
    public final static int REQ_RESULT_OK = 1;
    public final static int REQ_RESULT_ERR = 2;
    public final static int REQ_RESULT_IGNORE = 3;

    private String remoteAnimUrl;
    private String remoteLayerUrl;
    private String newLocalAnimFile;
    private String newLocalLayerFile;
    private List<BanLiAnimation> banLiAnimationList;
    private List<LayerSet> layerSetList;
    private AnimSyncImpl.PullAsynsNotify pullAsynsNotify;
    private PullAsyncTask pullAsyncTask;

    public PullAsyncTask getPullAsyncTask() {
        return pullAsyncTask;
    }

    public void setPullAsyncTask(PullAsyncTask pullAsyncTask) {
        this.pullAsyncTask = pullAsyncTask;
    }

    public String getNewLocalLayerFile() {
        return newLocalLayerFile;
    }

    public void setNewLocalLayerFile(String newLocalLayerFile) {
        this.newLocalLayerFile = newLocalLayerFile;
    }

    public String getNewLocalAnimFile() {
        return newLocalAnimFile;
    }

    public void setNewLocalAnimFile(String newLocalAnimFile) {
        this.newLocalAnimFile = newLocalAnimFile;
    }

    public String getRemoteLayerUrl() {
        return remoteLayerUrl;
    }

    public void setRemoteLayerUrl(String remoteLayerUrl) {
        this.remoteLayerUrl = remoteLayerUrl;
    }

    public String getRemoteAnimUrl() {
        return remoteAnimUrl;
    }

    public void setRemoteAnimUrl(String remoteAnimUrl) {
        this.remoteAnimUrl = remoteAnimUrl;
    }

    public List<BanLiAnimation> getBanLiAnimationList() {
        return banLiAnimationList;
    }

    public void setBanLiAnimationList(List<BanLiAnimation> banLiAnimationList) {
        this.banLiAnimationList = banLiAnimationList;
    }

    public AnimSyncImpl.PullAsynsNotify getPullAsynsNotify() {
        return pullAsynsNotify;
    }

    public void setPullAsynsNotify(AnimSyncImpl.PullAsynsNotify pullAsynsNotify) {
        this.pullAsynsNotify = pullAsynsNotify;
    }

    public List<LayerSet> getLayerSetList() {
        return layerSetList;
    }

    public void setLayerSetList(List<LayerSet> layerSetList) {
        this.layerSetList = layerSetList;
    }

    /**
     * With no PullAsyncTask set, this does nothing and reports nothing from here.
     */
    public void startPullTask(){
        if(pullAsyncTask != null){
            pullAsyncTask.startPullRemoteConfig();
        }
    }
    /**
     * Success needs both lists to be non-empty; for example, 2 layer sets with a null or empty
     * animation list return false.
     */
    public boolean isExeSuccess(){
        if(layerSetList == null || layerSetList.size() <= 0){
            return false;
        }
        if(banLiAnimationList == null || banLiAnimationList.size() <= 0){
            return false;
        }
        return true;
    }
}
