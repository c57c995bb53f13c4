/*
 * Collects the settings for a group game session and submits them for the current user's room:
 * game area, level range, player count, ticket price and a group chat picture. On creation it
 * requests the ticket price list and any saved settings, then preselects the spinners and level
 * text from the saved values. If the saved settings arrive before the price list, priceValue lets
 * the price spinner select the saved price once the list is filled. A picture goes through a chain
 * of steps: pick, square crop, a signing request, then an upload whose URL lands in
 * upLoadSuccessUrl. The start button submits only when that URL is non-empty. After a successful
 * submit it flags the room, opens the status screen and closes itself.
 */
package com.solmera.xyclient.xytv.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.PicItem;
import com.solmera.xyclient.xytv.net.http.bean.PicSignItem;
import com.solmera.xyclient.xytv.ui.activity.room.ScreencapRoomActivity;
import com.solmera.xyclient.xytv.ui.bean.GangUpInfoBean;
import com.solmera.xyclient.xytv.ui.bean.MenuItem;
import com.solmera.xyclient.xytv.ui.bean.Ticket;
import com.solmera.xyclient.xytv.ui.view.CustomActionSheet;
import com.solmera.xyclient.xytv.utils.FileUtils;
import com.solmera.xyclient.xytv.utils.PicSelectUtils;
import com.solmera.xyclient.xytv.utils.ToastUtils;
import com.soundcloud.android.crop.Crop;
import com.upyun.library.common.UploadManager;
import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开黑设置页
 */

public class GangUpSetActivity extends BaseFragmentActivity implements CustomActionSheet.MenuItemClickListener {

    @Bind(R.id.area_spinner)
    Spinner areaSpinner;
    /**
     * The server value for an area is its position plus one: position 0 is sent as "1" and
     * position 1 as "2". Saved values are turned back into positions by subtracting one.
     */
    private List<String> areas = Arrays.asList("微信大区", "QQ大区");
    @Bind(R.id.player_number_spinner)
    Spinner numberSpinner;
    /**
     * A player count is sent as the selected text itself, and a saved count is matched back to its
     * row with indexOf.
     */
    private List<String> numbers = Arrays.asList("1", "2", "3");
    /**
     * Filled only by initPrices from the server's ticket list. It stays empty until that reply, so
     * the price spinner has no adapter before then.
     */
    private List<String> prices = new ArrayList<>();
    @Bind(R.id.price_spinner)
    Spinner priceSpinner;
    @Bind(R.id.start_gang_up)
    Button startGangUp;
    @Bind(R.id.add_chat_image)
    SimpleDraweeView addChatIv;
    @Bind(R.id.level_select)
    TextView levelSelectText;
    @Bind(R.id.left_iv)
    ImageView leftIv;
    @Bind(R.id.max_num_text)
    TextView maxNumTv;
    @Bind(R.id.price_text)
    TextView priveTv;
    PopupWindow levelPop;
    View view;
    private ListView levelLeftLv;
    private ListView levelRightLv;
    private LevelAdapter leftAdapter;
    private LevelAdapter rightAdapter;
    /**
     * The full ordered level list from pvp_level_arr. A level's value is its index plus one, so
     * the third entry is sent as "3".
     */
    private List<String> leftStrs;
    /**
     * Candidates for the upper bound. The list starts with three fixed names and is refilled with
     * up to three levels from the chosen lower level onward.
     */
    private List<String> rightStrs = new ArrayList<>();
    private String leftLevelStr;
    private String rightLevelStr;
    /**
     * Stays empty until a saved picture URL loads or an upload succeeds. The start button checks
     * its length to require a picture.
     */
    private String upLoadSuccessUrl = "";
    private File upFile;

    @Bind(R.id.level_spinner)
    ImageView levelSpinner;

