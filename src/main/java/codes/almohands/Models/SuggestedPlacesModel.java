package codes.almohands.Models;

/**
 * One place row of a places list; the rest of the place's data is loaded by its ID when the row is
 * tapped.
 */
public class SuggestedPlacesModel {

    private String placeName;
    private String placeAddress;
    private String placeID;
    private String placeLogo;
    private String ownerID;

    /**
     * Five strings in a fixed order. A swapped placeID or ownerID still compiles, and nothing here
     * can catch it.
     */
    public SuggestedPlacesModel(String placeName, String placeAddress, String placeID,
                                String placeLogo, String ownerID) {

        this.placeName = placeName;
        this.placeAddress = placeAddress;
        this.placeID = placeID;
        this.placeLogo = placeLogo;
        this.ownerID = ownerID;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getPlaceAddress() {
        return placeAddress;
    }

    public String getPlaceID() {
        return placeID;
    }

    public String getPlaceLogo() {
        return placeLogo;
    }

    public String getOwnerID() {
        return ownerID;
    }
}
