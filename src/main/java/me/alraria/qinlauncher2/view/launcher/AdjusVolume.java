package me.alraria.qinlauncher2.view.launcher;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.FragmentActivity;

import com.orhanobut.logger.Logger;

import me.alraria.qinlauncher2.constants.LauncherAction;
import me.alraria.qinlauncher2.databinding.DialogAdjusVolumeBinding;
import me.alraria.qinlauncher2.util.ResourceUtil;
import me.alraria.qinlauncher2.util.ToastUtil;

/**
 * Singleton that shows the volume dialog (layout dialog_adjus_volume): one seek bar each for the
 * ring, media and alarm streams, applied as the user moves them.
 */
public class AdjusVolume {
    private static volatile AdjusVolume adjusVolume;

    private AdjusVolume() {
    }

    public static AdjusVolume getInstance() {
        if (adjusVolume == null) {
            synchronized (AdjusVolume.class) {
                if (adjusVolume == null) {
                    adjusVolume = new AdjusVolume();
                }
            }
        }
        return adjusVolume;
    }

    /**
     * Each seek bar starts at the stream's current volume, and a new dialog is built on every
     * call, so it always shows the present values.
     */
    public void openVolume(FragmentActivity activity) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        DialogAdjusVolumeBinding binding = DialogAdjusVolumeBinding.inflate(activity.getLayoutInflater());
        initSeekBar(activity, audioManager, binding.davSbRing, AudioManager.STREAM_RING);
        initSeekBar(activity, audioManager, binding.davSbMedia, AudioManager.STREAM_MUSIC);
        initSeekBar(activity, audioManager, binding.davSbAlarm, AudioManager.STREAM_ALARM);

        new AlertDialog.Builder(activity)
                .setTitle(ResourceUtil.getString(activity, LauncherAction.VOLUME.getResLabel()))
                .setView(binding.getRoot())
                .setPositiveButton("关闭", null)
                .create().show();
    }

    /**
     * Only changes made by the user are applied. Changing the ring volume while Do Not Disturb is
     * on throws SecurityException; the bar then goes back to the stream's real volume.
     */
    private void initSeekBar(Context context, AudioManager audioManager, AppCompatSeekBar seekBar, int streamType) {
        seekBar.setMax(audioManager.getStreamMaxVolume(streamType));
        seekBar.setProgress(audioManager.getStreamVolume(streamType));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    try {
                        audioManager.setStreamVolume(streamType, progress, AudioManager.FLAG_PLAY_SOUND);
                    } catch (SecurityException e) {
                        Logger.e("openVolume:" + e.toString());
                        ToastUtil.show(context, "免打扰模式下无法调节音量", Toast.LENGTH_SHORT);
                        seekBar.setProgress(audioManager.getStreamVolume(streamType));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
