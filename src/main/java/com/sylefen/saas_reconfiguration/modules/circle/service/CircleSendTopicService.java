/*
 * Background Service that publishes a topic post: it takes an ImgUrlVo from the start intent,
 * uploads any local audio file and local image files to OSS, then sends the post through
 * ApiRequests. Audio and images proceed independently, and each path sets its flag (audioUploaded
 * or imagesUploaded) and calls submitTopic. submitTopic returns until both flags are set, so
 * whichever path finishes last triggers the post. Images upload one at a time, with uploadImages
 * re-entered from each upload callback and remote URLs collected in uploadedUrls. The result is
 * broadcast as a SendEvent on EventBus and the service stops itself.
 */
package com.sylefen.saas_reconfiguration.modules.circle.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.OssUploadCallback;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.bean.OSSSignatureBean;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.circle.bean.ImgUrlVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.SendEvent;
import com.sylefen.saas_reconfiguration.modules.circle.util.RateLimiter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleSendTopicService
        extends Service {
    /**
     * Remote URLs in the order of the local list: entries already starting with http are copied,
     * and each local file contributes its OSS host plus dir.
     */
    List<String> uploadedUrls = new ArrayList();
    ImgUrlVo imgUrlVo = null;
    /**
     * Local entries still to process; the head is removed after each one, acting on the list that
     * getLocalUrls returned.
     */
    List<String> pendingLocalUrls = null;
    /**
     * Number of local entries at the start, used to check that every one produced a URL before
     * submitting.
     */
    private int localUrlCount = 0;
    boolean editTopic = false;
    private boolean imagesUploaded = false;
    boolean audioUploaded = false;
    /**
     * Shared retry counter, read and incremented by AudioUploadCallback.
     */
    int audioRetryCount = 0;

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    /**
     * Does nothing unless the intent carries an ImgUrlBean extra; the editTopic extra later picks
     * the edit endpoint in submitTopic.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            Serializable serializableExtra = intent.getSerializableExtra("ImgUrlBean");
            if (serializableExtra != null) {
                this.editTopic = intent.getBooleanExtra("editTopic", false);
                this.imgUrlVo = (ImgUrlVo) serializableExtra;
                try {
                    // Audio counts as done when there is none or it is already an http URL;
                    // otherwise the local file goes to OSS first.
                    if (CommonUtil.isNullOrEmptyString(this.imgUrlVo.getAudioURL())||this.imgUrlVo.getAudioURL().startsWith("http")) {
                        this.audioUploaded = true;
                    } else {
                        ApiRequests.uploadFileToOss(new File(this.imgUrlVo.getAudioURL()), "3", new OssUploadCallback() {
                            @Override
                            public final void onSuccess(final OSSSignatureBean bean) {
                                // The local file is prepared in a MediaPlayer only to read its
                                // duration, which is rounded to whole seconds: 12,600 ms becomes
                                // 13.
                                final MediaPlayer player = new MediaPlayer();
                                try {
                                    player.setDataSource(CircleSendTopicService.this.imgUrlVo.getAudioURL());
                                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                        @Override
                                        public final void onPrepared(MediaPlayer mp) {
                                            // The OSS host plus dir becomes the audio URL
                                            // registered with the server, and the player is
                                            // released once it has given its duration.
                                            ApiRequests.uploadAudio(bean.getHost() + bean.getDir(), Math.round((((double) player.getDuration())) * 1 / 1000), new AudioUploadCallback(CircleSendTopicService.this, bean.getHost() + bean.getDir(),
                                                    Math.round((((double) player.getDuration())) * 1 / 1000)));
                                            player.release();
                                        }
                                    });
                                    player.prepareAsync();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public final void onFailure(String error) {
                                MessageUtil.showToast(error);
                                MessageUtil.dismissDialog();
                            }
                        });
                    }
                    // With no local images the image side is done at once, and the post goes out
                    // here if the audio is already settled; otherwise the audio callback posts it
                    // later.
                    if (this.imgUrlVo.getLocalUrls() == null || this.imgUrlVo.getLocalUrls().size() <= 0) {
                        this.imagesUploaded = true;
                        if (this.audioUploaded&&this.imagesUploaded) {
                            this.submitTopic(this.imgUrlVo, this.editTopic);
                        }
                    } else {
                        this.pendingLocalUrls = this.imgUrlVo.getLocalUrls();
                        this.localUrlCount = this.pendingLocalUrls.size();
                        // uploadImages walks this array copy, while the list itself is trimmed as
                        // each entry finishes.
                        this.uploadImages(this.pendingLocalUrls.toArray(new String[this.pendingLocalUrls.size()]));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    final void uploadImages(String[] strings ) {
        while (true) {
            int length = strings.length;
            if (length == 0) {
                int expected = localUrlCount;
                this.imagesUploaded = true;
                // imagesUploaded is set either way, but the post is only built when every counted
                // entry yielded a URL.
                if (this.uploadedUrls.size() != expected) return;
                ArrayList allUrls = new ArrayList();
                // Existing remote imgURLs come first, then the new ones; clearing localUrls leaves
                // the sent object with remote URLs only.
                if (this.imgUrlVo.getImgURLs() != null && this.imgUrlVo.getImgURLs().length != 0) {
                    String[] existingUrls = this.imgUrlVo.getImgURLs();
                    for (int i = 0; i < existingUrls.length; i++) {
                        allUrls.add(existingUrls[i]);
                    }
                }
                allUrls.addAll(this.uploadedUrls);
                try {
                    this.imgUrlVo.setLocalUrls(null);
                    this.imgUrlVo.setImgURLs((String[]) allUrls.toArray(new String[allUrls.size()]));
                    this.submitTopic(this.imgUrlVo, this.editTopic);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (!(strings[0].startsWith("http"))) break;
            this.uploadedUrls.add(strings[0]);
            // Checking isEmpty first keeps remove(0) from throwing on an empty list.
            if (!this.pendingLocalUrls.isEmpty()) {
                this.pendingLocalUrls.remove(0);
            }
            strings = this.pendingLocalUrls.toArray(new String[this.pendingLocalUrls.size()]);
        }
        // Local files are uploaded one at a time; the callback continues with the rest
        ApiRequests.uploadFileToOss(new File(strings[0]), "3", new OssUploadCallback() {
            @Override
            public final void onSuccess(final OSSSignatureBean bean) {
                CircleSendTopicService.this.uploadedUrls.add(bean.getHost() + bean.getDir());
                if (!CircleSendTopicService.this.pendingLocalUrls.isEmpty()) {
                    CircleSendTopicService.this.pendingLocalUrls.remove(0);
                }
                CircleSendTopicService.this.uploadImages(CircleSendTopicService.this.pendingLocalUrls.toArray(new String[CircleSendTopicService.this.pendingLocalUrls.size()]));
            }

            @Override
            public final void onFailure(final String error) {
                MessageUtil.showToast(error);
                MessageUtil.dismissDialog();
            }
        });
    }

    /**
     * Returns silently until both images and audio are settled. The edit flag then picks
     * uploadSubjectImage, which also takes the category id, or uploadImage for a new post.
     */
    final void submitTopic(final ImgUrlVo vo, final boolean isEdit) throws IOException,JSONException  {
        if (!this.imagesUploaded) return;
        if (!this.audioUploaded) return;
        if (isEdit) {
            ApiRequests.uploadSubjectImage(vo.getGroupId(), vo.getCategoryId(), vo, new ResponseCallback() {
                @Override
                public final void onSuccess(final String response) {
                    super.onSuccess(response);
                    MessageUtil.dismissDialog();
                    // The cooldown is recorded on any reply that reaches onSuccess, whether or not
                    // the server's flag is true.
                    RateLimiter.recordCooldown(vo.getContent(), new DateTime().getMillis());
                    JSONObject json = JsonUtils.parseJsonObject(response);
                    // A true flag posts a successful SendEvent; otherwise a failed one is posted
                    // and the server's msg is shown as a toast. Either way the service stops
                    // itself.
                    if (json.optBoolean("flag")) {
                        EventBus.getDefault().post(new SendEvent(true));
                        CircleSendTopicService.this.stopSelf();
                        return;
                    }
                    EventBus.getDefault().post(new SendEvent(false));
                    CircleSendTopicService.this.stopSelf();
                    MessageUtil.showToast(json.optString("msg"));
                }

                @Override
                public final void onFailure(final int statusCode, final String reasonPhrase) {
                    // A network failure also posts a failed SendEvent and stops the service.
                    super.onFailure(statusCode, reasonPhrase);
                    MessageUtil.dismissDialog();
                    EventBus.getDefault().post(new SendEvent(false));
                    CircleSendTopicService.this.stopSelf();
                    MessageUtil.showToast(CircleSendTopicService.this.getString(R.string.netWork_error));
                }
            });
        } else {
            // Same reply handling as the edit branch, against the new-post endpoint.
            ApiRequests.uploadImage(vo.getGroupId(), vo, new ResponseCallback() {
                @Override
                public final void onSuccess(final String response) {
                    super.onSuccess(response);
                    MessageUtil.dismissDialog();
                    RateLimiter.recordCooldown(vo.getContent(), new DateTime().getMillis());
                    JSONObject json = JsonUtils.parseJsonObject(response);
                    if (json.optBoolean("flag")) {
                        EventBus.getDefault().post(new SendEvent(true));
                        CircleSendTopicService.this.stopSelf();
                        return;
                    }
                    EventBus.getDefault().post(new SendEvent(false));
                    CircleSendTopicService.this.stopSelf();
                    MessageUtil.showToast(json.optString("msg"));
                }

                @Override
                public final void onFailure(final int statusCode, final String reasonPhrase) {
                    super.onFailure(statusCode, reasonPhrase);
                    MessageUtil.dismissDialog();
                    EventBus.getDefault().post(new SendEvent(false));
                    CircleSendTopicService.this.stopSelf();
                    MessageUtil.showToast(CircleSendTopicService.this.getString(R.string.netWork_error));
                }
            });
        }
    }
}
