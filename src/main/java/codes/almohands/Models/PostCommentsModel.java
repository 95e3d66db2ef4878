/*
 * Holds one comment on a post: the writer's image, name and ID, and the comment's time, text and
 * ID, all as Strings. Values are set only by the constructor and there are no setters, so changing
 * a comment means building a new instance.
 */
package codes.almohands.Models;

public class PostCommentsModel {

    private String commentText;
    private String commentTime;
    private String writerImage;
    private String writerName;
    private String writerID;
    private String commentID;

    /**
     * The order is image, name, writer ID, time, text, comment ID; adjacent String parameters
     * still compile if swapped.
     */
    public PostCommentsModel(String writerImage, String writerName, String writerID,
                             String commentTime, String commentText, String commentID) {

        this.writerImage = writerImage;
        this.writerName = writerName;
        this.writerID = writerID;
        this.commentTime = commentTime;
        this.commentText = commentText;
        this.commentID = commentID;
    }

    public String getWriterImage() {
        return writerImage;
    }

    public String getWriterName() {
        return writerName;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getCommentText() {
        return commentText;
    }


    public String getWriterID() {
        return writerID;
    }

    public String getCommentID() {
        return commentID;
    }

}
