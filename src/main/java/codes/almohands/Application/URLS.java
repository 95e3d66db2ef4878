/*
 * Builds each service endpoint address once, when an instance is constructed, by appending a fixed
 * host and path to a prefix read from a system property, then hands each out through its own
 * getter. Callers reach the addresses through the shared instance from getInstance, so they all
 * see the same prefix. The property is read only during construction, so changing it later has no
 * effect until a new URLS is built and passed to setInstance. Nothing here sends requests; it only
 * supplies strings.
 */
package codes.almohands.Application;

/**
 * A class that holds all service URLS
 */

public class URLS {
    /**
     * Created during class initialization, so the system property is read the first time any code
     * touches URLS, and every field below is filled before getInstance can return.
     */
    private static URLS instance = new URLS();
    /**
     * Field initializers run top to bottom, so this must stay above every address field; placed
     * below them, each address would begin with the text null. The prefix is joined to the host
     * with no separator, so it must carry the scheme and whatever precedes the host, as the
     * default does by ending in a dot.
     */
    private String link = System.getProperty("almohands.link", "https://dev.");

    /**
     * Each address is link, then the fixed host, then an api path; for a prefix P and the path
     * login, the result is P, the host and /api/login run together.
     */
    private String SAVE_DEVICE_TOKEN_URL = link+"builderapp.example/api/saveDeviceToken";
    private String CHANGE_PASS_URL = link+"builderapp.example/api/passUp";

    /**
     * Estimation paths: finishes, a new price request, and two distinct cost estimation paths, one
     * for ordinary users and one for engineer users.
     */
    private String FINISHES_ESTIMATION_URL = link+"builderapp.example/api/finishings";
    private String COST_ESTIMATION_NEW_PRICE_URL = link+"builderapp.example/api/newCostEstimationPrice";
    private String COST_ESTIMATION_ORDINARY_USER_URL = link+"builderapp.example/api/costEstimation";
    private String COST_ESTIMATION_ENGINEER_USER_URL = link+"builderapp.example/api/engCostEstimation";
    private String ADD_NEWS_FEED_URL = link+"builderapp.example/api/feeds";
    private String ADD_PROJECT_URL = link+"builderapp.example/api/projects";
    private String ADD_PRODUCT_URL = link+"builderapp.example/api/suppliersProducts";
    /**
     * ADD_COMPANY and ADD_SUPPLIER are built from the same path, so both kinds of suggestion are
     * posted to one endpoint and getADD_COMPANY and getADD_SUPPLIER return equal strings.
     */
    private String ADD_COMPANY = link+"builderapp.example/api/suggestedPlaces";
    private String ADD_SUPPLIER = link+"builderapp.example/api/suggestedPlaces";
    private String SAVE_INTEREST_URL = link+"builderapp.example/api/interests";
    private String DELETE_PLACE_URL = link+"builderapp.example/api/deleteSuggestedPlaces";
    private String DELETE_POST_URL = link+"builderapp.example/api/deleteFeed";
    private String DELETE_COMMENT_URL = link+"builderapp.example/api/deleteComment";
    private String POST_ADD_LIKE_URL = link+"builderapp.example/api/likes";
    private String POST_REMOVE_LIKE_URL = link+"builderapp.example/api/dislikes";
    private String LOAD_DRAWINGS_URL = link+"builderapp.example/api/loadDrawings";
    private String LOAD_COMMENTS_URL = link+"builderapp.example/api/loadComments";
    private String INSERT_COMMENTS_URL = link+"builderapp.example/api/insertComment";
    private String LOGIN_URL = link+"builderapp.example/api/login";
    private String LOAD_Current_USER_PLACES = link+"builderapp.example/api/myPlaces";
    private String UPDATE_PICTURE_URL = link+"builderapp.example/api/pictureup";
    private String DELETE_PROJECT_URL = link+"builderapp.example/api/deleteProject";
    private String UPDATE_PROJECT_URL = link+"builderapp.example/api/updateProject";
    private String RESET_PASS_URL = link+"builderapp.example/api/resetpassword";
    /**
     * One login check path per external sign-in provider, separate from the plain credential path
     * in LOGIN_URL.
     */
    private String CHECK_FB_LOGIN_URL = link+"builderapp.example/api/facebook";
    private String CHECK_TWITTER_LOGIN_URL = link+"builderapp.example/api/twitter";
    private String CHECK_GOOGLE_LOGIN_URL = link+"builderapp.example/api/google";
    private String CHECK_LINKEDIN_LOGIN_URL = link+"builderapp.example/api/linked";
    private String LOAD_ALL_NEWS_FEED_URL = link+"builderapp.example/api/loadfeeds";
    private String LOAD_ALL_PLACES = link+"builderapp.example/api/loadSuggestedPlaces";
    private String LOAD_SUPPLIER_PRODUCTS = link+"builderapp.example/api/loadProducts";
    private String LOAD_DATA_BY_TOKEN_URL = link+"builderapp.example/api/loadUserData";
    private String LOAD_PROJECTS_NUMBER_URL = link+"builderapp.example/api/projectsNumber";
    private String LOAD_USER_INTEREST_URL = link+"builderapp.example/api/loadinterests";
    private String CHECK_IS_USER_EXIST_URL = link+"builderapp.example/api/checkUserIsExist";
    private String LOAD_PLACE_DATA_URL= link+"builderapp.example/api/loadPlaceByID";
    private String LOAD_PRODUCT_DATA_URL= link+"builderapp.example/api/loadProjectsById";
    private String LOAD_PROJECT_DATA_URL= link+"builderapp.example/api/loadProjectsById";
    private String INCREMENT_USER_VISITS_URL = link+"builderapp.example/api/visitsIncrement";
    private String LOAD_ALL_USER_PROJECTS_URL = link+"builderapp.example/api/loadProjects";
    private String LOAD_USER_CREDIT_URL = link+"builderapp.example/api/usersCredit";
    private String INSERT_USER_PROMO_CODE_URL = link+"builderapp.example/api/insertPromoCode";

