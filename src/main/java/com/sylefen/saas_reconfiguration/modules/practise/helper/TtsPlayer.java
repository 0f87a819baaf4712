/*
 * Each call to speak creates a text-to-speech engine. When the engine's init reports success, the
 * player sets the Chinese locale, installs a progress listener and speaks the text with
 * QUEUE_FLUSH. Engine callbacks are moved to the main thread through the handler. The stopped
 * flag, set by stop(), makes later callbacks do nothing until speak is called again. speaking is
 * true between the engine's start and done events.
 */
package com.sylefen.saas_reconfiguration.modules.practise.helper;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

import java.util.Locale;

/**
 * Speaks a text through the system text-to-speech engine and tells the callback, on the main
 * thread, when the speech starts and when it is done. If the engine cannot start, or fails, the
 * speech counts as done. One player speaks one text; stop() ends it and frees the engine.
 */
public class TtsPlayer {

    /** The speech's start and end; both run on the main thread. */
    public abstract static class Callback {
        public void onStart() {
        }

        public void onDone() {
        }
    }

    /**
     * A fixed utterance id; the listener never compares it, because one player speaks one text.
     */
    private static final String UTTERANCE_ID = "practise";

    private final Callback callback;
    /**
     * Bound to the main looper, so the callback's methods run on the UI thread whichever thread
     * the engine reports from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextToSpeech tts;
    private String pendingText;
    private boolean speaking;
    private boolean stopped;

    public TtsPlayer(Callback callback) {
        this.callback = callback;
    }

    public void speak(String content) {
        stopped = false;
        // A null text is spoken as an empty string.
        pendingText = content == null ? "" : content;
        // The engine gets the application context rather than a screen's context.
        tts = new TextToSpeech(SaasApplication.instance, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Init can arrive after stop(), when tts has already been set to null, so this
                // check must come before any use of tts.
                if (stopped) return;
                if (status != TextToSpeech.SUCCESS) {
                    finished();
                    return;
                }
                tts.setLanguage(Locale.CHINA);
                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String utteranceId) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (stopped) return;
                                // speaking is set only once the engine actually begins, not when
                                // speak is called.
                                speaking = true;
                                callback.onStart();
                            }
                        });
                    }

                    @Override
                    public void onDone(String utteranceId) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                finished();
                            }
                        });
                    }

                    @Override
                    public void onError(String utteranceId) {
                        // An error ends the speech in the same way as normal completion.
                        onDone(utteranceId);
                    }
                });
                // If the engine rejects the request, the speech counts as done at once.
                if (tts.speak(pendingText, TextToSpeech.QUEUE_FLUSH, null, UTTERANCE_ID) != TextToSpeech.SUCCESS) {
                    finished();
                }
            }
        });
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public void stop() {
        stopped = true;
        speaking = false;
        if (tts != null) {
            tts.stop();
            // shutdown frees the engine. Clearing the field makes a second stop skip this block.
            tts.shutdown();
            tts = null;
        }
    }

    private void finished() {
        // This guard stops onDone from reaching the callback after stop, even when a done event
        // was already posted to the handler.
        if (stopped) return;
        speaking = false;
        callback.onDone();
    }
}
