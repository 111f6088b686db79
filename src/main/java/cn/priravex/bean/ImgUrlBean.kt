/*
 * Pairs an image name with its URL; both are mutable, nullable and default to empty strings.
 */
package cn.priravex.bean

data class ImgUrlBean(var imgName: String? = "", var imgUrl: String? = "")
