/*
 * Singleton holding the show-category columns. getShowCloumnData fetches them only while the
 * cached list is empty. On a successful response it rebuilds the list and prepends a generated hot
 * item, then posts ShowListEvent on the default EventBus if the list ends up non-empty.
 * getPrimaryPostion and getShowsNum read the cached list; callers typically use them after that
 * event.
 */
package com.solmera.xyclient.xytv.core;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.event.ShowListEvent;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.Show.ShowMainColumn;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShowDataManager {
    public static ShowDataManager getInstance() {
        return LazyHolder.sInstance;
    }

    private static class LazyHolder {
        private static final ShowDataManager sInstance = new ShowDataManager();
    }
    private List<ShowMainColumn> showlist;

    public List<ShowMainColumn> getShowlist() {
		return showlist;
	}

	public void setShowlist(List<ShowMainColumn> showlist) {
		this.showlist = showlist;
	}

	private void clearList(){
    	if(showlist!=null){
    		showlist.clear();
    	}
    }


    /**
     * 获取秀场分类
     */
    public void getShowCloumnData(){
        // A non-empty cache suppresses the request entirely, so refreshing requires emptying the
        // list first.
        if(getShowsNum()<=0){
            RestClient.getInstance().post(UrlConfig.SHOW_LIST, null, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode,
                                      Header[] headers,String responseString) {
                    try {
                        HttpHead basejson = JSON.parseObject(responseString, HttpHead.class);
                        if(basejson!=null){
                            // Any response that parses as HttpHead empties the current list before
                            // the error code is checked, so a failed or empty response leaves no
                            // stale columns.
                            clearList();
                            if (basejson.getErrcode() == 0) {
                                List<ShowMainColumn> limit= JSON.parseArray(String.valueOf(basejson.getData()), ShowMainColumn.class);
                                if(limit!=null&&limit.size()>0)
                                {
                                	if(showlist==null)
                                		showlist=new ArrayList<ShowMainColumn>();
                                	showlist.addAll(limit);
                                	// The generated hot entry goes to index 0, ahead of all server
                                	// columns, and only when the server returned at least one
                                	// column.
                                	showlist.add(0, GenHotShowIitem());
                                }

                            }
                            else
                            {
                                clearList();
                            }
                            // The event is posted only when the list is non-empty, so subscribers
                            // are never told about an empty list.
                            if(getShowsNum()>0)
                                EventBus.getDefault().post(new ShowListEvent());
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                }
            });
        }
    }
    /**
     * Synthetic entry with only the hot flag set; its remaining fields keep ShowMainColumn's
     * defaults.
     */
    private ShowMainColumn GenHotShowIitem(){
    	ShowMainColumn ret=new ShowMainColumn();
    	ret.setHot(true);
    	return ret;
    }
 /**
  * 获取热度值最高的分类的位置
  * @return
  */
    public int getPrimaryPostion(){
    	int ret=0;
    	if(showlist!=null){
    		int base=0;
        	for(int i=0;i<showlist.size();i++)
        	{
        		if(showlist.get(i).getHot()>base){
        			base=showlist.get(i).getHot();
        			ret=i+1;
        		}
        	}
    	}
    	return ret;
    }

    
    /**
     * Returns 0 for a null list, which makes getShowCloumnData treat an unset list as empty.
     */
    public int getShowsNum() {
    	int ret=0;
    	if(showlist!=null){
    		ret= showlist.size();
    	}
		return ret;
	}
    
    
}
