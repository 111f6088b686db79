package cn.priravex.bean;

/**
 * The user's relation with a health manager (the private-chat group relation). Nothing reads its
 * fields yet; the reply is only parsed.
 */
public class ImUserRelationWithManagerBean {
}
