/*
 * Callback through which a rank row reports a tick-button press, passing that row's item.
 */
package com.solmera.xyclient.xytv.ui.view.interfaces;

import com.solmera.xyclient.xytv.net.http.bean.RankItem;

public interface IRankTick {
	public void onClickRankTick(RankItem rankItem);
}
