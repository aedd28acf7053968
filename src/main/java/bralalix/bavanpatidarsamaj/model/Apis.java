/*
 * Collects the backend endpoint URLs, each built by appending a route name to BASE_URL. They come
 * in two forms. The instance fields are computed once, when an Apis object is created. The getters
 * join the strings again on every call.
 */
package bralalix.bavanpatidarsamaj.model;

/**
 * The backend's URLs. BASE_URL is the one setting; every URL is BASE_URL + its name.
 */
public class Apis {

    /**
     * This is a public, mutable static. Changing it affects the getters, Apis objects created
     * afterwards and clients RetrofitClient builds afterwards. It does not change the fields of
     * Apis objects that already exist.
     */
    public static String BASE_URL = "http://127.0.0.1:8484/";

    /**
     * Each field is evaluated once per instance at construction, so it keeps whatever BASE_URL
     * held at that moment.
     */
    public String USER_LOGIN = BASE_URL + "USER_LOGIN";
    public String PRATINIDHI_LIST = BASE_URL + "PRATINIDHI_LIST";
    public String GET_DRAWER_INFO = BASE_URL + "GET_DRAWER_INFO";
    public String GET_USER_DETAILS = BASE_URL + "GET_USER_DETAILS";
    public String PROFILE_SAVE = BASE_URL + "PROFILE_SAVE";
    public String UPLOAD_PROF_PIC = BASE_URL + "UPLOAD_PROF_PIC";
    public String GET_SEARCH_RESULT = BASE_URL + "GET_SEARCH_RESULT";
    public String GET_RELATIVES = BASE_URL + "GET_RELATIVES";
    public String ADD_RELATION = BASE_URL + "ADD_RELATION";
    public String GET_RELATION_REQUEST = BASE_URL + "GET_RELATION_REQUEST";
    public String CHANGE_RELATION_STATUS = BASE_URL + "CHANGE_RELATION_STATUS";
    public String EDIT_RELATION = BASE_URL + "EDIT_RELATION";
    public String DELETE_RELATION = BASE_URL + "DELETE_RELATION";
    public String GET_COMMITTEE_MEMBERS = BASE_URL + "GET_COMMITTEE_MEMBERS";
    public String GET_BLOGS = BASE_URL + "GET_BLOGS";
    public String GET_EDU_JOB = BASE_URL + "GET_EDU_JOB";
    public String ACTIVITY_ADS = BASE_URL + "ACTIVITY_ADS";
    public String ANNOUNCEMENTS_DATA = BASE_URL + "ANNOUNCEMENTS_DATA";
    public String GET_DEEP_LINK_DETAIL = BASE_URL + "GET_DEEP_LINK_DETAIL";

    /**
     * The URL is built on every call, so it always reflects the current BASE_URL.
     */
    public String getCHECKUPDATE() {
        return BASE_URL + "CHECKUPDATE";
    }

    public String getGET_REGISTERED_USERD() {
        return BASE_URL + "GET_REGISTERED_USERD";
    }

    public String getADD_MEMBER() {
        return BASE_URL + "ADD_MEMBER";
    }

    public String getCHANGE_ACCESS() {
        return BASE_URL + "CHANGE_ACCESS";
    }

    public String getDELETE_ACCOUNT() {
        return BASE_URL + "DELETE_ACCOUNT";
    }

    public String getPAID_ADS() {
        return BASE_URL + "PAID_ADS";
    }

    public String getGET_HOME_INFO() {
        return BASE_URL + "GET_HOME_INFO";
    }
}
