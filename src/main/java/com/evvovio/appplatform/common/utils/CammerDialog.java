package com.evvovio.appplatform.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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

    /**
     * onActivityResult must match on these codes; CammerDialogTwo uses the same album code without
     * a crop.
     */
    public static final int REQUEST_ALBUM = 0;
    public static final int REQUEST_CAMERA = 1;

    protected final String tempName;

    public CammerDialog(String tempName) {
        this.tempName = tempName;
    }

    /**
     * Shows the camera/album choice. Aspect and output size apply to the crop of an album pick.
     */
    public void showCammer(Activity activity, int aspectX, int aspectY, int outputX, int outputY) {
        show(activity, activity::startActivityForResult, aspectX, aspectY, outputX, outputY);
    }

    /** The same, with the results going to the fragment's onActivityResult. */
    public void showCammer(android.support.v4.app.Fragment fragment, int aspectX, int aspectY,
            int outputX, int outputY) {
        // The fragment's own startActivityForResult is used so the result reaches the fragment,
        // not only the host activity.
        show(fragment.getActivity(), fragment::startActivityForResult, aspectX, aspectY, outputX,
                outputY);
    }

    /** What the picked intent is started with: the activity's or the fragment's startActivityForResult. */
    private interface Starter {
        void startActivityForResult(Intent intent, int requestCode);
    }

    private void show(Context context, final Starter starter, final int aspectX, final int aspectY,
            final int outputX, final int outputY) {
        String[] items = new String[] { context.getString(R.string.cammer_camera),
                context.getString(R.string.cammer_album) };
        new AlertDialog.Builder(context).setTitle(R.string.cammer_title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera because it comes first in items; reordering items
                        // means changing this test.
                        if (which == 0) {
                            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes into the same temp file the album crop uses, so
                            // each pick overwrites the last one.
                            camera.putExtra(MediaStore.EXTRA_OUTPUT, tempUri());
                            starter.startActivityForResult(camera, REQUEST_CAMERA);
                        } else {
                            starter.startActivityForResult(
                                    albumIntent(aspectX, aspectY, outputX, outputY), REQUEST_ALBUM);
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).show();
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
        // The cropped picture is not put in the result Intent; it is written to EXTRA_OUTPUT
        // below.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri());
        return intent;
    }

    protected Uri tempUri() {
        // The same tempName always gives the same file, so the code that reads the result must
        // build this path from the same name.
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), tempName + ".jpg"));
    }
}
