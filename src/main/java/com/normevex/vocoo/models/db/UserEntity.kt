package com.normevex.vocoo.models.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A user who logged in on this device. One row per uid; currentUser marks the one logged in now.
 */
@Entity(tableName = "users")
class UserEntity {
    @PrimaryKey
    @ColumnInfo(name = "user_id")
    var userId: Long = 0

    var nickname: String? = null
    var avatar: String? = null
    var gender: Int = 0
    var birthday: String? = null
    var intro: String? = null

    @ColumnInfo(name = "current_user")
    var currentUser: Boolean = false

    /** Epoch milliseconds of the last login. */
    @ColumnInfo(name = "last_login_time")
    var lastLoginTime: Long = 0
}
