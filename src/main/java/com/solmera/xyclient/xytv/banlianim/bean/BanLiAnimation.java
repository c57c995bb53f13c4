/*
 * Describes a whole gift animation: gift id, name, player version, total duration and the layers
 * played within it. addAnimLayer keeps only non-null layers that pass AnimLayer.isValidItem.
 * isValidItem requires a non-zero gift id, a name that AnimUtils.isEmptyString accepts, at least
 * one layer and a non-zero duration.
 */
package com.solmera.xyclient.xytv.banlianim.bean;

import com.solmera.xyclient.xytv.banlianim.Animation.AnimUtils;

import java.util.ArrayList;
import java.util.List;

public class BanLiAnimation  {

	private int giftid;
	private String name;
	private int playerVersion;
	private int duration;
	private List<AnimLayer> layerList;

	public void addAnimLayer(AnimLayer layer) {
		if (layer == null || !layer.isValidItem()) {
			return;
		}
		if (layerList == null) {
			layerList = new ArrayList<>();
		}
		layerList.add(layer);
	}

	public boolean isValidItem() {
		// playerVersion is not checked, so any value passes.
		return giftid != 0 && !AnimUtils.isEmptyString(name) && layerList != null && layerList.size() != 0 && duration != 0;
	}

	public int getGiftid() {
		return giftid;
	}

	public void setGiftid(int giftid) {
		this.giftid = giftid;
	}

	public List<AnimLayer> getLayerList() {
		return layerList;
	}

	public void setLayerList(List<AnimLayer> layerList) {
		this.layerList = layerList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPlayerVersion() {
		return playerVersion;
	}

	public void setPlayerVersion(int playerVersion) {
		this.playerVersion = playerVersion;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public BanLiAnimation(String name, int playerVersion, int giftid,
			int duration) {
		super();

		this.name = name;
		this.playerVersion = playerVersion;
		this.giftid = giftid;
		this.duration = duration;
	}

}
