/*
 * Contract for turning a stream into animation or layer lists and for turning animation lists back
 * into text; each method may throw on bad input.
 */
package com.solmera.xyclient.xytv.banlianim.Animation;

import com.solmera.xyclient.xytv.banlianim.bean.BanLiAnimation;
import com.solmera.xyclient.xytv.banlianim.bean.LayerSet;

import java.io.InputStream;
import java.util.List;

public interface IAnimParser {
	public List<BanLiAnimation> parseAnim(InputStream is) throws Exception;

	public List<LayerSet> parseLayer(InputStream is) throws Exception;

	public String serialize(List<BanLiAnimation> data) throws Exception;
}
