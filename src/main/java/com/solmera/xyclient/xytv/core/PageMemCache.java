/*
 * Pages a list held in memory: setList stores it and resets curPage to -1, and getData returns the
 * zero-based page idx of pagesize items and records it as current.
 */
package com.solmera.xyclient.xytv.core;

import java.util.List;

public class PageMemCache<T> {
	private List<T> list = null;
	private int curPage = -1;
	private int pagesize = 10;
	
	public List<T> getData(int idx){
		List<T> ret = null;
		// With 25 items and pagesize 10, idx 2 gives items 20 to 24, and idx 3 fails the start
		// check and returns null. The product check rejects an idx whose pagesize * idx overflows
		// negative. The result is a subList view of the list, not a copy.
		if(idx >= 0 && list != null && list.size() != 0 && pagesize * idx >= 0 && pagesize * idx < list.size()){
			curPage = idx;
			int fIdx = pagesize * idx;
			int tIdx = Math.max(0,(idx + 1) * pagesize);
			fIdx = Math.min(fIdx, Math.max(0, list.size()));
			tIdx = Math.min(tIdx, Math.max(0, list.size()));
			ret = list.subList(fIdx, tIdx);
		}
		return ret;
	}
	
	//获取下页index,返回-1则表示没有
	public int getNextPageIndex(){
		// With 25 items getPageNum is 3, so after page 2 this returns 3, for which getData returns
		// null; before any read it returns 0.
		if(curPage >= getPageNum()){
			return -1;
		}else{
			return curPage + 1;
		}
	}
	
	public int getPageNum(){
		int ret = 0;
		if(list != null && list.size() != 0){
			// pagesize must be positive; 25 items at 10 gives 2 full pages plus one partial, so 3.
			int base = list.size() / pagesize;
			
			ret = base + (list.size() % pagesize > 0 ? 1 : 0);
		}
		
		return ret;
	}
	
	public List<T> getList() {
		return list;
	}
	
	public void setList(List<T> list) {
		this.list = list;
		this.curPage = -1;//默认从0开始拉取
	}
	public int getCurPage() {
		return curPage;
	}
	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
}
