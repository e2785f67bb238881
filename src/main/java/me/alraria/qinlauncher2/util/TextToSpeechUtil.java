/*
 * Wraps one TextToSpeech engine. The constructor starts the engine and sets Chinese once
 * initialization succeeds; speak queues text only while the use_accessibility preference is on;
 * stopTextToSpeech ends current speech, and closeTextToSpeech also releases the engine.
 */
package me.alraria.qinlauncher2.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.orhanobut.logger.Logger;

import java.util.Locale;

public class TextToSpeechUtil {

    private final TextToSpeech textToSpeech;

    public TextToSpeechUtil(Context context) {
        // The engine binds asynchronously; the language can only be set once that has worked.
        textToSpeech = new TextToSpeech(context, status -> {
            String tip = "TTS init ";
            if (status == TextToSpeech.SUCCESS) {
                getTextToSpeech().setLanguage(Locale.CHINESE);
                Logger.v(tip + "success");
            } else {
                Logger.v(tip + "fail");
            }
        });
        // Pitch and rate of 1.0 are the engine's normal values.
        textToSpeech.setPitch(1.0f);
        textToSpeech.setSpeechRate(1.0f);
    }

    public void speak(String text) {
        try {
            // The preference is read on every call, so switching it takes effect on the next speak
            // without recreating this object.
            boolean useAccessibility = SharedPreferencesUtil.getInstance().getBoolean("use_accessibility", false);
            if (useAccessibility) {
                // QUEUE_ADD appends to anything already playing instead of interrupting it; any
                // exception is logged and swallowed.
                textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null);
            }
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    public TextToSpeech getTextToSpeech() {
        return textToSpeech;
    }

    public void stopTextToSpeech() {
        try {
            textToSpeech.stop();
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }

    public void closeTextToSpeech() {
        try {
            textToSpeech.stop();
            // After shutdown this object cannot speak again, so a new TextToSpeechUtil must be
            // created for further speech.
            textToSpeech.shutdown();
        } catch (Exception e) {
            Logger.d(e.toString());
        }
    }
}
