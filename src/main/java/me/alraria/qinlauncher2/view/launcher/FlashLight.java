package me.alraria.qinlauncher2.view.launcher;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.orhanobut.logger.Logger;

import me.alraria.qinlauncher2.util.ToastUtil;

/**
 * Singleton that toggles the torch of the first camera with a flash unit. The on/off state is
 * kept here, and a TorchCallback keeps it in step when another app or the quick settings switch
 * the torch.
 */
public class FlashLight {
    private static volatile FlashLight flashLight;
    private boolean torchOn = false;
    private String torchCameraId;
    private boolean callbackRegistered = false;

    private FlashLight() {
    }

    public static FlashLight getInstance() {
        if (flashLight == null) {
            synchronized (FlashLight.class) {
                if (flashLight == null) {
                    flashLight = new FlashLight();
                }
            }
        }
        return flashLight;
    }

    /**
     * Each call flips the torch. Below API 23 there is no torch API without the camera
     * permission, so only a toast is shown, as on a device without a flash.
     */
    public void useFlashLight(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ToastUtil.show(context, "当前系统不支持手电筒", Toast.LENGTH_SHORT);
            return;
        }
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = findFlashCameraId(cameraManager);
            if (cameraId == null) {
                ToastUtil.show(context, "没有可用的闪光灯", Toast.LENGTH_SHORT);
                return;
            }
            registerTorchCallback(cameraManager);
            if (!cameraId.equals(torchCameraId)) {
                torchCameraId = cameraId;
                torchOn = false;
            }
            boolean on = !torchOn;
            cameraManager.setTorchMode(cameraId, on);
            torchOn = on;
        } catch (CameraAccessException e) {
            Logger.e("useFlashLight:" + e.toString());
            ToastUtil.show(context, "手电筒打开失败", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Prefers a back-facing camera with a flash, and otherwise takes the first camera with one.
     * Returns null when no camera has a flash.
     */
    private String findFlashCameraId(CameraManager cameraManager) throws CameraAccessException {
        String anyFlash = null;
        for (String id : cameraManager.getCameraIdList()) {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
            Boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            if (Boolean.TRUE.equals(flash)) {
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    return id;
                }
                if (anyFlash == null) {
                    anyFlash = id;
                }
            }
        }
        return anyFlash;
    }

    /**
     * Registered once for the process. The callback runs on the main looper, the same thread as
     * useFlashLight.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void registerTorchCallback(CameraManager cameraManager) {
        if (callbackRegistered) {
            return;
        }
        cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(@NonNull String cameraId, boolean enabled) {
                if (cameraId.equals(torchCameraId)) {
                    torchOn = enabled;
                }
            }
        }, new Handler(Looper.getMainLooper()));
        callbackRegistered = true;
    }
}
