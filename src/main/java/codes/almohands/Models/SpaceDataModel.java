/*
 * Holds one numbered space with a length and a width, all stored as Strings.
 */
package codes.almohands.Models;

public class SpaceDataModel {

    private String spaceNumber;
    private String spaceLength;
    private String spaceWidth;


    /**
     * Only the number is set here; length and width stay null until their setters run, so readers
     * must check for null before parsing them.
     */
    public SpaceDataModel(String number) {

        this.spaceNumber = number;

    }

    public String getSpaceNumber() {
        return spaceNumber;
    }

    public void setSpaceNumber(String spaceNumber) {
        this.spaceNumber = spaceNumber;
    }

    public String getSpaceLength() {
        return spaceLength;
    }

    public void setSpaceLength(String spaceLength) {
        this.spaceLength = spaceLength;
    }

    public String getSpaceWidth() {
        return spaceWidth;
    }

    public void setSpaceWidth(String spaceWidth) {
        this.spaceWidth = spaceWidth;
    }
}
