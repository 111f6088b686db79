package cn.priravex.bean

import cn.priravex.bean.healthclass.HealthTypeInfo

import java.util.ArrayList

/**
 *  二级分类列表
 */
data class SubCategoryListBean(var subCategoryList:ArrayList<HealthTypeInfo> , var subTotal:Int)
