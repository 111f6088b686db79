/*
 * Empty base class with no members; NewsCategorysVo extends it.
 */
package cn.priravex.bean.healthclass;

public class VO {
}
