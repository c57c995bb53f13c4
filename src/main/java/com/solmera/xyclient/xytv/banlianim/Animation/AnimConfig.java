/*
 * Holds where the animation system reads and writes its definitions: remote URLs for the layer and
 * animation files, the temporary local files a download is written to, and the current local files
 * that are parsed. The nested builder only collects raw values. The constructor copies them and
 * fills each URL or path that AnimUtils.isEmptyString flags. URLs fall back to the built-in
 * defaults, temporary paths are derived from the URLs and recreated, and current paths come from
 * the stored values or else from the temporary paths.
 */
package com.solmera.xyclient.xytv.banlianim.Animation;

import android.content.Context;

import java.io.IOException;

public class AnimConfig {
    public static final String TAG = "BanliAnimation";
    public static final String REMOTE_LAYERFILE_URL = "http://test.upload.animres.example/soft/mobile/layer_define_android.xml";
    public static final String REMOTE_ANMIFILE_URL = "http://test.upload.animres.example/soft/mobile/anim_define_android.xml";
    /**
     * Keys under which the current animation and layer paths are looked up here and saved by
     * AnimDataCache after a successful sync; both sides use these same constants, so a saved path
     * is found by the next config.
     */
    public static final String KEY_NAME_ANIM = "anim_filepath";
    public static final String KEY_NAME_LAYER = "layer_filepath";

    private String remoteLayerUrl = null;                  //'远端层配置文件URL'
    private String remoteAnimUrl = null;                   //'远端动画配置文件URL'
    private String newLocalLayerFile = null;               //'本地下载层配置文件'
    private String newLocalAnimFile = null;                //'本地下载动画配置文件'
    private String oldLocalLayerFile = null;               //'本地层配置文件'
    private String oldLocalAnimFile = null;                //'本地动画配置文件'
    private Context context;

