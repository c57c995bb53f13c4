/*
 * Hosts three child fragments for a room, two rank lists and a room manager view, in one
 * FrameLayout and switches between them from three image buttons. Each button handler calls
 * initFragment with its tab index, then updates clickability and swaps each button between its
 * _hong and _bai drawables. initFragment creates each child lazily, hides the others and shows the
 * chosen one in a single transaction, then pushes the current room uid to it. currPositon
 * remembers the last tab, so updateView reloads the visible child for a new room.
 */
package com.solmera.xyclient.xytv.ui.fragment.room;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;

@SuppressLint("ValidFragment")
public class HalfScreenRoomRankFragment extends BaseFragment {

	@Bind(R.id.game_benchang)
	ImageButton benchangImage;
	@Bind(R.id.game_zongbang)
	ImageButton zongbangImage;
	@Bind(R.id.game_tiefen)
	ImageButton tiefenImage;
	@Bind(R.id.bangdan_content)
	FrameLayout contentLayout;
	private String room_uid;
	HalfScreenRoomRankListFragment thisRankFragment;
	HalfScreenRoomRankListFragment totalRankFragment;
	HalfScreenRoomRoomManagerFragment roomRoomManagerFragment;
	/**
	 * Index of the visible tab: 0 for thisRankFragment, 1 for totalRankFragment, 2 for
	 * roomRoomManagerFragment.
	 */
	private int currPositon = 0;

	public void setRoom_uid(String room_uid) {
		this.room_uid = room_uid;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_game_room_paihang, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// room_uid is set through a setter rather than arguments, so a fragment recreated by the
		// system starts with it null and the saved value fills it in; a uid that is already set
		// takes precedence.
		if (room_uid == null && savedInstanceState != null) {
			room_uid = savedInstanceState.getString("room_uid");
		}
		initView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("room_uid", room_uid);
	}

	public static HalfScreenRoomRankFragment newInstance(String roomUid) {
		HalfScreenRoomRankFragment instance = new HalfScreenRoomRankFragment();
		instance.setRoom_uid(roomUid);
		return instance;
	}

	public void updateView(String room_uid) {
		this.room_uid = room_uid;
		initFragment(currPositon);
	}

	@Override
	public void initView() {
		// Startup selects tab 0. setImageState makes its first argument, the selected button,
		// unclickable so tapping it again does nothing.
		setImageState(benchangImage, zongbangImage, tiefenImage);
		benchangImage.setImageResource(R.drawable.benchangbang_hong);
		initFragment(0);
	}

	public void setImageState(ImageButton image1, ImageButton image2, ImageButton image3) {
		image1.setClickable(false);
		image2.setClickable(true);
		image3.setClickable(true);
	}

	public void hideFragment(FragmentTransaction fTransaction) {
		if (thisRankFragment != null) {
			fTransaction.hide(thisRankFragment);
		}
		if (totalRankFragment != null) {
			fTransaction.hide(totalRankFragment);
		}
		if (roomRoomManagerFragment != null) {
			fTransaction.hide(roomRoomManagerFragment);
		}
	}

	public void initFragment(int type) {
		currPositon = type;
		switch (type) {
			case 0:
				FragmentTransaction fTransaction = getChildFragmentManager().beginTransaction();
				if (thisRankFragment == null) {
					// thisRankFragment passes 1 and totalRankFragment passes 0 as the second
					// constructor argument; that value is the only difference between the two list
					// instances.
					thisRankFragment = new HalfScreenRoomRankListFragment(room_uid, 1);
					fTransaction.add(R.id.bangdan_content, thisRankFragment);
				}
				// hideFragment also hides the child just added, but the show call later in the
				// same transaction overrides it, so exactly one child ends up visible.
				hideFragment(fTransaction);
				fTransaction.show(thisRankFragment).commit();
				// Runs on every switch, including the first, so the child always receives the
				// latest room uid even if it was created with an older one.
				thisRankFragment.updateRoom_uid(room_uid);
				break;
			case 1:
				FragmentTransaction fTransaction1 = getChildFragmentManager().beginTransaction();
				if (totalRankFragment == null) {
					totalRankFragment = new HalfScreenRoomRankListFragment(room_uid, 0);
					fTransaction1.add(R.id.bangdan_content, totalRankFragment);
				}
				hideFragment(fTransaction1);
				fTransaction1.show(totalRankFragment).commit();
				totalRankFragment.updateRoom_uid(room_uid);
				break;
			case 2:
				FragmentTransaction fTransaction2 = getChildFragmentManager().beginTransaction();
				if (roomRoomManagerFragment == null) {
					roomRoomManagerFragment = new HalfScreenRoomRoomManagerFragment(room_uid);
					fTransaction2.add(R.id.bangdan_content, roomRoomManagerFragment);
				}
				hideFragment(fTransaction2);
				fTransaction2.show(roomRoomManagerFragment).commit();
				roomRoomManagerFragment.updateRoomUid(room_uid);
				break;
			default:
				break;
		}

	}

	@OnClick(R.id.game_benchang)
	public void onBenchangImageClick() {
		initFragment(0);
		setImageState(benchangImage, zongbangImage, tiefenImage);
		benchangImage.setImageResource(R.drawable.benchangbang_hong);
		zongbangImage.setImageResource(R.drawable.zongbang_bai);
		tiefenImage.setImageResource(R.drawable.tiefen_bai);
	}

	@OnClick(R.id.game_zongbang)
	public void onZongbangImageClick() {
		initFragment(1);
		setImageState(zongbangImage, benchangImage, tiefenImage);
		benchangImage.setImageResource(R.drawable.benchangbang_bai);
		zongbangImage.setImageResource(R.drawable.zongbang_hong);
		tiefenImage.setImageResource(R.drawable.tiefen_bai);
	}

	@OnClick(R.id.game_tiefen)
	public void onTiefenImageClick() {
		initFragment(2);
		// tiefenImage goes first because only the first argument is made unclickable; the order of
		// the other two does not matter.
		setImageState(tiefenImage, zongbangImage, benchangImage);
		benchangImage.setImageResource(R.drawable.benchangbang_bai);
		zongbangImage.setImageResource(R.drawable.zongbang_bai);
		tiefenImage.setImageResource(R.drawable.tiefen_hong);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinding nulls the bound button and layout fields after the base teardown.
		ButterKnife.unbind(this);
	}
}
