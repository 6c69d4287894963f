/*
 * Switches the device flash through the legacy Camera API. Turning the torch on opens the camera
 * once and keeps it in a field. Turning it off clears the flash mode and releases the camera.
 * isTorchOn reports false whenever no camera is held.
 */
package com.nortenix.advancedsavebatterych.flashlight;

import android.content.Context;
import android.hardware.Camera;

public class CameraFlashController implements FlashController {
    private Camera camera;

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public void setTorch(boolean turnOn, Context context) {
        if (turnOn) {
            if (camera == null) {
                // Opened only when none is held, so repeated on calls reuse the same camera.
                camera = Camera.open();
            }

            Camera.Parameters params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
        } else {
            if (camera != null) {
                try {
                    Camera.Parameters params = camera.getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(params);
                } finally {
                    camera.release();
                    camera = null;
                }
            }
        }
    }

    @Override
    public boolean isTorchOn(Context context) {
        if (camera == null) {
            return false;
        }

        Camera.Parameters params = camera.getParameters();
        return Camera.Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode());
    }
}
