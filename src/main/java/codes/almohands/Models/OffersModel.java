/*
 * Holds one offer as strings set once in the constructor and only read back through getters, since
 * nothing here changes them afterwards. The start and end dates stay as text, so no date parsing
 * or checking happens in this class.
 */
package codes.almohands.Models;

/**
 * One offer card: the same data as a news feed post, plus the dates the offer runs between.
 */
public class OffersModel {

    private String name;
    private String offerTime;
    private String offerText;
    private String writerImage;
    private String offerImage;
    private String offerStartDate;
    private String offerEndDate;

    /**
     * All seven parameters are strings, so arguments passed in the wrong order still compile.
     * Callers must keep this order, ending with the start date and then the end date.
     */
    public OffersModel(String name, String offerTime, String offerText, String writerImage, String offerImage,
                       String offerStartDate, String offerEndDate) {

        this.name = name;
        this.offerTime = offerTime;
        this.offerText = offerText;
        this.writerImage = writerImage;
        this.offerImage = offerImage;
        this.offerStartDate = offerStartDate;
        this.offerEndDate = offerEndDate;
    }

    public String getName() {
        return name;
    }

    public String getOfferTime() {
        return offerTime;
    }

    public String getOfferText() {
        return offerText;
    }

    public String getWriterImage() {
        return writerImage;
    }

    public String getOfferImage() {
        return offerImage;
    }

    public String getOfferStartDate() {
        return offerStartDate;
    }

    public String getOfferEndDate() {
        return offerEndDate;
    }
}
