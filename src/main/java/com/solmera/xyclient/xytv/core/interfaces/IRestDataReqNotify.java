package com.solmera.xyclient.xytv.core.interfaces;

public interface IRestDataReqNotify {
	/**
	 * @param flag 标记，标记是哪一个请求
	 * @param ReceiveContent 请求结果
	 * @param curState 请求状态
	 */
	void TaskNotify(int flag,String ReceiveContent,int curState);
}
