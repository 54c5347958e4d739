package com.evvovio.appplatform.common.utils;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * Like {@link CammerDialog}, without the crop: request 1 is the camera picture in the temp file,
 * request 0 an album picture whose Uri comes back in the result Intent's data.
 */
public class CammerDialogTwo extends CammerDialog {

    public CammerDialogTwo(String tempName) {
        super(tempName);
    }

    @Override
    protected Intent albumIntent(int aspectX, int aspectY, int outputX, int outputY) {
        // No crop: the aspect and output sizes are ignored, and nothing is written to the temp
        // file.
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }
}
