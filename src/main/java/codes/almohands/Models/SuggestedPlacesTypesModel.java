/*
 * Pairs a place-type image with its title for display; both can be replaced later through setters.
 */
package codes.almohands.Models;

import android.graphics.drawable.Drawable;

public class SuggestedPlacesTypesModel {

    private Drawable placeTypeImage;
    private String placeTypeTitle;

    /**
     * Neither argument is checked, so a null image or title is stored as given and only surfaces
     * when a reader uses it.
     */
    public SuggestedPlacesTypesModel(Drawable placeTypeImage, String placeTypeTitle) {
        this.placeTypeImage = placeTypeImage;
        this.placeTypeTitle = placeTypeTitle;
    }

    public Drawable getPlaceTypeImage() {
        return placeTypeImage;
    }

    public void setPlaceTypeImage(Drawable placeTypeImage) {
        this.placeTypeImage = placeTypeImage;
    }

    public String getPlaceTypeTitle() {
        return placeTypeTitle;
    }

    public void setPlaceTypeTitle(String placeTypeTitle) {
        this.placeTypeTitle = placeTypeTitle;
    }
}
