/*
 * Hosts the floating overlay windows used while a screen-capture room runs, and hands every
 * display action to the FloatWindowManager singleton. On creation it sets up the manager's window
 * manager and the screencap float view, hides them, and then subscribes to the default EventBus.
 * Main-thread subscribers pass room IM traffic into the overlay: online counts, gifts, room
 * operations, mutes, announcements, broadcasts, chat and logins. It also serves as
 * ScreencapRoomActivity's filter-checkbox listener. Bound clients get the service itself through a
 * Binder, so they can call show, hide, destroy and updateAnchor directly.
 */
package com.solmera.xyclient.xytv.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;

import com.solmera.xyclient.xytv.core.event.im.ImBroadcastEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomMutedEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomOnlineNumberEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomRMEvent;
import com.solmera.xyclient.xytv.core.event.im.ImRoomSaidEvent;
import com.solmera.xyclient.xytv.core.im.bean.ImAnnounced;
import com.solmera.xyclient.xytv.core.im.bean.ImUserLogin;
import com.solmera.xyclient.xytv.manager.FloatWindowManager;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.activity.room.ScreencapRoomActivity;
import com.solmera.xyclient.xytv.ui.bean.GiftPopItem;
import com.solmera.xyclient.xytv.utils.LogPrint;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FloatWindowService extends Service implements ScreencapRoomActivity.onFilterCheckedListener
{
	@Override
	public IBinder onBind(Intent intent)
	{
		return new FloatViewServiceBinder();
	}

	/**
	 * 创建FloatWindowManager和浮窗，先隐藏浮窗，再注册事件
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		LogPrint.i("FloatWindowService", "onCreate.createWindowManager()");
		// The manager needs a window manager before createFloat can add any view to it, so this
		// call must come first.
		FloatWindowManager.getInstance().createWindowManager(getApplicationContext());
		createFloat();
		// The overlay is hidden as soon as it is built, so nothing is visible until a client calls
		// showFloat.
		hideFloat();
		// Registering last means no IM event reaches the manager before the float views exist.
		EventBus.getDefault().register(this);
	}

	/**
	 * create float windows
	 */
	public void createFloat()
	{
		FloatWindowManager.getInstance().createScreencapFloatView(getApplicationContext());
	}

	/**
	 * show float window
	 */
	public void showFloat()
	{
		// The record helper view is always shown; the camera and share views are re-shown only
		// when the manager already reports them as showing, so views that were never turned on
		// stay off.
		FloatWindowManager.getInstance().showRecordHelperFloatView();
		if (FloatWindowManager.getInstance().isCamreaFloatViewShowing())
		{
			FloatWindowManager.getInstance().showCamreaFloatView();
		}
		if (FloatWindowManager.getInstance().isShareFloatViewShowing())
		{
			FloatWindowManager.getInstance().showShareFloatView();
		}
	}

	/**
	 * hide float window
	 */
	public void hideFloat()
	{
		FloatWindowManager.getInstance().hideRecordHelperFloatView();
		if (FloatWindowManager.getInstance().isCamreaFloatViewShowing())
		{
			FloatWindowManager.getInstance().hideCamreaFloatView();
		}
		if (FloatWindowManager.getInstance().isShareFloatViewShowing())
		{
			FloatWindowManager.getInstance().hideShareFloatView();
		}
	}
	
	/**
	 * destroy float windows
	 */
	public void destroyFloat()
	{
		FloatWindowManager.getInstance().removeRecordHelperFloatView();
		if (FloatWindowManager.getInstance().isCamreaFloatViewShowing())
		{
			FloatWindowManager.getInstance().removeCamreaFloatView();
		}
		if (FloatWindowManager.getInstance().isShareFloatViewShowing())
		{
			FloatWindowManager.getInstance().removeShareFloatView();
		}
	}

	/**
	 * update anchor data
	 * @param anchor
	 */
	public void updateAnchor(Anchor anchor)
	{
		FloatWindowManager.getInstance().updateAnchor(anchor);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ImRoomOnlineNumberEvent event)
	{
		// Null events are skipped here, so online-count updates only reach the manager when the
		// event carries data.
		if (event != null)
		{
			FloatWindowManager.getInstance().updateAnchorOnline(event);
		}
	}

	/**
	 * RECEIVE EVENT
	 * add GiftPopItem ROOM
	 * 
	 * @param giftPopItem
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GiftPopItem giftPopItem)
	{
		// EventBus delivers by type, so any GiftPopItem posted on the default bus from anywhere in
		// the process ends up in the overlay chat.
		LogPrint.i("FloatWindowService", "GiftPopItem =" + giftPopItem.toString());
		FloatWindowManager.getInstance().addGiftPopItemChatMsg(giftPopItem);
	}

	/**
	 * RECEIVE EVENT
	 * add Operation ROOM
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ImRoomRMEvent event)
	{
		LogPrint.i("FloatWindowService", "ImRoomRMEvent =" + event.toString());
		FloatWindowManager.getInstance().addImRoomRMEventChatMsg(event);
	}

	/**
	 * RECEIVE EVENT
	 * add Operation ROOM
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ImRoomMutedEvent event)
	{
		LogPrint.i("FloatWindowService", "ImRoomMutedEvent =" + event.toString());
		FloatWindowManager.getInstance().addImRoomMutedEventChatMsg(event);
	}

	/**
	 * RECEIVE NOTICE
	 * add Operation ROOM
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ImAnnounced event)
	{
		LogPrint.i("FloatWindowService", "ImAnnounced =" + event.toString());
		FloatWindowManager.getInstance().addImAnnouncedChatMsg(event);
	}

	/**
	 * RECEIVE NOTICE
	 * add Operation ROOM
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ImBroadcastEvent event)
	{
		LogPrint.i("FloatWindowService", "ImBroadcastEvent =" + event.toString());
		FloatWindowManager.getInstance().addImBroadcastEventChatMsg(event);
	}

	/**
	 * RECEIVE MESSAGE
	 * add Message ROOM
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ImRoomSaidEvent event)
	{
		LogPrint.i("FloatWindowService", "ImRoomSaidEvent =" + event.toString());
		FloatWindowManager.getInstance().addImRoomSaidEventChatMsg(event);
	}

	/**
	 * RECEIVE A USER
	 * add A USER LOGIN
	 * 
	 * @param event
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ImUserLogin event)
	{
		FloatWindowManager.getInstance().addLoginMsg(event);
	}

	/**
	 * 屏幕方向改变时会调用这个方法
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Only the orientation is passed on; the manager uses it to lay out the overlay for the
		// new screen direction.
		FloatWindowManager.getInstance().onOrientationChanged(newConfig.orientation);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Unregistering stops event delivery to this instance; removing the views is done by
		// destroyFloat, which clients call through the binder.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onPersonalCheckedChange(boolean isChecked)
	{
		// Each filter checkbox state is passed straight through, and the manager decides which
		// category of chat messages stays visible.
		FloatWindowManager.getInstance().updatePersonalFilter(isChecked);
	}

	@Override
	public void onGiftCheckedChange(boolean isChecked)
	{
		FloatWindowManager.getInstance().updateGiftFilter(isChecked);
	}

	@Override
	public void onSysCheckedChange(boolean isChecked)
	{
		FloatWindowManager.getInstance().updateSysFilter(isChecked);
	}

	@Override
	public void onChatCheckedChange(boolean isChecked)
	{
		FloatWindowManager.getInstance().updateChatFilter(isChecked);
	}

	/**
	 * Returns the service object itself rather than a proxy, so binding clients must run in the
	 * same process to call its methods.
	 */
	public class FloatViewServiceBinder extends Binder
	{
		public FloatWindowService getService()
		{
			return FloatWindowService.this;
		}
	}

}
