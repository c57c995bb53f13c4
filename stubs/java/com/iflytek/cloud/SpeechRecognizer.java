/* Stand-in for iFlytek MSC's SpeechRecognizer: records nothing; reports "no speech" unless a test hands it text, which it reports as one final result. */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    /** The SDK's code for "no speech heard". */
    public static final int ERROR_NO_SPEECH = 10118;

    private static String testText;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private boolean listening;

    private SpeechRecognizer() {
    }

    /** Test-only: the text the next recognitions hear; null hears nothing. */
    public static void setTestText(String text) {
        testText = text;
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        listening = true;
        final String text = testText;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!listening) {
                    return;
                }
                listening = false;
                listener.onBeginOfSpeech();
                listener.onEndOfSpeech();
                if (text == null) {
                    listener.onError(new SpeechError(ERROR_NO_SPEECH, "no speech"));
                } else {
                    String json = "{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":" + JSONObject.quote(text) + "}]}]}";
                    listener.onResult(new RecognizerResult(json), true);
                }
            }
        });
        return 0;
    }

    /**
     * This does nothing in this stub, and the result posted by startListening arrives anyway. In
     * iFlytek's SDK, this call stops recording and the result follows it.
     */
    public void stopListening() {
    }

    public void cancel() {
        listening = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
