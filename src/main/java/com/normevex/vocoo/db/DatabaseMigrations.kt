/*
 * Holds Room Migration objects for the users table, exposed through getters so AppDatabase can
 * pass them to its builder.
 */
package com.normevex.vocoo.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DatabaseMigrations {
    // 版本 1 到 2
    private val MIGRATION_1_2 = object : Migration(1, 2) {
        // Existing rows get NULL in new_field, since the added TEXT column has no default.
        override fun migrate(database: SupportSQLiteDatabase) {
            // 添加一个新字段
            database.execSQL("ALTER TABLE users ADD COLUMN new_field TEXT")
        }
    }

    // 版本 2 到 3：无结构变更
    private val MIGRATION_2_3 = object : Migration(2, 3) {
        // The empty body moves the version forward without touching any data.
        override fun migrate(database: SupportSQLiteDatabase) {
        }
    }

    fun getMigration1To2(): Migration = MIGRATION_1_2
    fun getMigration2To3(): Migration = MIGRATION_2_3
}
