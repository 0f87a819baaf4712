/*
 * Stand-in for the Baidu speech SDK (a speech recogniser, not served here), written from its caller PractiseActivity: makes the recogniser ("asr"). No speech engine exists here: "asr.start" is answered, on the main
 * thread, with "asr.ready", then "asr.finish" carrying an error (no recogniser), then (for a long-speech
 * start) "asr.long-speech.finish", then "asr.exit"; "asr.stop" and "asr.cancel" while nothing runs are
 * answered with nothing. A test can make the device hear something (hear(text)): the next "asr.start" is then
 * answered with "asr.ready" and the text as the final result, the recording is written to its "outfile", and
 * "asr.stop" ends it with "asr.finish" (no error) and "asr.exit".
 */
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EventManagerFactory {

    private static String heard;

    /** What the microphone hears at the next start (null: nothing, as on a device with no recogniser). */
    public static void hear(String text) {
        heard = text;
    }

    /**
     * Both arguments are ignored, so every name gives this recogniser; in the Baidu SDK the name
     * picks the manager, such as "asr" for recognition or "wp" for wake-up.
     */
    public static EventManager create(Context context, String name) {
        return new Recogniser();
    }

    private static final class Recogniser implements EventManager {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<EventListener> listeners = new ArrayList<EventListener>();
        private boolean listening;

        @Override
        public void registerListener(EventListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if ("asr.stop".equals(name) && listening) {
                listening = false;
                emit("asr.finish", "{\"error\":0}");
                emit("asr.exit", null);
                return;
            }
            // Every other command, "asr.cancel" included, is ignored even while listening, so
            // listening stays true; the Baidu SDK stops a running recognition on cancel.
            if (!"asr.start".equals(name)) {
                return;
            }
            boolean longSpeech = false;
            String outfile = null;
            try {
                JSONObject options = params == null ? new JSONObject() : new JSONObject(params);
                longSpeech = options.optBoolean("enable.long.speech", false);
                outfile = options.optString("outfile", null);
            } catch (JSONException e) {
                // params that are not JSON ask for nothing special
            }
            if (heard != null) {
                record(outfile);
                listening = true;
                emit("asr.ready", null);
                try {
                    emit("asr.partial", new JSONObject().put("results_recognition", new JSONArray().put(heard))
                            .put("result_type", "final_result").toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
            String error;
            try {
                error = new JSONObject().put("error", 3).put("sub_error", 3101)
                        .put("desc", "no speech recogniser on this device").toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            emit("asr.ready", null);
            emit("asr.finish", error);
            if (longSpeech) {
                emit("asr.long-speech.finish", null);
            }
            emit("asr.exit", null);
        }

        private void record(String outfile) {
            if (outfile == null) {
                return;
            }
            File file = new File(outfile);
            try {
                file.getParentFile().mkdirs();
                // The file is created empty; the Baidu SDK writes the recorded audio to its
                // outfile.
                new FileOutputStream(file).close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private void emit(final String event, final String params) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (EventListener listener : new ArrayList<EventListener>(listeners)) {
                        listener.onEvent(event, params, null, 0, 0);
                    }
                }
            });
        }
    }
}
