/*
 * Holds the data of one ad in four string fields, each with a getter and a setter. Nothing is
 * checked, so any field stays null until it is set.
 */
package bralalix.bavanpatidarsamaj.model;

/**
 * One advertisement or announcement: picture URL, text, time and who placed it.
 */
public class Ads {

    /**
     * SliderAdapter loads this value as the picture of each slider page.
     */
    private String image;
    private String content;
    private String add_time;
    private String ad_by;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getAd_by() {
        return ad_by;
    }

    public void setAd_by(String ad_by) {
        this.ad_by = ad_by;
    }
}
