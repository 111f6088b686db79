/*
 * Immutable record with no defaults: every field, including the Comment and the Recipes list, must
 * be given when it is built.
 */
package cn.priravex.bean

data class Record(
    val appId: Long,
    val calorie: Float,
    val clockDate: String,
    val clockTime: String,
    val itemName: String,
    val clockinRecordId: Long,
    val comment: Comment,
    val content: String,
    val images: List<String>,
    val nutritionSchemeItemId: Long,
    val profileId: Long,
    val recipesList: List<Recipes>,
    val recordMethod: Int,
    val taste: List<String>
)
