/*
 * Holds one home-page banner entry: the image address and the diet article id it refers to. It has
 * plain getters and setters and a toString that prints both fields for logging.
 */
package cn.priravex.diet.bean.home;

/**
 * Description ：饮食模块FragmentHome中banner的实体类。
 */
public class BannerBean{
    private String img_url;//图片地址
    private int diet_article_id;//帖子id

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getDiet_article_id() {
        return diet_article_id;
    }

    public void setDiet_article_id(int diet_article_id) {
        this.diet_article_id = diet_article_id;
    }

    @Override
    public String toString() {
        return "BannerBean{" +
                "img_url='" + img_url + '\'' +
                ", diet_article_id=" + diet_article_id +
                '}';
    }
}
