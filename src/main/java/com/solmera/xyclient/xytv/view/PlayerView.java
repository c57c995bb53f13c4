/*
 * Room view for a player that can be asked to log into the room.
 */
package com.solmera.xyclient.xytv.view;

public interface PlayerView extends RoomView{

  void loginRoom();

}
