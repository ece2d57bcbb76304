/*
 * Lazily builds one process-wide Room database that stores ActionLogEntity rows in the file
 * log-database, and exposes its DAO for access.
 */
package com.obleria.sdk.room

import android.content.Context
import app.adcache.ActionLogDao
import app.adcache.ActionLogEntity
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [ActionLogEntity::class], version = 3, exportSchema = false)
abstract class ActionLogDatabase : RoomDatabase() {
    abstract fun actionLogDao(): ActionLogDao

    companion object {
        private var instance: ActionLogDatabase? = null

        @Synchronized
        fun getDatabase(context: Context): ActionLogDatabase? {
            if (instance == null) {
                synchronized(ActionLogDatabase::class) {
                    // The application context keeps the stored singleton from holding an Activity,
                    // and destructive fallback drops and recreates tables when the schema version
                    // changes without a migration, losing stored logs.
                    instance =
                        Room.databaseBuilder(
                            context.applicationContext,
                            ActionLogDatabase::class.java,
                            "log-database",
                        )
                            .fallbackToDestructiveMigration()
                            .build()
                }
            }
            return instance
        }
    }
}
