/*
 * Carries one news-feed post for display: the author's name, image and ID, the post text, time and
 * image, the like and comment counts, the post ID and a liked flag. All ten values are Strings
 * stored without parsing, including the counts and the flag, so a caller must convert them before
 * doing arithmetic or comparisons. Some accessors are named differently from their fields: the
 * text is read through getPostText and the image through getFeedImage.
 */
package codes.almohands.Models;

public class NewsFeedModel {

    private String name;
    private String feedText;
    private String feedTime;
    private String writerImage;
    private String postImage;
    private String likesNumber;
    private String commentsNumber;
    private String writerID;
    private String postID;
    /**
     * Holds whatever string the caller passes; nothing here defines which values mean liked.
     */
    private String isLiked;

    /**
     * The time comes before the post text in this parameter list, while the fields declare the
     * text first. Both are Strings, so swapping them at a call site compiles and puts the time
     * into the text field.
     */
    public NewsFeedModel(String name, String time, String post, String writerImage, String postImage, String likesNumber,
                         String commentsNumber, String writerID, String postID, String isLiked) {

        this.name = name;
        this.feedTime = time;
        this.feedText = post;
        this.writerImage = writerImage;
        this.postImage = postImage;
        this.likesNumber = likesNumber;
        this.commentsNumber = commentsNumber;
        this.writerID = writerID;
        this.postID = postID;
        this.isLiked = isLiked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPostText() {
        return feedText;
    }

    public void setPostText(String post) {
        this.feedText = post;
    }

    public String getFeedTime() {
        return feedTime;
    }

    public void setFeedTime(String feedTime) {
        this.feedTime = feedTime;
    }

    public String getWriterImage() {
        return writerImage;
    }

    public void setWriterImage(String writerImage) {
        this.writerImage = writerImage;
    }

    public String getFeedImage() {
        return postImage;
    }

    public void setFeedImage(String feedImage) {
        this.postImage = feedImage;
    }

    public String getLikesNumber() {
        return likesNumber;
    }

    /**
     * Setting the count does not touch isLiked; a caller toggling a like must update both.
     */
    public void setLikesNumber(String likesNumber) {
        this.likesNumber = likesNumber;
    }

    public String getWriterID() {
        return writerID;
    }

    public void setWriterID(String writerID) {
        this.writerID = writerID;
    }

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public String getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(String isLiked) {
        this.isLiked = isLiked;
    }

    public String getCommentsNumber() {
        return commentsNumber;
    }

    public void setCommentsNumber(String commentsNumber) {
        this.commentsNumber = commentsNumber;
    }
}
