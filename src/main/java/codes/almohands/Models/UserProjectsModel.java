package codes.almohands.Models;

/**
 * One project cell of a projects grid; description, link and owner are loaded by the project ID
 * when the cell is tapped.
 */
public class UserProjectsModel {

    private String projectTitle;
    private String projectImage;
    private String projectID;

    /**
     * Title, image and ID are all strings, so the compiler cannot catch them passed in the wrong
     * order.
     */
    public UserProjectsModel(String projectTitle, String projectImage, String projectID) {

        this.projectTitle = projectTitle;
        this.projectImage = projectImage;
        this.projectID = projectID;
    }

    public String getProjectTitle() {
        return projectTitle;
    }

    public String getProjectImage() {
        return projectImage;
    }

    public String getProjectID() {
        return projectID;
    }
}