    /**
     * The order of steps matters: remote URLs are defaulted first because the temporary paths are
     * derived from them, and temporary paths are resolved before the current paths because those
     * fall back to them.
     */
    public AnimConfig(Builder builder) {
        remoteLayerUrl = builder.getRemoteLayerUrl();
        remoteAnimUrl = builder.getRemoteAnimUrl();
        newLocalLayerFile = builder.getNewLocalLayerFile();
        newLocalAnimFile = builder.getNewLocalAnimFile();
        oldLocalLayerFile = builder.getOldLocalLayerFile();
        oldLocalAnimFile = builder.getOldLocalAnimFile();
        // The builder must carry a non-null context or this throws NullPointerException; only the
        // application context is kept, while the stored-path lookups below use the builder's own
        // context.
        context = builder.getContext().getApplicationContext();

        if(AnimUtils.isEmptyString(remoteAnimUrl)){
            remoteAnimUrl = REMOTE_ANMIFILE_URL;
        }
        if(AnimUtils.isEmptyString(remoteLayerUrl)){
            remoteLayerUrl = REMOTE_LAYERFILE_URL;
        }

        if(AnimUtils.isEmptyString(newLocalLayerFile)){
            // The download target is derived from the remote URL and then passed through
            // reNameFile with the ".xml" and "_tmp.xml" arguments, keeping it apart from the
            // current file that prepare reads.
            newLocalLayerFile = AnimUtils.getLocalSaveFile( null ,remoteLayerUrl, true);
            newLocalLayerFile = AnimUtils.reNameFile(newLocalLayerFile,".xml","_tmp.xml");
            try {
                // A failure here is only printed; construction goes on with the path already set.
                AnimUtils.reCreateFile(newLocalLayerFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if(AnimUtils.isEmptyString(newLocalAnimFile)){
            newLocalAnimFile = AnimUtils.getLocalSaveFile( null ,remoteAnimUrl, true);
            newLocalAnimFile = AnimUtils.reNameFile(newLocalAnimFile,".xml","_tmp.xml");
            try {
                AnimUtils.reCreateFile(newLocalAnimFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // The empty default means a path that was never stored falls through to the derived path
        // below.
        if(AnimUtils.isEmptyString(oldLocalAnimFile)){
            oldLocalAnimFile = AnimUtils.get(builder.getContext(),KEY_NAME_ANIM,"");
        }
        if(AnimUtils.isEmptyString(oldLocalAnimFile)){
            // The arguments reverse those used for the temporary name, so the current path is
            // derived from the temporary one; AnimDataCache renames the download onto this path
            // after a successful sync.
            oldLocalAnimFile = AnimUtils.reNameFile(newLocalAnimFile,"_tmp.xml",".xml");
        }
        if(AnimUtils.isEmptyString(oldLocalLayerFile)){
            oldLocalLayerFile = AnimUtils.get(builder.getContext(),KEY_NAME_LAYER,"");
        }
        if(AnimUtils.isEmptyString(oldLocalLayerFile)){
            oldLocalLayerFile = AnimUtils.reNameFile(newLocalLayerFile,"_tmp.xml",".xml");
        }

    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getRemoteLayerUrl() {
        return remoteLayerUrl;
    }

    /**
     * Setters replace a value after construction without the defaulting or file recreation the
     * constructor applies.
     */
    public void setRemoteLayerUrl(String remoteLayerUrl) {
        this.remoteLayerUrl = remoteLayerUrl;
    }

    public String getRemoteAnimUrl() {
        return remoteAnimUrl;
    }

    public void setRemoteAnimUrl(String remoteAnimUrl) {
        this.remoteAnimUrl = remoteAnimUrl;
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

    public String getOldLocalLayerFile() {
        return oldLocalLayerFile;
    }

    public void setOldLocalLayerFile(String oldLocalLayerFile) {
        this.oldLocalLayerFile = oldLocalLayerFile;
    }

    public String getOldLocalAnimFile() {
        return oldLocalAnimFile;
    }

    public void setOldLocalAnimFile(String oldLocalAnimFile) {
        this.oldLocalAnimFile = oldLocalAnimFile;
    }

    /**
     * Each setter returns the builder so calls chain before build().
     */
    public static class Builder {
        private String remoteLayerUrl = null;                  //'远端层配置文件URL'
        private String remoteAnimUrl = null;                   //'远端动画配置文件URL'
        private String newLocalLayerFile = null;               //'本地下载层配置文件'
        private String newLocalAnimFile = null;                //'本地下载动画配置文件'
        private String oldLocalLayerFile = null;               //'本地层配置文件'
        private String oldLocalAnimFile = null;                //'本地动画配置文件'
        private Context context;

        /**
         * Each call builds a new config and repeats the file recreation for any temporary path
         * left unset.
         */
        public AnimConfig build(){
            return new AnimConfig(this);
        }

        public Context getContext() {
            return context;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public String getRemoteLayerUrl() {
            return remoteLayerUrl;
        }

        public Builder setRemoteLayerUrl(String remoteLayerUrl) {
            this.remoteLayerUrl = remoteLayerUrl;
            return this;
        }

        public String getRemoteAnimUrl() {
            return remoteAnimUrl;
        }

        public Builder setRemoteAnimUrl(String remoteAnimUrl) {
            this.remoteAnimUrl = remoteAnimUrl;
            return this;
        }

        public String getNewLocalLayerFile() {
            return newLocalLayerFile;
        }

        public Builder setNewLocalLayerFile(String newLocalLayerFile) {
            this.newLocalLayerFile = newLocalLayerFile;
            return this;
        }

        public String getNewLocalAnimFile() {
            return newLocalAnimFile;
        }

        public Builder setNewLocalAnimFile(String newLocalAnimFile) {
            this.newLocalAnimFile = newLocalAnimFile;
            return this;
        }

        public String getOldLocalLayerFile() {
            return oldLocalLayerFile;
        }

        public Builder setOldLocalLayerFile(String oldLocalLayerFile) {
            this.oldLocalLayerFile = oldLocalLayerFile;
            return this;
        }

        public String getOldLocalAnimFile() {
            return oldLocalAnimFile;
        }

        public Builder setOldLocalAnimFile(String oldLocalAnimFile) {
            this.oldLocalAnimFile = oldLocalAnimFile;
            return this;
        }
    }
}
