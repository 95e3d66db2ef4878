// Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity (the Android Image Cropper library),
// written from the app's calls: asks for an image with ACTION_GET_CONTENT and returns it, uncropped,
// with the extras CropImage.getActivityResult reads. Cancelling the pick cancels the crop.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {

    private static final int PICK_IMAGE_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        Uri uri = data != null ? data.getData() : null;
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
        } else if (uri == null) {
            Intent result = new Intent();
            result.putExtra(CropImage.EXTRA_ERROR, new Exception("No image was picked"));
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        } else {
            Intent result = new Intent();
            result.putExtra(CropImage.EXTRA_URI, uri);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
