package cn.priravex.bean;

/**
 * One of the chat input bar's tools (/im/third/... input active tools). Nothing reads its fields
 * yet; the reply is only parsed.
 */
public class IMInputToolBean {
}
