/*
 * Mutable recipe entry whose defaults let it be built with no arguments.
 */
package cn.priravex.bean

data class Recipes(
    var calorie: Int = 0,
    var dishName: String = "",
    var images: MutableList<String> = mutableListOf(),
    var quantityDesc: String = "",
    var unit: String = "",
    var images2: String? = "",
    var type: Int = 0
)
