/*
 * Keeps the parsed layer sets and animations in memory and in step with the remote definitions.
 * prepare parses the current local files named by the config, then starts a remote pull through
 * AnimSyncImpl with this object as the listener. When a pull reports success, onTaskExecuted swaps
 * in the pulled lists, moves the downloaded files onto the current paths, stores those paths for
 * the next config and notifies the update callback. A config must be set first; without one
 * prepare and Sync do nothing.
 */
package com.solmera.xyclient.xytv.banlianim.Animation;

import android.util.Log;

import com.solmera.xyclient.xytv.banlianim.bean.BanLiAnimation;
import com.solmera.xyclient.xytv.banlianim.bean.LayerSet;
import com.solmera.xyclient.xytv.banlianim.bean.PullTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class AnimDataCache implements AnimSyncImpl.PullAsynsNotify{

    private AnimConfig animConfig;
    private List<LayerSet> layerSetList;
    private List<BanLiAnimation> banLiAnimationList;
    private AnimSyncImpl animSync;
    private BanliResUpdateCallback banliResUpdateCallback;

    public AnimConfig getAnimConfig() {
        return animConfig;
    }

    public void setAnimConfig(AnimConfig animConfig) {
        this.animConfig = animConfig;
    }

    public List<LayerSet> getLayerSetList() {
        return layerSetList;
    }

    public void setLayerSetList(List<LayerSet> layerSetList) {
        this.layerSetList = layerSetList;
    }

    public List<BanLiAnimation> getBanLiAnimationList() {
        return banLiAnimationList;
    }

    public void setBanLiAnimationList(List<BanLiAnimation> banLiAnimationList) {
        this.banLiAnimationList = banLiAnimationList;
    }

    /**
     * If opening or parsing the layer file throws, the animation file is not read at all; the
     * exception is only logged and a remote sync still starts.
     */
    public void prepare(){
        if(animConfig != null){
            FileInputStream in = null;
            FileInputStream anim = null;
            try {
                AnimParseImpl animParse = new AnimParseImpl();
                in = new FileInputStream(animConfig.getOldLocalLayerFile());
                if(in != null){        //加载layer
                    layerSetList = animParse.parseLayer(in);
                }
                anim = new FileInputStream(animConfig.getOldLocalAnimFile());

                if(anim != null){     //加载anim
                    banLiAnimationList = animParse.parseAnim(anim);
                }
            } catch (Exception e) {
                Log.d("E","exception:"+e.toString());
            } finally{
                if(in!=null){
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(anim != null){
                    try {
                        anim.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            Sync();
        }
    }
    /**
     * Returns false only when no config is set; true means a pull was started, not that it
     * succeeded, since the result arrives later through onTaskExecuted.
     */
    public boolean Sync(){
        boolean r = true;
        if(animConfig == null) {
            r = false;
        } else{
            pullRemoteAnimConfig();
            r = true;
        }
        return r;
    }

    private void pullRemoteAnimConfig(){
        // The sync object is created once and reused for later pulls.
        if(animSync == null){
            animSync = new AnimSyncImpl();
        }
        animSync.pullRemoteConfig(animConfig, this);
    }

    @Override
    public void onTaskExecuted(PullTask pullTaskItem) {
        // A null or failed result leaves the current lists and files as they were.
        if(pullTaskItem!=null && pullTaskItem.isExeSuccess()){
            if(banLiAnimationList != null){
                // Clearing empties the old list in place, so a caller still holding a list from
                // the getters sees it become empty.
                banLiAnimationList.clear();
                banLiAnimationList = null;
            }
            if(layerSetList != null){
                layerSetList.clear();
                layerSetList = null;
            }

            banLiAnimationList = pullTaskItem.getBanLiAnimationList();
            layerSetList = pullTaskItem.getLayerSetList();

            //保存本地
            try {
                if(animConfig != null){
                    // The current files are deleted first so the downloaded files can be renamed
                    // onto the same paths; the saved absolute paths are what AnimConfig reads back
                    // under its two keys.
                    File fileOldLayer = new File(animConfig.getOldLocalLayerFile());
                    if(fileOldLayer.exists()){
                        fileOldLayer.delete();
                    }
                    File fileOldAnim = new File(animConfig.getOldLocalAnimFile());
                    if(fileOldAnim.exists()){
                        fileOldAnim.delete();
                    }
                    File fileNewLayer = new File(animConfig.getNewLocalLayerFile());
                    File fileNewAnim = new File(animConfig.getNewLocalAnimFile());

                    fileNewLayer.renameTo(fileOldLayer);
                    fileNewAnim.renameTo(fileOldAnim);

                    AnimUtils.put(animConfig.getContext(),AnimConfig.KEY_NAME_ANIM,fileOldAnim.getAbsolutePath());
                    AnimUtils.put(animConfig.getContext(), AnimConfig.KEY_NAME_LAYER, fileOldLayer.getAbsolutePath());

                    // The callback fires only when a config is present and nothing earlier in this
                    // block threw; any exception skips it silently.
                    if(banliResUpdateCallback!=null){
                        banliResUpdateCallback.syncSuccess();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public BanliResUpdateCallback getBanliResUpdateCallback() {
        return banliResUpdateCallback;
    }

    public void setBanliResUpdateCallback(BanliResUpdateCallback banliResUpdateCallback) {
        this.banliResUpdateCallback = banliResUpdateCallback;
    }

    public static interface BanliResUpdateCallback{
        void syncSuccess();
    }
}
