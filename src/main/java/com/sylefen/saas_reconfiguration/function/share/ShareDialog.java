/*
 * Bottom-anchored dialog that runs in one of two modes chosen in onCreate. With ShareData it
 * offers WeChat, moments, QQ and an optional poster entry; built from a bare Context it shows a
 * coin-reward grid instead. A share tap copies the ShareData, fills in defaults and hands the copy
 * to shareToWeChat or shareToQQ2. Each of those calls itself again once a thumbnail step finishes,
 * so a run goes from a local icon or image URL to a ready image and then to the SDK request. The
 * SDK handles are created lazily and kept for the dialog's lifetime, and failures end in a toast
 * tagged E1 to E7 that marks the step that failed.
 */
package com.sylefen.saas_reconfiguration.function.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.ImageLoaderUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.OssUploadCallback;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.adapter.DetailListAdapter;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.log.SLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 分享
 */
public final class ShareDialog extends BaseDialog<ShareDialog> implements View.OnClickListener {
    /**
     * Created on the first WeChat send and reused for later sends from this same dialog instance.
     */
    private IWXAPI wxApi;
    /**
     * Created on the first QQ share and reused; it stays null if createInstance gives null, which
     * is checked again before use.
     */
    private com.tencent.tauth.Tencent qqTencent;

    /**
     * Null when the dialog is built with the Context-only constructor, which makes onCreate show
     * the reward view instead of the share targets.
     */
    private ShareData shareData;
    /**
     * Needed by the QQ path for createInstance and shareToQQ. It stays null in reward mode, which
     * is fine because that path is only reachable with ShareData, and only the Activity
     * constructor sets ShareData.
     */
    private Activity activity;
    /**
     * Optional; onClick checks for null before each call.
     */
    private ShareHelper.ShareListener shareListener;

    /**
     * 分享页面
     *
     * @param activity  当前Activity
     * @param shareData 分享数据
     */
    public ShareDialog(Activity activity, ShareData shareData) {
        super(activity, R.style.Scho_Dialog_Bottom);
        this.activity = activity;
        this.shareData = shareData;
    }

    /** 打赏: who is rewarded and for what (setUserInfo, setRewardInfo); no share data. */
    private String rewardUserHead, rewardUserName, rewardUserRemark;
    private int rewardUserSex;
    private int exchangeRate;
    private String rewardObjType, rewardObjId, rewardObjName;
    private RewardListener rewardListener;

    /** A reward dialog: the user picks a number of coins to give for an object. */
    public interface RewardListener {
        void onRewarded(int rewardCoin);
    }

    /**
     * Reward-mode constructor: shareData and activity stay null, so onCreate takes the showReward
     * branch. Fill it with setUserInfo, setRewardInfo and setRewardListener before show(), because
     * showReward reads those fields when the view is built.
     */
    public ShareDialog(Context context) {
        super(context, R.style.Scho_Dialog_Bottom);
    }

    /**
     * Returns this so the setters can be chained before show().
     */
    public final ShareDialog setUserInfo(String userHead, String userName, String remark, int sex) {
        rewardUserHead = userHead;
        rewardUserName = userName;
        rewardUserRemark = remark;
        rewardUserSex = sex;
        return this;
    }

    /**
     * objType, objId and objName are passed unchanged to submitCoinReward2 together with the
     * chosen amount.
     */
    public final ShareDialog setRewardInfo(int exchangeRate, String objType, String objId, String objName) {
        this.exchangeRate = exchangeRate;
        rewardObjType = objType;
        rewardObjId = objId;
        rewardObjName = objName;
        return this;
    }

