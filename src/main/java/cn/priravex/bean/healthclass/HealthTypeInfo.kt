/*
 * Immutable value holder for one health category, linked to its parent through parentId.
 */
package cn.priravex.bean.healthclass

data class HealthTypeInfo(
        val categoryLevel: Int,
        val categoryName: String,
        val categoryType: String,
        val id: Long,
        val parentId: Long,
        val subCategoryCount: Int
)
