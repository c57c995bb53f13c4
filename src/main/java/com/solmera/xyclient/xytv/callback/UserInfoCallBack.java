/*
 * Abstract callback for a UserInfo lookup that also carries a caller tag fixed at construction.
 */
package com.solmera.xyclient.xytv.callback;

import com.solmera.xyclient.xytv.user.UserInfo;

public abstract class UserInfoCallBack<T> {
    private T tag;
    public UserInfoCallBack(T tag){
this.tag=tag;
    }
    public T getTag(){
    return tag;
    }
    public abstract void onSuccess(UserInfo userInfo);
    public abstract void onFailure();
}
