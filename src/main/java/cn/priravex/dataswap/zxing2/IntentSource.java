/*
 * Four tags for where a scan came from, including NONE.
 */
package cn.priravex.dataswap.zxing2;

/**
 * 标识本次解码为结果的扫码图片来源
 */
enum IntentSource {
	NATIVE_APP_INTENT,
	PRODUCT_SEARCH_LINK,
	ZXING_LINK,
	NONE
}
