/*
 * A Room table row holding the user record that HomeDao inserts, reads, updates and deletes, keyed
 * by id.
 */
package cn.priravex.net.kt.db.entity

import androidx.room.Entity

@Entity(primaryKeys = ["id"])
data class UserBean(
    val courseId: Int,
    val id: Int,
    val name: String,
    val order: Int,
    val parentChapterId: Int,
    val userControlSetTop: Boolean,
    val visible: Int
)
