package cn.priravex.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Answer of /v1/application/init: the upgrade offer and the splash images. Cached by Room as
 * the single row of init_data_t (the converters keep the two beans as JSON).
 */
@Entity(tableName = "init_data_t")
data class InitBean(
    @PrimaryKey var id: Int = 0,
    var upgrade: UpgradeBean? = null,
    var start_imgs: StartImgsBean? = null
)
