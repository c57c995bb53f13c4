/*
 * An event wrapping the Anchor chosen by the user; the value can be replaced later.
 */
package com.solmera.xyclient.xytv.core.event;

import com.solmera.xyclient.xytv.net.http.bean.Anchor;

public class ClickUserEvent {
	/**
	 * A package-private field, so classes in this package can read it without the getter.
	 */
	Anchor anchor;

	public Anchor getAnchor() {
		return anchor;
	}

	public void setAnchor(Anchor anchor) {
		this.anchor = anchor;
	}

	public ClickUserEvent(Anchor anchor) {
		this.anchor = anchor;
	}
}
