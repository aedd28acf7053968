/*
 * Mutable holder for one account row: eleven text fields, each null until set, and four visibility
 * flags that record per-row display state. No setter checks its argument, so whatever fills a row
 * decides every value.
 */
package bralalix.bavanpatidarsamaj.model;

/**
 * One profile registered under the signed-in phone number, as UsersList shows it. The four flags
 * start false.
 */
public class UserInformation {

    private String profilePic;
    private String name;
    private String villageName;
    /**
     * In AccountsTest, the rows read "Approved", "Approval pending" or "Rejected". Only an
     * approved row lets the user into the app.
     */
    private String approval;
    private String gender;
    private String phoneNumber;
    /**
     * The user id and unique id travel together. In AccountsTest, both ADD_MEMBER and
     * DELETE_ACCOUNT send user_id and unique_id as a pair.
     */
    private String userId;
    private String uniqueId;
    private String approvedBy;
    private String time;
    private String accessTo;
    /**
     * In AccountsTest, the eye icon (R.id.view) shows only on an approved account, and tapping it
     * enters the app with that account's ids stored.
     */
    private boolean viewVisible;
    /**
     * In AccountsTest, an approved row also shows who approved it, for example "Approved by Samaj
     * Admin", and a rejected row shows "Rejected by Samaj Admin".
     */
    private boolean approvedByVisible;
    /**
     * In AccountsTest, a pending account shows the notice "This account is waiting for approval.".
     */
    private boolean noticeVisible;
    /**
     * In AccountsTest, change access shows only on approved rows. Tapping it opens an inline form
     * for a new number and a code.
     */
    private boolean changeAccessVisible;

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getApproval() {
        return approval;
    }

    public void setApproval(String approval) {
        this.approval = approval;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(String approvedBy) {
        this.approvedBy = approvedBy;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAccessTo() {
        return accessTo;
    }

    public void setAccessTo(String accessTo) {
        this.accessTo = accessTo;
    }

    public boolean isViewVisible() {
        return viewVisible;
    }

    public void setViewVisible(boolean viewVisible) {
        this.viewVisible = viewVisible;
    }

    public boolean isApprovedByVisible() {
        return approvedByVisible;
    }

    public void setApprovedByVisible(boolean approvedByVisible) {
        this.approvedByVisible = approvedByVisible;
    }

    public boolean isNoticeVisible() {
        return noticeVisible;
    }

    public void setNoticeVisible(boolean noticeVisible) {
        this.noticeVisible = noticeVisible;
    }

    public boolean isChangeAccessVisible() {
        return changeAccessVisible;
    }

    public void setChangeAccessVisible(boolean changeAccessVisible) {
        this.changeAccessVisible = changeAccessVisible;
    }
}
