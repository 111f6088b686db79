/*
 * Plain holder pairing a numeric category id with its title, on the empty VO base.
 */
package cn.priravex.bean.healthclass.news;

import cn.priravex.bean.healthclass.VO;

public class NewsCategorysVo extends VO {

    /**
     * id : 1
     * title : 推荐
     */

    public int id;
    public String title;
}
