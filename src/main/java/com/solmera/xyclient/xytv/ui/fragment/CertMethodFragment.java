package com.solmera.xyclient.xytv.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment;
import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.net.callback.HttpHeadResponse;
import com.solmera.xyclient.xytv.net.http.RestClient;
import com.solmera.xyclient.xytv.net.http.bean.HttpHead;
import com.solmera.xyclient.xytv.net.http.bean.ZMBean;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.user.LocalUserInfo;
import com.solmera.xyclient.xytv.utils.LogPrint;
import com.solmera.xyclient.xytv.utils.MD5;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *   Description: 实名认证方式选择界面
 */
public class CertMethodFragment extends BaseFragment {

    /**
     * Optional. It is set through setOnCertListener and called only after the server accepts the
     * result in notifyServer.
     */
    private OnCertListener onCertListener;
    private ImageView     zmCertIv;
    /**
     * Holds the session from the last successful init response. notifyServer reads biz_no from it,
     * so it must be set before that call.
     */
    private ZMBean        zmBean;

    public CertMethodFragment() {
    }

    public static CertMethodFragment newInstance() {
        return new CertMethodFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable
                             ViewGroup container,
                             @Nullable
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cert_method, container, false);
        zmCertIv = (ImageView) view.findViewById(R.id.iv_cert_method_zm);
        zmCertIv.setOnClickListener(this);
        view.findViewById(R.id.tv_cert_method_other).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //芝麻认证
            case R.id.iv_cert_method_zm:
                onClickZMCert();
                break;
            //其他认证方式
            case R.id.tv_cert_method_other:
                // A nonzero getThird() together with an empty phone number sends the user to bind
                // a platform first, instead of straight to identification.
                if (LocalUserInfo.getUserInfo()
                                 .getThird() != 0 &&
                        StringUtils.isEmpty(LocalUserInfo.getUserInfo()
                                                         .getPhone())) {
                    AppComPopDialog.Builder builder = new AppComPopDialog.Builder(getActivity());
                    builder.setMessage(getText(R.string.safety_to_bind_tip).toString());
                    builder.setPositiveButton(getText(R.string.safety_to_bind).toString(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    ToActivity.toBindPlatformActivity(getActivity());
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton(getText(R.string.tip_cancel).toString(),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create()
                           .show();
                } else {
                    ToActivity.toIdentificationActivity(getActivity());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 芝麻初始化
     */
    private void onClickZMCert() {
        // The image is disabled while the init request runs, so repeated taps do not start
        // parallel requests. Both callbacks enable it again.
        zmCertIv.setEnabled(false);
        RestClient.getInstance()
                  .get(UrlConfig.ZM_INIT, new HttpHeadResponse<ZMBean>(ZMBean.class) {
                      @Override
                      public void onFailure(Exception e) {
                          zmCertIv.setEnabled(true);
                      }

                      @Override
                      public void onSuccess(int code, HttpHead<ZMBean> basejson) {
                          zmCertIv.setEnabled(true);
                          if (basejson != null) {
                              try {
                                  // errcode 0 stores the session and opens its URL, and any other
                                  // code shows the server message. A null data payload does
                                  // nothing.
                                  if (basejson.getErrcode() == 0) {
                                      zmBean = basejson.getData();
                                      if (zmBean != null) {
                                          doVerify(zmBean.getUrl());
                                      }
                                  } else {
                                      showTopFloatView(true, "" + basejson.getMsg());
                                  }
                              } catch (Exception e) {
                                  // Exceptions thrown while handling the response are only logged.
                                  LogPrint.e(TAG, e.getMessage());
                              }
                          }
                      }
                  });
    }

    /**
     * 跳转支付宝进行芝麻验证
     *
     * @param url
     */
    private void doVerify(String url) {
        // hasApplication decides between opening the deep link and offering the download page.
        if (hasApplication()) {
            Intent action = new Intent(Intent.ACTION_VIEW);
            // With NO_HISTORY the launched activity is not kept in the back stack once the user
            // leaves it.
            action.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // The verification URL is URL-encoded and passed as the url parameter of the scheme
            // link.
            action.setData(Uri.parse(
                    "alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(url)));
            startActivity(action);
        } else {
            // Without a handler, the user is asked whether to install. Confirming opens a web page
            // through ACTION_VIEW, and cancelling just closes the dialog.
            new AlertDialog.Builder(getActivity())
                    .setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent action = new Intent(Intent.ACTION_VIEW);
                            action.setData(Uri.parse("https://m.alipay.com"));
                            startActivity(action);
                        }
                    })
                    .setNegativeButton("算了", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    private boolean hasApplication() {
        PackageManager manager = getActivity().getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }

    /**
     * 通知服务器认证结果
     */
    public void notifyServer() {
        // Without a stored session there is nothing to report, so the call is skipped silently.
        if (zmBean != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("biz_no", zmBean.getBiz_no());
            // The same time string goes into both the request and the signature, where it is read
            // back from the map.
            map.put("time", String.valueOf(System.currentTimeMillis()));
            // The signature is the MD5 of uid, biz_no, time and a fixed suffix, joined in that
            // order. For example, uid 42, biz_no B1 and time 1000 hash the string "42B11000"
            // followed by the suffix.
            map.put("sign", MD5.encrypt(TokenManager.getInstance()
                                                    .getUid() + zmBean.getBiz_no() + map.get(
                    "time") + "ZM_SIGN_SALT_PLACEHOLDER"));
            RestClient.getInstance()
                      .post(UrlConfig.ZM_NOTIFY,
                              map,
                              new HttpHeadResponse<String>(String.class) {
                                  @Override
                                  public void onFailure(Exception e) {
                                      LogPrint.e(TAG, "" + e.getMessage());
                                      // The failure is shown as a network hint. zmBean is kept, so
                                      // notifyServer can be called again.
                                      showTopFloatView(true, "认证结果提交失败，请检查网络后重试");
                                  }

                                  @Override
                                  public void onSuccess(int code, HttpHead<String> basejson) {
                                      if (basejson != null) {
                                          // Only errcode 0 updates the local state and notifies
                                          // the listener. Any other code shows the server message.
                                          if (basejson.getErrcode() == 0) {
                                              //保存认证状态
                                              LocalUserInfo.getUserInfo()
                                                           .setRz_live(2);
                                              if (onCertListener != null) {
                                                  onCertListener.onSuccess();
                                              }
                                          } else {
                                              showTopFloatView(true, "" + basejson.getMsg());
                                          }
                                      }
                                  }
                              });
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns the callback off.
     */
    public void setOnCertListener(OnCertListener onCertListener) {
        this.onCertListener = onCertListener;
    }

    /**
     * Callback for a verification result that the server accepted.
     */
    public interface OnCertListener {
        void onSuccess();
    }
}
