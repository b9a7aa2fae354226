/*
 * Room queries for the users table, where the current_user column marks the signed-in account, and
 * getCurrentUser returns one flagged row.
 */
package com.normevex.vocoo.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.normevex.vocoo.models.db.UserEntity

@Dao
interface UserDao {
    @Query("SELECT * FROM users WHERE current_user = 1 LIMIT 1")
    fun getCurrentUser(): UserEntity?

    /** Most recent login first. */
    @Query("SELECT * FROM users ORDER BY last_login_time DESC")
    fun getAllUsers(): List<UserEntity>

    /** A user logging in again replaces the stored row; returns its row id. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: UserEntity): Long

    @Update
    fun update(user: UserEntity)

    @Query("UPDATE users SET current_user = 0")
    fun clearCurrentUser()

    /**
     * Sets the flag without clearing other rows. Call clearCurrentUser first to switch accounts;
     * otherwise several rows stay flagged and getCurrentUser returns only one of them.
     */
    @Query("UPDATE users SET current_user = 1 WHERE user_id = :userId")
    fun setCurrentUser(userId: Long)

    @Query("DELETE FROM users WHERE user_id = :userId")
    fun deleteByUserId(userId: Long)
}