    public final ShareDialog setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
        return this;
    }

    /** The reward view: the user's card and the coin choices 1..6, as the circle's AwardActivity offers. */
    private void showReward() {
        setContentView(R.layout.act_award_main);
        ((V4_HeaderViewDark) findViewById(R.id.ll_header)).setTitleAndCallback("" + rewardUserName, new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                // Back in the header closes the dialog without sending any reward request.
                cancel();
            }
        });
        ImageLoaderUtils.loadAvatar((ImageView) findViewById(R.id.ds_user_header), rewardUserHead, rewardUserSex);
        ((TextView) findViewById(R.id.ds_name)).setText("" + rewardUserName);
        TextView remarkView = (TextView) findViewById(R.id.ds_signature);
        remarkView.setText(rewardUserRemark);
        // Hides the remark line when it is null or empty rather than leaving a blank row.
        remarkView.setVisibility(TextUtils.isEmpty(rewardUserRemark) ? View.GONE : View.VISIBLE);
        // The other-amount button is hidden, so only the six fixed amounts can be chosen.
        findViewById(R.id.ds_other_btn).setVisibility(View.GONE);
        // The labels "1" to "6" serve both as grid text and as the amount sent. Position 0 maps to
        // "1", so tapping the third cell sends "3".
        final List<String> items = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            items.add(String.valueOf(i));
        }
        GridView gridView = (GridView) findViewById(R.id.ds_gridview);
        gridView.setAdapter(new DetailListAdapter(context, items));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Each tap shows a loading dialog, and both callbacks dismiss it before acting on
                // the result.
                MessageUtil.showDialog(context, context.getString(R.string.loading_tips));
                ApiRequests.submitCoinReward2(rewardObjType, rewardObjId, rewardObjName, items.get(position), new ApiCallback() {
                    @Override
                    public void onSuccess(String result) {
                        MessageUtil.dismissDialog();
                        // Only SUCCESS notifies the listener, with the label parsed back to an int
                        // (e.g. "3" gives 3), and then the dialog closes.
                        if ("SUCCESS".equals(result)) {
                            if (rewardListener != null) {
                                rewardListener.onRewarded(Integer.parseInt(items.get(position)));
                            }
                            cancel();
                        } else if ("REPEAT_OPE".equals(result)) {
                            MessageUtil.showToast("已经打赏过了，亲");
                            cancel();
                        } else if ("NO_ENOUGH_MONEY".equals(result)) {
                            MessageUtil.showToast("不够了，赶紧去兑换啦！");
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMessage) {
                        MessageUtil.dismissDialog();
                        MessageUtil.showToast(errorMessage);
                    }
                });
            }
        });
    }

    public final ShareDialog setShareListener(ShareHelper.ShareListener shareListener) {
        this.shareListener = shareListener;
        return this;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //gravity: 设置对话框位置为底部,并占满屏幕；
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                decorView.setPadding(0, 0, 0, 0);
                // The attributes object is edited and then handed back through setAttributes;
                // editing lp alone does not apply the width and gravity.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

                window.setAttributes(lp);
            }
        }

        // A null shareData is the only reward-mode signal; the window setup above applies to both
        // modes.
        if (shareData == null) {
            showReward();
            return;
        }
        setContentView(R.layout.share_dialog);
        // The QQ entry is made visible on every creation instead of relying on the layout's
        // initial visibility.
        findViewById(R.id.mLayoutQQOrTim).setVisibility(View.VISIBLE);
        findViewById(R.id.mTvCancel).setOnClickListener(this);
        findViewById(R.id.mLayoutWechat).setOnClickListener(this);
        findViewById(R.id.mLayoutMoments).setOnClickListener(this);
        findViewById(R.id.mLayoutQQOrTim).setOnClickListener(this);
        // A posterIconRes of 0 leaves the poster entry hidden and without a click listener, so
        // onClick never sees mTvPoster in that case.
        if (shareData.posterIconRes != 0) {
            TextView posterView = (TextView) findViewById(R.id.mTvPoster);
            posterView.setVisibility(View.VISIBLE);
            posterView.setText(shareData.posterTitle);
            // Places the icon above the text.
            posterView.setCompoundDrawablesWithIntrinsicBounds(0, shareData.posterIconRes, 0, 0);
            posterView.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.mTvCancel) {
            // Cancel only closes the dialog when isCancelableNow allows it; otherwise the tap is
            // ignored.
            if (isCancelableNow()) {
                cancel();
            }
            return;
        }
        if (v.getId() == R.id.mTvPoster) {
            // Closes before notifying the listener, and no share request is made for the poster.
            cancel();
            if (shareListener != null) {
                shareListener.onPosterClick();
            }
            return;
        }
        if (shareListener != null) {
            // Fires as soon as a platform is tapped, before any image work or SDK call, so it is
            // reported even if sharing later fails. Any id other than WeChat or moments maps to 2.
            shareListener.onShare(v.getId() == R.id.mLayoutWechat ? 0 : v.getId() == R.id.mLayoutMoments ? 1 : 2);
        }

        // Works on a copy, so the defaults, the title swap and the thumbnail fields rewritten
        // later never change the caller's ShareData. A second tap starts again from the original
        // values.
        ShareData paramsData = new ShareData();
        paramsData.imageUrl = shareData.imageUrl;
        paramsData.thumbnail = shareData.thumbnail;
        paramsData.thumbResId = shareData.thumbResId;
        paramsData.description = shareData.description;
        paramsData.title = shareData.title;
        paramsData.url = shareData.url;
        paramsData.descAsTitle = shareData.descAsTitle;

        // A null or empty title or description is replaced with "分享", so neither SDK request
        // carries empty text.
        if (TextUtils.isEmpty(paramsData.title)) {
            paramsData.title = "分享";
        }
        if (TextUtils.isEmpty(paramsData.description)) {
            paramsData.description = "分享";
        }

        // Opened here and dismissed by the share methods at their send or failure points.
        MessageUtil.showDialog(context, "正在加载中...");
        if (v.getId() == R.id.mLayoutWechat) {   //微信
            shareToWeChat(paramsData, 0);
            return;
        }

        if (v.getId() == R.id.mLayoutMoments) {  //朋友圈
            // For moments only, descAsTitle puts the description in the title: title "A" with
            // description "B" is sent with title "B". The WeChat chat path keeps the title.
            if (paramsData.descAsTitle) { //改title
                paramsData.title = paramsData.description;
            }

            shareToWeChat(paramsData, 1);
            return;
        }

        if (v.getId() == R.id.mLayoutQQOrTim) {  //QQ或TIM
            shareToQQ2(paramsData);
        }
    }

    /**
     * 分享到微信(微信朋友圈)
     *
     * @param saveShareData 分享数据
     * @param scene         0:微信，1:朋友圈
     */
    final void shareToWeChat(final ShareData saveShareData, final int scene) {
        // Runs in up to three passes. A local icon is turned into a thumbnail; otherwise an image
        // URL is downloaded and scaled; once thumbResId is 0 and imageUrl is empty, the request is
        // sent. The icon takes priority because its pass also clears imageUrl, so no download
        // follows it.
        if (saveShareData.thumbResId != 0) { //使用本地分享图标
            try {
                // Any failure in this block, including a resource id that cannot be opened, is
                // caught and reported as E1.
                Bitmap bitmap = new BitmapDrawable(context.getResources().openRawResource(saveShareData.thumbResId)).getBitmap();
                // 创建与原图同等尺寸的Bitmap及其相关的canvas对象
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                // Same size and config as the icon. Filling it white first and drawing the icon on
                // top turns transparent pixels white.
                Bitmap copyedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                Canvas canvas = new Canvas(copyedBitmap);
                // 用白色填充底色
                canvas.drawRect(0f, 0f, bitmap.getWidth(), bitmap.getHeight(), paint);
                // 在底色上面画原图
                canvas.drawBitmap(bitmap, 0f, 0f, paint);
                // 调整到合适的尺寸
                saveShareData.thumbnail = Bitmap.createScaledBitmap(copyedBitmap, 150, 150, true);
                // Clearing both fields ends the recursion, because the next call skips the icon
                // and download branches and sends. Scaling is fixed at 150x150 regardless of
                // aspect ratio, so a 300x200 icon is squeezed into a square.
                saveShareData.thumbResId = 0;
                saveShareData.imageUrl = "";
                shareToWeChat(saveShareData, scene);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                MessageUtil.dismissDialog();
                MessageUtil.showToast("分享失败，请稍后重试。E1");
            }
            return;
        }

        if (!TextUtils.isEmpty(saveShareData.imageUrl)) {
            // One fixed file name in the temp dir is reused, so each download overwrites the
            // previous one; the QQ path writes to the same name.
            final String saveFilePath = StorageUtils2.getTempDir() + File.separator + "share_image.png";
            ApiRequests.downloadToFile(saveShareData.imageUrl, saveFilePath, new RequestCallBack<File>() {
                @Override
                public final void onSuccess(ResponseInfo<File> arg0) {
                    // decodeFile returns null for an unreadable file; that is reported like a
                    // failed download.
                    Bitmap bitmap = BitmapFactory.decodeFile(saveFilePath);
                    if (bitmap == null) {
                        MessageUtil.dismissDialog();
                        MessageUtil.showToast("分享失败，请稍后重试。E2");
                        return;
                    }
                    // Same 150x150 scaling and field clearing as the icon branch, so the recursive
                    // call goes straight to sending.
                    saveShareData.thumbnail = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    saveShareData.thumbResId = 0;
                    saveShareData.imageUrl = "";
                    shareToWeChat(saveShareData, scene);
                }

                @Override
                public final void onFailure(HttpException arg0, String arg1) {
                    MessageUtil.dismissDialog();
                    MessageUtil.showToast("分享失败，请稍后重试。E2");
                }
            });
            // The share continues only from the download callbacks above.
            return;
        }

        try {
            if (wxApi == null) {
                // The app id is looked up through CommonUtil.getMetaData with the key WX_APP_ID.
                wxApi = WXAPIFactory.createWXAPI(context, CommonUtil.getMetaData(context, "WX_APP_ID"));
            }

            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = saveShareData.url;
            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = saveShareData.title;
            msg.description = saveShareData.description;
            // Attaches the thumbnail made by an earlier pass; when neither an icon nor an image
            // URL was given, no earlier pass ran.
            msg.setThumbImage(saveShareData.thumbnail);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A fresh random transaction id is used for each request, so every request can be told
            // apart.
            req.transaction = UUID.randomUUID().toString();
            req.message = msg;
            // 0 sends to a chat and 1 to moments, matching the values onClick passes.
            req.scene = scene;

            // The loading dialog is hidden before handing off to the app, and this dialog closes
            // right after sendReq returns.
            MessageUtil.dismissDialog();
            wxApi.sendReq(req);
            cancel();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            MessageUtil.showToast("分享失败，请稍后重试。E3");
        }
    }

    /**
     * Works in passes like shareToWeChat, but QQ takes an image URL instead of a bitmap. A local
     * icon is written to a temp PNG and uploaded, and the upload address becomes imageUrl; the
     * call then repeats and builds the share Bundle.
     */
    private void shareToQQ2(final ShareData paramsData) {
        if (paramsData.thumbResId != 0) {
            try {
                String saveFilePath = StorageUtils2.getTempDir() + File.separator + "share_image.png";

                Bitmap bitmap = new BitmapDrawable(context.getResources().openRawResource(paramsData.thumbResId)).getBitmap();
                // 创建与原图同等尺寸的Bitmap及其相关的canvas对象
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                Bitmap copyedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                Canvas canvas = new Canvas(copyedBitmap);
                // 用白色填充底色
                canvas.drawRect(0f, 0f, bitmap.getWidth(), bitmap.getHeight(), paint);
                // 在底色上面画原图
                canvas.drawBitmap(bitmap, 0f, 0f, paint);

                File file = new File(saveFilePath);
                // The stream is flushed and closed before the upload starts, so the file on disk
                // is complete. An exception anywhere in this block goes to E4.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);
                bos.flush();
                bos.close();
                // The share continues only from these callbacks.
                ApiRequests.uploadFileToOss(file, "8", new OssUploadCallback() {
                    @Override
                    public final void onSuccess(OSSSignatureBean signature) {
                        // imageUrl becomes the signature's host followed by its dir, and clearing
                        // thumbResId makes the next pass skip the upload.
                        paramsData.imageUrl = signature.getHost() + signature.getDir();
                        paramsData.thumbResId = 0;
                        shareToQQ2(paramsData);
                    }

                    @Override
                    public final void onFailure(String errorMsg) {
                        MessageUtil.dismissDialog();
                        MessageUtil.showToast("分享失败，请稍后重试。E5");
                    }
                });
            } catch (Throwable throwable) {
                throwable.printStackTrace();

                MessageUtil.dismissDialog();
                MessageUtil.showToast("分享失败，请稍后重试。E4");
            }
            return;
        }

        // With no icon and no URL, a fixed default image address is used, so past this point
        // imageUrl is never empty.
        if (TextUtils.isEmpty(paramsData.imageUrl)) {
            paramsData.imageUrl = "https://cdn.example/default_share_icon.jpg";
        }

        if (qqTencent == null) {
            // The app id comes from the metadata key QQ_APP_ID and is paired with the Activity's
            // application context.
            qqTencent = com.tencent.tauth.Tencent.createInstance(CommonUtil.getMetaData(context, "QQ_APP_ID"), activity.getApplicationContext());
        }

        // A null instance stops the share with E6. The field stays null, so the next tap tries
        // createInstance again.
        if (qqTencent == null) {
            MessageUtil.dismissDialog();
            MessageUtil.showToast("分享失败，请稍后重试。E6");
            return;
        }

        Bundle params = new Bundle();
        //分享类型
        params.putInt("req_type", 1);
        //分享的标题
        params.putString("title", paramsData.title);
        //分享的消息摘要
        params.putString("summary", paramsData.description);
        //这条分享消息被好友点击后的跳转URL。
        params.putString("targetUrl", paramsData.url);
        //分享的图片URL
        params.putString("imageUrl", paramsData.imageUrl);
        //应用名称
        params.putString("appName", context.getString(R.string.app_name));

        // The loading dialog is hidden before QQ opens. Only onError reports back, as a toast
        // tagged E7; cancel and complete are ignored.
        MessageUtil.dismissDialog();
        com.tencent.tauth.IUiListener listener = new com.tencent.tauth.IUiListener() {
            @Override
            public void onError(com.tencent.tauth.UiError e) {
                MessageUtil.showToast(e.errorMessage + " E7");
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete(Object response) {
            }
        };
        SLog.i("openSDK_LOG.Tencent", "shareToQQ()");
        // 发起QQ分享
        qqTencent.shareToQQ(activity, params, listener);
        // The dialog closes right after the share starts, without waiting for the listener.
        cancel();
    }
}
