/*
 * Publishes a class question in the background, first uploading any local images it contains one
 * at a time, then posting the question with every image URL merged together. Control flows from
 * onStartCommand to uploadImages, which recurses once per finished upload, then to
 * submitIfAllUploaded and finally submitQuestion. imgVo, imgArray, imgArrayLength and successArray
 * carry state between these steps and are overwritten by each start command. Upload failures and
 * server replies post a RefreshEvent on EventBus, which is true only when the server's flag is
 * set, and stop the service; failures also show a toast.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.params.RequestParams;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiEndpoints;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.OssUploadCallback;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.bean.ImgUrlVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.RefreshEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassSendQuestionService extends Service{
    /**
     * 上传成功的URL集合
     */
    List<String> successArray = new ArrayList<>();
    private String classId;

    /**
     * 发送状态中的图文实体
     */
    private ImgUrlVo imgVo = null;

    List<String> imgArray = null;

    /**
     * Count of local images captured before uploading starts, because imgArray shrinks as uploads
     * succeed; submitIfAllUploaded compares the success count against this number.
     */
    private int imgArrayLength = 0;

    /**
     * 是否是编辑重新上传的提问
     */
    private boolean isEditQuestion = false;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A null intent carries nothing to send, so the service stops for this start ID and asks
        // the system not to restart it.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The VO can hold both already-uploaded image URLs and local paths still to upload; the
        // branch taken depends only on whether any local paths are present.
        ImgUrlVo mImgVo = (ImgUrlVo) intent.getSerializableExtra("ImgUrlBean");
        isEditQuestion = intent.getBooleanExtra("editQuestion", false);
        classId = intent.getStringExtra("classId");

        //保存待发送的图文实体
        imgVo = mImgVo;
        //获取未上传的本地路径
        if (mImgVo.getLocalUrls()!=null&&mImgVo.getLocalUrls().size()>0){
            //有本地路径，先上传
            imgArray = mImgVo.getLocalUrls();
            imgArrayLength = imgArray.size();
            // Cleared so URLs left from an earlier start command are not counted toward this
            // upload's total.
            successArray.clear();
            //上传图片
            String[] strings = imgArray.toArray(new String[imgArray.size()]);
            //逐张上传图片，上传完成之前不进行提问的发送
            uploadImages(strings);
        }else {
            //没有需要上传的图片，直接带上全部URL的图文进行提问发布
            try {
                submitQuestion(mImgVo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns the base class's default start mode.
        return super.onStartCommand(intent, flags, startId);
    }

    private void uploadImages(String[] strings) {
        if (strings.length == 0) {
            // Only reached once every upload has succeeded; on a failure the chain halts after the
            // toast, so no question is sent and the service stops itself.
            submitIfAllUploaded(imgArrayLength);
            return;
        }
        // Always uploads the head of the list; the success callback removes that head and recurses
        // on the rest, so files go up strictly in sequence and successArray keeps their order.
        String url = strings[0];
        ApiRequests.uploadFileToOss(new File(url), "8", new OssUploadCallback() {

            @Override
            public final void onSuccess(OSSSignatureBean ossSignatureVo) {
                // The stored address is the signature's host and dir joined with no separator.
                String imgUrl = ossSignatureVo.getHost() + ossSignatureVo.getDir();
                successArray.add(imgUrl);

                imgArray.remove(0);

                String[] strings = imgArray.toArray(new String[imgArray.size()]);
                uploadImages(strings);
            }

            @Override
            public final void onFailure(String message) {
                // One failed upload abandons the whole question: listeners get
                // RefreshEvent(false), the service stops, and the upload's message is shown.
                EventBus.getDefault().post(new RefreshEvent(false));
                stopSelf();
                MessageUtil.showToast(message);
            }
        });
    }

    private void submitIfAllUploaded(int len) {
        // Any other count means some image was not uploaded, and nothing is sent.
        if (successArray.size() == len) {
            List<String> totalString = new ArrayList<>();
            //已有的URL
            if (imgVo.getImgURLs() != null && imgVo.getImgURLs().length != 0) {
                // Existing URLs come first and fresh uploads after them, so two existing URLs plus
                // three uploads give a five-item array in that order.
                for (String mImageURL : imgVo.getImgURLs()) {
                    totalString.add(mImageURL);
                }
            }
            //刚传上去的URL
            // 合并集合
            totalString.addAll(successArray);
            try {
                // Local paths are cleared so the serialized question carries only the merged URL
                // list.
                imgVo.setLocalUrls(null);
                imgVo.setImgURLs(totalString.toArray(new String[totalString.size()]));

                submitQuestion(imgVo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void submitQuestion(ImgUrlVo mImgVo) throws IOException, JSONException {
        // The VO goes as the JSON request body, while classId travels separately as a request
        // parameter.
        String data = JsonUtils.toJson2(mImgVo);
        RequestParams params = new RequestParams();
        params.put("classId", classId);
        ApiRequests.postParamsWithBody(ApiEndpoints.createClassQuestionUrl(), params, data, new ResponseCallback() {
            @Override
            public final void onSuccess(String content) {
                super.onSuccess(content);
                JSONObject obj = JsonUtils.parseJsonObject(content);
                // A reply whose flag is missing or false counts as a rejection, and its msg is
                // shown to the user.
                if (obj.optBoolean("flag")) {
                    // 更新数据
                    EventBus.getDefault().post(new RefreshEvent(true));
                    // The formats directory is cleared on success and on network failure, but not
                    // when the server rejects the question.
                    StorageUtils2.clearFormatsDir();
                    stopSelf();
                } else {
                    EventBus.getDefault().post(new RefreshEvent(false));
                    stopSelf();
                    MessageUtil.showToast(obj.optString("msg"));
                }
            }

            @Override
            public final void onFailure(int i, String content) {
                super.onFailure(i, content);
                // A network or HTTP failure reports RefreshEvent(false) and shows a generic
                // network error instead of the server's text.
                EventBus.getDefault().post(new RefreshEvent(false));
                stopSelf();
                StorageUtils2.clearFormatsDir();
                MessageUtil.showToast(getString(R.string.netWork_error));
            }
        });
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
