/*
 * Stand-in for the Baidu speech SDK (a speech recogniser, not served here), written from its caller PractiseActivity: makes the recogniser ("asr"). No speech engine exists here: "asr.start" is answered, on the main
 * thread, with "asr.ready", then "asr.finish" carrying an error (no recogniser), then (for a long-speech
 * start) "asr.long-speech.finish", then "asr.exit"; "asr.stop" and "asr.cancel" while nothing runs are
 * answered with nothing.
 */
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        return new Recogniser();
    }

    private static final class Recogniser implements EventManager {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<EventListener> listeners = new ArrayList<EventListener>();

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
            if (!"asr.start".equals(name)) {
                return;
            }
            boolean longSpeech = false;
            try {
                longSpeech = params != null && new JSONObject(params).optBoolean("enable.long.speech", false);
            } catch (JSONException e) {
                // params that are not JSON ask for nothing special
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
