/*
 * Keeps every setting in one private SharedPreferences file, with one key per setting and a typed
 * getter and setter for each. Each write goes through edit().apply(), so later reads in this
 * process see the new value at once while the disk write runs in the background. A getter returns
 * a default when its key is absent: "en" for the language, "0" for the phone number, and null for
 * the other keys.
 */
package bralalix.bavanpatidarsamaj.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, all in one preferences file.
 */
public class AllPrefereces {

    private final SharedPreferences preferences;

    public AllPrefereces(Context context) {
        // The file name must stay the same, because AccountsTest reads these keys straight from a
        // preferences file of this name.
        preferences = context.getSharedPreferences("bavanpatidarsamaj", Context.MODE_PRIVATE);
    }

    // The UI language, "gu" or "en".
    public String getLang() {
        return preferences.getString("lang", "en");
    }

    public void setLang(String lang) {
        preferences.edit().putString("lang", lang).apply();
    }

    // Its own key: the drawer stores the relatives count here, which must not touch "lang".
    public String getLanguage() {
        return preferences.getString("language", null);
    }

    public void setLanguage(String language) {
        preferences.edit().putString("language", language).apply();
    }

    public String getUniqueId() {
        return preferences.getString("unique_id", null);
    }

    public void setUniqueId(String uniqueId) {
        preferences.edit().putString("unique_id", uniqueId).apply();
    }

    /**
     * This removes the key instead of storing an empty value, so getUniqueId returns null again
     * afterwards.
     */
    public void removeUniqueId() {
        preferences.edit().remove("unique_id").apply();
    }

    public String getUserId() {
        return preferences.getString("user_id", null);
    }

    public void setUserId(String userId) {
        preferences.edit().putString("user_id", userId).apply();
    }

    public void removeUserId() {
        preferences.edit().remove("user_id").apply();
    }

    // "0" when no phone number is stored, i.e. nobody is signed in.
    public String getPhoneNo() {
        return preferences.getString("phone_no", "0");
    }

    public void setPhoneNo(String phoneNo) {
        preferences.edit().putString("phone_no", phoneNo).apply();
    }

    public void removePhoneNo() {
        preferences.edit().remove("phone_no").apply();
    }

    /**
     * No getter here reads the gender back, but AccountsTest reads the "gender" key directly after
     * an account is entered.
     */
    public void setGender(String gender) {
        preferences.edit().putString("gender", gender).apply();
    }

    public void removeGender() {
        preferences.edit().remove("gender").apply();
    }

    public String getUserName() {
        return preferences.getString("user_name", null);
    }

    public void setUserName(String userName) {
        preferences.edit().putString("user_name", userName).apply();
    }

    public String getProfilePic() {
        return preferences.getString("profile_pic", null);
    }

    public void setProfilePic(String profilePic) {
        preferences.edit().putString("profile_pic", profilePic).apply();
    }
}
