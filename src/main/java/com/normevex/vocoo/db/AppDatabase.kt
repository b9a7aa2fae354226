/*
 * Declares the Room database for UserEntity rows and hands out one shared, lazily built instance
 * that UserRepository uses to reach UserDao.
 */
package com.normevex.vocoo.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.normevex.vocoo.App
import com.normevex.vocoo.db.dao.UserDao
import com.normevex.vocoo.models.db.UserEntity

@Database(entities = [UserEntity::class], version = 1, exportSchema = true)
abstract class AppDatabase : RoomDatabase() {

    abstract fun userDao(): UserDao

    companion object {
        private const val databaseName = "vocoo.db"

        @Volatile
        private var INSTANCE: AppDatabase? = null

        @JvmStatic
        fun getDatabase(): AppDatabase {
            // The volatile read skips the lock once the database is built, and the second check
            // inside synchronized stops two racing first callers from each building one.
            // App.projectContext must already be set, or the !! throws.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    App.projectContext!!.applicationContext,
                    AppDatabase::class.java,
                    databaseName
                )
                    .addMigrations(
                        DatabaseMigrations.getMigration1To2(),
                        DatabaseMigrations.getMigration2To3(),
                    ) // 添加所有迁移
                    .build()
                    .also { INSTANCE = it }
            }
        }
    }
}