    /**
     * Profile updates use one path per editable field rather than a single update path.
     */
    private String UPDATE_NAME_URL = link+"builderapp.example/api/nameup";
    private String UPDATE_COUNTRY_URL = link+"builderapp.example/api/countryup";
    private String UPDATE_CITY_URL = link+"builderapp.example/api/cityup";
    private String UPDATE_TYPE_URL = link+"builderapp.example/api/typeup";
    private String UPDATE_EXP_YEARS_URL = link+"builderapp.example/api/expyearsup";
    private String UPDATE_MAIL_URL = link+"builderapp.example/api/mailup";
    private String UPDATE_MOBILE_URL = link+"builderapp.example/api/mobup";
    private String UPDATE_ABOUT_URL = link+"builderapp.example/api/userabout";


    /**
     * Registration address; like the others it is fixed once the instance exists.
     */
    private String REGISTER_URL = link+"builderapp.example/api/register";
    /**
     * Returns the shared object; after setInstance, later calls get the replacement, while
     * references obtained earlier keep the old one and its old prefix.
     */
    public static URLS getInstance() {
        return instance;
    }

    /**
     * Replaces the shared object for every later getInstance call; passing a newly constructed
     * URLS rereads the system property, which is the only way to pick up a changed prefix once the
     * class has initialized. Passing null makes later getInstance calls return null.
     */
    public static void setInstance(URLS instance) {
        URLS.instance = instance;
    }

    /**
     * Getters return the string computed at construction and never recombine link, so their values
     * match the prefix the instance was built with.
     */
    public String getADD_COMPANY() {
        return ADD_COMPANY;
    }

    public String getADD_NEWS_FEED_URL() {
        return ADD_NEWS_FEED_URL;
    }

    public String getADD_PROJECT_URL() {
        return ADD_PROJECT_URL;
    }

    public String getADD_SUPPLIER() {
        return ADD_SUPPLIER;
    }

    public String getADD_PRODUCT_URL() {
        return ADD_PRODUCT_URL;
    }

    /**
     * Engineer users' estimation path, distinct from the one getCOST_ESTIMATION_ORDINARY_USER_URL
     * returns.
     */
    public String getCOST_ESTIMATION_ENGINEER_USER_URL() {
        return COST_ESTIMATION_ENGINEER_USER_URL;
    }

    public String getLOGIN_URL() {
        return LOGIN_URL;
    }

    public String getCHECK_FB_LOGIN_URL() {
        return CHECK_FB_LOGIN_URL;
    }

    public String getCHECK_TWITTER_LOGIN_URL() {
        return CHECK_TWITTER_LOGIN_URL;
    }

    public String getCHECK_GOOGLE_LOGIN_URL() {
        return CHECK_GOOGLE_LOGIN_URL;
    }

    public String getCHECK_LINKEDIN_LOGIN_URL() {
        return CHECK_LINKEDIN_LOGIN_URL;
    }

    public String getLOAD_Current_USER_PLACES() {
        return LOAD_Current_USER_PLACES;
    }

    public String getINSERT_USER_PROMO_CODE_URL() {
        return INSERT_USER_PROMO_CODE_URL;
    }

    public String getLOAD_COMMENTS_URL() {
        return LOAD_COMMENTS_URL;
    }

