/*
 * Handles the server's reply to registering an uploaded audio file for CircleSendTopicService. A
 * success reply with a true flag and code 0 stores the audio id and URL on the service's ImgUrlVo
 * and then tries to submit the topic. Any other reply is retried after a delay, and a final
 * failure shows a toast and closes the dialog.
 */
package com.sylefen.saas_reconfiguration.modules.circle.service;

import android.os.Handler;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;

import org.json.JSONObject;

final class AudioUploadCallback extends ResponseCallback {
    final  CircleSendTopicService service;
    final  String audioUrl;
    /**
     * Audio length in whole seconds as computed by the service, resent unchanged on each retry.
     */
    final long duration;

    AudioUploadCallback(final CircleSendTopicService service, final String audioUrl, final long duration) {
        super();
        this.service = service;
        this.audioUrl=audioUrl;
        this.duration=duration;
    }

    @Override
    public final void onSuccess(final String response) {
        super.onSuccess(response);
        if (!CommonUtil.isNullOrEmptyString(response)) {
            try {
                final JSONObject json = JsonUtils.parseJsonObject(response);
                if (json.getBoolean("flag") && json.getInt("code") == 0) {
                    // submitTopic waits on both flags, so the topic is only sent here if the
                    // images have already finished.
                    service.audioUploaded = true;
                    service.imgUrlVo.setAudioId(json.getLong("result"));
                    service.imgUrlVo.setAudioURL(audioUrl);
                    service.submitTopic(service.imgUrlVo, service.editTopic);
                    return;
                }
                // Retry up to 10 times, half a second apart
                if (service.audioRetryCount < 10) {
                    service.audioRetryCount++;
                    // The counter lives on the service, so it survives the fresh callback that
                    // each retry creates; the no-argument Handler posts to the calling thread's
                    // Looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            ApiRequests.uploadAudio(AudioUploadCallback.this.audioUrl, AudioUploadCallback.this.duration, new AudioUploadCallback(service, audioUrl, duration));
                        }
                    }, 500L);
                    return;
                }
                // After the tenth retry the counter is reset and control falls through to the
                // failure toast. An empty response, or a JSON error such as a missing flag or
                // code, ends there as well.
                service.audioRetryCount = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MessageUtil.showToast(service.getString(R.string.data_upload_failure));
        MessageUtil.dismissDialog();
    }

    @Override
    public final void onFailure(final int statusCode, final String reasonPhrase) {
        super.onFailure(statusCode, reasonPhrase);
        MessageUtil.showToast(service.getString(R.string.netWork_error));
        MessageUtil.dismissDialog();
    }

    @Override
    public final void onFinish() {
        super.onFinish();
    }
}
