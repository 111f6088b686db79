/*
 * Integer codes for HealthClassListVo.type, which defaults to TYPE_CLASS_INFO.
 */
package cn.priravex.bean.healthclass

const val TYPE_CLASS_INFO = 2
const val TYPE_CLASS_AD = 3