    public String getINSERT_COMMENTS_URL() {
        return INSERT_COMMENTS_URL;
    }

    public String getLOAD_PROJECTS_NUMBER_URL() {
        return LOAD_PROJECTS_NUMBER_URL;
    }

    public String getLOAD_DATA_BY_TOKEN_URL() {
        return LOAD_DATA_BY_TOKEN_URL;
    }

    public String getLOAD_USER_INTEREST_URL() {
        return LOAD_USER_INTEREST_URL;
    }

    public String getUPDATE_PICTURE_URL() {
        return UPDATE_PICTURE_URL;
    }

    public String getDELETE_PROJECT_URL() {
        return DELETE_PROJECT_URL;
    }

    public String getUPDATE_PROJECT_URL() {
        return UPDATE_PROJECT_URL;
    }

    public String getRESET_PASS_URL() {
        return RESET_PASS_URL;
    }

    public String getREGISTER_URL() {
        return REGISTER_URL;
    }

    public String getCHECK_IS_USER_EXIST_URL() {
        return CHECK_IS_USER_EXIST_URL;
    }

    public String getLOAD_DRAWINGS_URL() {
        return LOAD_DRAWINGS_URL;
    }

    public String getDELETE_PLACE_URL() {
        return DELETE_PLACE_URL;
    }

    public String getLOAD_ALL_PLACES() {
        return LOAD_ALL_PLACES;
    }

    public String getLOAD_SUPPLIER_PRODUCTS() {
        return LOAD_SUPPLIER_PRODUCTS;
    }

    public String getCOST_ESTIMATION_ORDINARY_USER_URL() {
        return COST_ESTIMATION_ORDINARY_USER_URL;
    }

    public String getPOST_ADD_LIKE_URL() {
        return POST_ADD_LIKE_URL;
    }

    public String getPOST_REMOVE_LIKE_URL() {
        return POST_REMOVE_LIKE_URL;
    }

    public String getDELETE_POST_URL() {
        return DELETE_POST_URL;
    }

    public String getDELETE_COMMENT_URL() {
        return DELETE_COMMENT_URL;
    }

    public String getLOAD_PLACE_DATA_URL() {
        return LOAD_PLACE_DATA_URL;
    }

    public String getLOAD_PRODUCT_DATA_URL() {
        return LOAD_PRODUCT_DATA_URL;
    }

    public String getLOAD_PROJECT_DATA_URL() {
        return LOAD_PROJECT_DATA_URL;
    }

    public String getLOAD_USER_CREDIT_URL() {
        return LOAD_USER_CREDIT_URL;
    }

    public String getINCREMENT_USER_VISITS_URL() {
        return INCREMENT_USER_VISITS_URL;
    }

    public String getLOAD_ALL_USER_PROJECTS_URL() {
        return LOAD_ALL_USER_PROJECTS_URL;
    }

    public String getUPDATE_NAME_URL() {
        return UPDATE_NAME_URL;
    }

    public String getUPDATE_COUNTRY_URL() {
        return UPDATE_COUNTRY_URL;
    }

    public String getUPDATE_CITY_URL() {
        return UPDATE_CITY_URL;
    }

    public String getUPDATE_TYPE_URL() {
        return UPDATE_TYPE_URL;
    }

    public String getUPDATE_EXP_YEARS_URL() {
        return UPDATE_EXP_YEARS_URL;
    }

    public String getUPDATE_MAIL_URL() {
        return UPDATE_MAIL_URL;
    }

    public String getUPDATE_MOBILE_URL() {
        return UPDATE_MOBILE_URL;
    }

    public String getUPDATE_ABOUT_URL() {
        return UPDATE_ABOUT_URL;
    }

    public String getSAVE_INTEREST_URL() {
        return SAVE_INTEREST_URL;
    }

    public String getLOAD_ALL_NEWS_FEED_URL() {
        return LOAD_ALL_NEWS_FEED_URL;
    }

    public String getCHANGE_PASS_URL() {
        return CHANGE_PASS_URL;
    }

    public String getFINISHES_ESTIMATION_URL() {
        return FINISHES_ESTIMATION_URL;
    }

    /**
     * Path for a new cost estimation price, separate from both per-user-type estimation paths.
     */
    public String getCOST_ESTIMATION_NEW_PRICE_URL() {
        return COST_ESTIMATION_NEW_PRICE_URL;
    }

    /**
     * Device token path, built with the same prefix as every other address, so it follows
     * setInstance the same way.
     */
    public String getSAVE_DEVICE_TOKEN_URL() {
        return SAVE_DEVICE_TOKEN_URL;
    }
}
