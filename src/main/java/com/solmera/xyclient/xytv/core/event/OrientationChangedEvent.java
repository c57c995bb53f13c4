/*
 * An event holding a landscape flag that is fixed at construction.
 */
package com.solmera.xyclient.xytv.core.event;

public class OrientationChangedEvent {
	
	private boolean isLand;
	
	public OrientationChangedEvent(boolean isLand) {
		
		this.isLand = isLand;
	}
	
	public boolean isLand() {
		return isLand;
	}
}
