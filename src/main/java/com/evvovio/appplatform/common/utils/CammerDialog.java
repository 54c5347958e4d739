package com.evvovio.appplatform.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.evvovio.hncshi.R;

import java.io.File;

/**
 * Lets the user take a picture or pick one from the album, with a crop, into the temp file
 * &lt;external storage&gt;/&lt;tempName&gt;.jpg. The activity gets request code 1 after the camera
 * (the picture still has to be cropped) and 0 after the album (the cropped picture is in the file).
 */
public class CammerDialog {

    public static final int REQUEST_ALBUM = 0;
    public static final int REQUEST_CAMERA = 1;

    protected final String tempName;

    public CammerDialog(String tempName) {
        this.tempName = tempName;
    }

    /**
     * Shows the camera/album choice. Aspect and output size apply to the crop of an album pick.
     */
    public void showCammer(final Activity activity, final int aspectX, final int aspectY,
            final int outputX, final int outputY) {
        String[] items = new String[] { activity.getString(R.string.cammer_camera),
                activity.getString(R.string.cammer_album) };
        new AlertDialog.Builder(activity).setTitle(R.string.cammer_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            camera.putExtra(MediaStore.EXTRA_OUTPUT, tempUri());
                            activity.startActivityForResult(camera, REQUEST_CAMERA);
                        } else {
                            activity.startActivityForResult(
                                    albumIntent(aspectX, aspectY, outputX, outputY), REQUEST_ALBUM);
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /** The same, with the results going to the fragment's onActivityResult. */
    public void showCammer(final android.support.v4.app.Fragment fragment, final int aspectX, final int aspectY,
            final int outputX, final int outputY) {
        new AlertDialog.Builder(fragment.getActivity()).setTitle(R.string.cammer_title)
                .setItems(new String[] { fragment.getString(R.string.cammer_camera), fragment.getString(R.string.cammer_album) },
                        (dialog, which) -> fragment.startActivityForResult(which == 0
                                ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, tempUri())
                                : albumIntent(aspectX, aspectY, outputX, outputY), which == 0 ? REQUEST_CAMERA : REQUEST_ALBUM))
                .setNegativeButton(R.string.cancel, null).show();
    }

    /** Album pick, cropped into the temp file. */
    protected Intent albumIntent(int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri());
        return intent;
    }

    protected Uri tempUri() {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), tempName + ".jpg"));
    }
}
