/*
 * Holds the data a picture upload is signed with: bucket, policy, signature and url. Each is a
 * plain string with a getter and setter and no checks, so an unset value is null.
 */
package com.solmera.xyclient.xytv.net.http.bean;

/**
 * Upload signature for the picture store.
 */
public class PicSignItem {
    private String bucket;
    private String policy;
    private String signature;
    private String url;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
