/*
 * Declares no members of its own and only extends BagView's contract.
 */
package com.solmera.xyclient.xytv.view;

public interface FullRoomBagView extends BagView {
}
