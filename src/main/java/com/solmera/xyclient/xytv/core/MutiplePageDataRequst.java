package com.solmera.xyclient.xytv.core;

//多页数据请求变量辅助类
public class MutiplePageDataRequst {
	public static final int FIRST_PAGE_INDEX = 1;
	private int curPageIndex = FIRST_PAGE_INDEX;
	
	public void resetCurPageIndex(){
		curPageIndex = FIRST_PAGE_INDEX;
	}
	
	//获取下一页的index
	public int getNextPageIndex(){
		return curPageIndex + 1;
	}
	
	//设置当前页码
	public void setCurPageIndex(int index){
		curPageIndex = index;
	}
}
