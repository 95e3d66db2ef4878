// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (the Android Image Cropper library),
// written from the app's calls: only the two option enums the app passes to CropImage's builder.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        ON
    }

    public enum CropShape {
        OVAL
    }
}