    private String areaValue;
    private String peopleNumValue;
    private String priceValue;
    /**
     * Level bounds sent to the server, kept as one-based indexes into leftStrs; both default to
     * "1".
     */
    private String minLevelValue = "1";
    private String maxLevelValue = "1";
    private int leftSelectPosition = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because binding there looks up views in it.
        setContentView(R.layout.activity_gang_up_set);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // Binding must come before the listener setup below, which uses the bound fields.
        ButterKnife.bind(this);
        String[] allLevel = getResources().getStringArray(R.array.pvp_level_arr);
        leftStrs = Arrays.asList(allLevel);
        rightStrs.add("青铜");
        rightStrs.add("白银");
        rightStrs.add("黄金");
        // Requests the price list. The price spinner gets its adapter only when the reply arrives.
        initPrices();
        initSpinner(areaSpinner, areas);
        initSpinner(numberSpinner, numbers);
        startGangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (upLoadSuccessUrl.length() > 0) {
                    setStartGangUp();
                } else {
                    ToastUtils.ShowToast("请上传二维码！");
                }
            }
        });
        addChatIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initQRcode();
            }
        });
        levelSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initLevelPop();
            }
        });
        // Saved settings are requested after the area and number spinners have adapters, so their
        // setSelection calls have rows to select.
        initGangUpInfo();
        leftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fetches the ticket list, adds each entry's string form to prices, and builds the price
     * spinner from that list. If saved settings already set priceValue, the matching entry is
     * selected at this point. The null check on priceSpinner returns early when the views were
     * unbound in onDestroy before the reply came.
     */
    private void initPrices() {
        RestClient.getInstance().post(UrlConfig.KAIHEI_CONGFIG, null, new HttpHeadResponse<Ticket>(Ticket.class) {
            @Override
            public void onFailure(Exception e) {
                showTopFloatView(true, R.string.err_tip_net_exception, 2000);
                showProgress(false, "");
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<Ticket> basejson) {
                showProgress(false, "");
                if (priceSpinner == null) {
                    return;
                }
                if (basejson == null) {
                    showTopFloatView(true, R.string.err_tip_sys_exception, 2000);
                } else {
                    if (basejson.getErrcode() == 0) {
                        Ticket ticket = basejson.getData();
                        for (int y = 0; y < ticket.getTicket().size(); y++) {
                            // Each ticket becomes its string form; for example, 10 is added as
                            // "10". That same text is later sent back as game_ticket.
                            prices.add("" + ticket.getTicket().get(y));
                        }
                        initPriceSpinner(priceSpinner, prices);
                        if (priceValue != null && prices.contains(priceValue)) {
                            priceSpinner.setSelection(prices.indexOf(priceValue));
                        }
                    } else {
                        showTopFloatView(true, basejson.getMsg(), 2000);
                    }
                }
            }
        });
    }

    /**
     * Requests the saved settings for the current user's uid and applies each non-empty field.
     * Area and levels are one-based: a stored area "2" selects position 1, and min/max "1" and "3"
     * show the first and third level names joined by a dash. The price is matched by its text in
     * prices. A saved picture URL is shown and kept as already uploaded.
     */
    private void initGangUpInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("room_uid", TokenManager.getInstance().getUid());
        RestClient.getInstance().post(UrlConfig.KAIHEI_INFO, map, new HttpHeadResponse<GangUpInfoBean>(GangUpInfoBean.class) {

            @Override
            public void onFailure(Exception e) {
                showTopFloatView(true, R.string.err_tip_net_exception, 2000);
                showProgress(false, "");
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<GangUpInfoBean> basejson) {
                showProgress(false, "");
                if (areaSpinner == null) {
                    return;
                }
                if (basejson == null) {
                    showTopFloatView(true, R.string.err_tip_sys_exception, 2000);
                } else {
                    if (basejson.getErrcode() == 0) {
                        GangUpInfoBean gangUpInfoBean = basejson.getData();
                        if (gangUpInfoBean.getGame_area().length() > 0) {
                            // Subtracting one turns the one-based server area into a spinner
                            // position.
                            areaSpinner.setSelection(Integer.parseInt(gangUpInfoBean.getGame_area()) - 1);
                            areaValue = gangUpInfoBean.getGame_area();
                        } else {
                            areaSpinner.setSelection(0);
                        }
                        if (gangUpInfoBean.getGame_ticket().length() > 0) {
                            // prices may still be empty at this point. Storing priceValue lets
                            // initPrices select this entry once the list arrives.
                            priceSpinner.setSelection(prices.indexOf(gangUpInfoBean.getGame_ticket()));
                            priceValue = gangUpInfoBean.getGame_ticket();
                        }
                        if (gangUpInfoBean.getPeople_num().length() > 0) {
                            numberSpinner.setSelection(numbers.indexOf(gangUpInfoBean.getPeople_num()));
                            peopleNumValue = gangUpInfoBean.getPeople_num();
                        } else {
                            numberSpinner.setSelection(0);
                        }

                        if (gangUpInfoBean.getMin_level().length() > 0 && gangUpInfoBean.getMax_level().length() > 0) {
                            levelSelectText.setText(leftStrs.get(Integer.parseInt(gangUpInfoBean.getMin_level()) - 1) + "-" + leftStrs.get(Integer.parseInt(gangUpInfoBean.getMax_level()) - 1));
                            minLevelValue = gangUpInfoBean.getMin_level();
                            maxLevelValue = gangUpInfoBean.getMax_level();
                        }
                        // An existing picture counts as uploaded, so the user can start without
                        // picking a new one.
                        if (gangUpInfoBean.getSecond_group_pic().length() > 0) {
                            ImageLoader.loadImg(addChatIv, gangUpInfoBean.getSecond_group_pic());
                            upLoadSuccessUrl = gangUpInfoBean.getSecond_group_pic();
                        }
                    } else {
                        showTopFloatView(true, basejson.getMsg(), 2000);
                    }
                }

            }
        });

    }

    /**
     * Reads the current spinner selections and converts the area to its one-based value. It then
     * posts these with the level bounds and the picture URL. A null price selection means the
     * price list never loaded, so it stops with the network error tip. On success it sets the
     * room's flag to 2, opens the status screen and finishes this activity.
     */
    private void setStartGangUp() {
        Map<String, String> map = new HashMap<String, String>();
        areaValue = "" + (areaSpinner.getSelectedItemPosition() + 1);
        peopleNumValue = numberSpinner.getSelectedItem().toString();
        if (priceSpinner.getSelectedItem() == null) {
            showTopFloatView(true, R.string.err_tip_net_exception, 2000);
            return;
        }
        priceValue = priceSpinner.getSelectedItem().toString();
        map.put("game_area", areaValue);
        map.put("min_level", minLevelValue);
        map.put("max_level", maxLevelValue);
        map.put("people_num", peopleNumValue);
        map.put("game_ticket", priceValue);
        map.put("group_pic", upLoadSuccessUrl);
        RestClient.getInstance().post(UrlConfig.START_KAIHEI, map, new HttpHeadResponse<String>(String.class) {
            @Override
            public void onFailure(Exception e) {
                showTopFloatView(true, R.string.err_tip_net_exception, 2000);
                showProgress(false, "");
            }

            @Override
            public void onSuccess(int statusCode, HttpHead<String> basejson) {
                showProgress(false, "");
                if (basejson == null) {
                    showTopFloatView(true, R.string.err_tip_sys_exception, 2000);
                } else {
                    if (basejson.getErrcode() == 0) {
                        ScreencapRoomActivity.changeGangUpFlag(2);
                        ToActivity.toGangUpStatusActivity(GangUpSetActivity.this);
                        finish();
                    } else {
                        showTopFloatView(true, basejson.getMsg(), 2000);
                    }
                }
            }
        });
    }

    /**
     * Shows an action sheet with one item, from-photo. That item's action id, 12, is handled in
     * onItemClick to launch the image picker.
     */
    private void initQRcode() {
        CustomActionSheet menuView = new CustomActionSheet(this);
        menuView.setCancelButtonTitle(getText(R.string.tip_cancel).toString());
        List<MenuItem> itemList = new ArrayList<MenuItem>();
        itemList.add(new MenuItem(getText(R.string.editinfo_from_photo).toString(), 12));
        menuView.addItems(itemList);
        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    /**
     * Builds the two-column level popup on the first call and reuses it on later calls, so column
     * contents and highlights carry over between openings. Choosing a left entry sets the lower
     * bound and refills the right column. Choosing a right entry sets the upper bound, stores both
     * bounds as one-based indexes into leftStrs, updates the text and closes the popup.
     */
    public void initLevelPop() {
        if (levelPop == null) {
            levelPop = new PopupWindow(this);
            levelPop.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            levelPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            view = LayoutInflater.from(this).inflate(R.layout.gang_up_level_set_pop, null);
            levelPop.setContentView(view);
            levelPop.setOutsideTouchable(false);
            levelPop.setFocusable(true);
            levelPop.setBackgroundDrawable(new BitmapDrawable());
            leftAdapter = new LevelAdapter(this, R.layout.gang_up_spinner_pop_text, leftStrs);
            levelLeftLv = (ListView) view.findViewById(R.id.level_left_lv);
            levelLeftLv.setAdapter(leftAdapter);
            levelLeftLv.setSelection(leftSelectPosition);
            levelRightLv = (ListView) view.findViewById(R.id.level_right_lv);
            rightAdapter = new LevelAdapter(this, R.layout.gang_up_spinner_pop_text, rightStrs);
            levelRightLv.setAdapter(rightAdapter);
            // -1 matches no row, so no upper bound is highlighted until one is chosen.
            rightAdapter.changeSelected(-1);
            // This name is the default lower bound, so picking a right entry before any left one
            // builds the text and minLevelValue from it.
            leftLevelStr = "青铜";
            levelLeftLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    rightStrs.clear();
                    // Offers the chosen level and up to two after it. With ten levels, i=3 gives
                    // indexes 3 to 5, i=8 gives 8 and 9, and i=9 gives only 9.
                    if (i < leftStrs.size() - 2) {
                        rightStrs.addAll(leftStrs.subList(i, i + 3));
                    } else if (i < leftStrs.size() - 1) {
                        rightStrs.addAll(leftStrs.subList(i, i + 2));
                    } else if (i == leftStrs.size() - 1) {
                        rightStrs.add(leftStrs.get(i));
                    }
                    rightAdapter.notifyDataSetChanged();
                    // Clears the right-hand highlight, because the old upper bound may no longer
                    // be listed at its position.
                    rightAdapter.changeSelected(-1);
                    leftAdapter.changeSelected(i);
                    leftLevelStr = leftStrs.get(i);
                }
            });

            levelRightLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    rightAdapter.changeSelected(i);
                    rightLevelStr = rightStrs.get(i);
                    levelSelectText.setText(leftLevelStr + "-" + rightLevelStr);
                    // indexOf turns names back into one-based values; the first and third level
                    // names give "1" and "3".
                    minLevelValue = "" + (leftStrs.indexOf(leftLevelStr) + 1);
                    maxLevelValue = "" + (leftStrs.indexOf(rightLevelStr) + 1);
                    levelPop.dismiss();
                }
            });
        }
        levelPop.showAsDropDown(levelSpinner);
    }

    /**
     * The adapter is built over the given list, so the area and number spinners show the fixed
     * lists declared above.
     */
    private void initSpinner(Spinner spinner, List<String> datas) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.gang_up_spinner_text, datas);
        adapter.setDropDownViewResource(R.layout.gang_up_spinner_pop_text);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
    }

    /**
     * Same as initSpinner but with the price item layout. It is called only after prices has been
     * filled from the server.
     */
    private void initPriceSpinner(Spinner spinner, List<String> datas) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.gang_up_spinner_price_text, datas);
        adapter.setDropDownViewResource(R.layout.gang_up_spinner_pop_text);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
    }

    /**
     * Selection changes need no handling here, because setStartGangUp reads each spinner's current
     * item when submitting.
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Action 12 is the id given to the from-photo item in initQRcode. It starts the crop library's
     * image picker, whose result comes back in onActivityResult.
     */
    @Override
    public void onItemClick(int action) {
        switch (action) {
            case 12:
                Crop.pickImage(this);
                break;
            default:
                break;
        }
    }

    private Uri clipUri;

    /**
     * Creates a destination URI and starts a square crop of the picked image into it. The crop
     * result returns with Crop.REQUEST_CROP.
     */
    private void beginCrop(Uri source) {
        clipUri = PicSelectUtils.createClipUri();
        Crop.of(source, clipUri).asSquare().start(this);
    }

    /**
     * On success it shows the cropped image in addChatIv, keeps the returned file for upload and
     * starts the signing request. A crop error shows its message as a toast, and any other result
     * code does nothing.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            clipUri = Crop.getOutput(result);
            if (PicSelectUtils.isUriValid(clipUri)) {
                upFile = PicSelectUtils.setPicToView(addChatIv, clipUri);
                getUPLoadSignInfo();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled pick is ignored, while crop results go to handleCrop whatever their result
        // code.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 请求上传签名信息
     */
    private void getUPLoadSignInfo() {
        // The server signs for this file name, and the returned item supplies the bucket, policy
        // and signature that upLoadPic passes to the upload.
        Map<String, String> tmp = new HashMap();
        tmp.put("filename", upFile.getName());
        RestClient.getInstance().post(UrlConfig.LIVE_GET_UPLOAD_SIGNINFO,
                tmp, new HttpHeadResponse<PicSignItem>(PicSignItem.class) {
                    @Override
                    public void onFailure(Exception e) {
                        showProgress(false, "");
                        showTopFloatView(true, R.string.upload_fail, 2000);
                    }

                    @Override
                    public void onSuccess(int statusCode, HttpHead<PicSignItem> basejson) {
                        if (basejson == null) {
                            showProgress(false, "");
                            showTopFloatView(true, R.string.upload_fail, 2000);
                        } else {
                            if (basejson.getErrcode() == 0) {
                                if (basejson.getData() != null) {
                                    PicSignItem picSignItem = basejson.getData();
                                    upLoadPic(picSignItem);
                                }
                            } else {
                                showProgress(false, "");
                                showTopFloatView(true, basejson.getMsg(), 2000);
                            }
                        }

                    }
                });
    }

    /**
     * 上传图片
     *
     * @param picSignItem 上传签名信息
     */
    private void upLoadPic(PicSignItem picSignItem) {
        //listen progress
        final UpProgressListener progressListener = new UpProgressListener() {

            @Override
            public void onRequestProgress(long bytesWrite, long contentLength) {

            }
        };
        //listen the result
        final UpCompleteListener completeListener = new UpCompleteListener() {
            // After a successful transfer, the response JSON is parsed. If its code is 200, its
            // URL becomes upLoadSuccessUrl, which lets the start button submit. The local cropped
            // file is deleted after any successful transfer, whatever the code.
            @Override
            public void onComplete(boolean isSuccess, String result) {
                if (isSuccess) {
                    PicItem pItem = JSON.parseObject(result, PicItem.class);
                    if (pItem.getCode() == 200) {
                        upLoadSuccessUrl = pItem.getUrl();
                        Log.d("URL===", pItem.getUrl());
                    } else {
                        showProgress(false, "");
                        showTopFloatView(true, R.string.upload_fail, 2000);
                    }
                    if (upFile != null) {
                        FileUtils.delFile(upFile.getAbsolutePath());
                    }
                } else {
                    showProgress(false, "");
                    showTopFloatView(true, R.string.upload_fail, 2000);
                }

            }
        };
        // The upload needs both the signing data and the cropped file; if either is null, nothing
        // is sent.
        if (picSignItem != null && upFile != null) {
            UploadManager.getInstance().formUpload(
                    upFile,
                    picSignItem.getBucket(),
                    picSignItem.getPolicy(),
                    picSignItem.getSignature(),
                    completeListener,
                    progressListener);
        }

    }

    /**
     * Adapter for both popup columns. It highlights row mSelect and inflates a fresh row view on
     * every getView call. It keeps the list it was given, so refilling rightStrs and notifying
     * shows the new entries.
     */
    class LevelAdapter extends ArrayAdapter<String> {

        /**
         * Row 0 starts highlighted; -1 highlights no row.
         */
        int mSelect = 0;
        List arrayList;
        public LevelAdapter(@NonNull Context context, int resource, @NonNull List objects) {
            super(context, resource, objects);
            arrayList = objects;
        }

        /**
         * Redraws only when the highlighted position actually changes.
         */
        public void changeSelected(int positon) {
            if (positon != mSelect) {
                mSelect = positon;
                notifyDataSetChanged();
            }
        }

        @SuppressLint("ResourceAsColor")
        @Override
        @NonNull
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View v = LayoutInflater.from(GangUpSetActivity.this).inflate(R.layout.gang_up_spinner_pop_text, null);
            TextView textView = (TextView) v.findViewById(R.id.spinner_text);
            textView.setText(arrayList.get(position).toString());
            if (mSelect == position) {
                v.setBackgroundColor(Color.parseColor("#27A6FF"));
            } else {
                v.setBackgroundColor(Color.parseColor("#ffffffff"));
            }

            return v;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields. Network replies that arrive afterwards check areaSpinner
        // or priceSpinner for null and return.
        ButterKnife.unbind(this);
    }
}
