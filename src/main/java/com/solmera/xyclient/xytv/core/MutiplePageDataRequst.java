/*
 * Keeps the page number for paged list requests and sends page requests through RestClient,
 * reporting each reply to an IRestDataReqNotify. Pages start at 1. getNextPageIndex only computes
 * curPageIndex + 1, so the caller must call setCurPageIndex after a page arrives, and
 * resetCurPageIndex to start over.
 */
package com.solmera.xyclient.xytv.core;

import com.loopj.android.http.TextHttpResponseHandler;
import com.solmera.xyclient.xytv.core.interfaces.IRestDataReqNotify;
import com.solmera.xyclient.xytv.net.ClientNet.ClientNetStatus;
import com.solmera.xyclient.xytv.net.http.RestClient;

import java.util.Map;

import cz.msebera.android.httpclient.Header;

//多页数据请求变量辅助类
public class MutiplePageDataRequst {
	public static final int FIRST_PAGE_INDEX = 1;
	private int curPageIndex = FIRST_PAGE_INDEX;
	private IRestDataReqNotify mIRestDataReqNotify;
	
	public void resetCurPageIndex(){
		curPageIndex = FIRST_PAGE_INDEX;
	}
	
	//获取下一页的index
	public int getNextPageIndex(){
		// After a reset this gives 2; calling it again without setCurPageIndex returns the same
		// number.
		return curPageIndex + 1;
	}
	
	//设置当前页码
	public void setCurPageIndex(int index){
		curPageIndex = index;
	}

	public void setmIRestDataReqNotify(IRestDataReqNotify notify){
		mIRestDataReqNotify = notify;
	}

	//Posts a page request. The reply text goes to the notify with code 0; a failed request gives -1001
	//without network, else -1000, and a null text
	public void post(String url, Map<String, String> params){
		RestClient.getInstance().post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				if (mIRestDataReqNotify != null) {
					mIRestDataReqNotify.TaskNotify(0, responseString, 0);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (mIRestDataReqNotify != null) {
					mIRestDataReqNotify.TaskNotify(0, null, ClientNetStatus.GetNetStatus() == 0 ? -1001 : -1000);
				}
			}
		});
	}
}
