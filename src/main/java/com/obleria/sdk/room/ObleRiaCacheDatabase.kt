/*
 * Lazily builds one process-wide Room database for CacheEntry rows in the file
 * obleria-cache-database and hands out its cache DAO.
 */
package com.obleria.sdk.room

import android.content.Context
import app.adcache.ObleRiaCacheDao
import app.adcache.CacheEntry
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [CacheEntry::class], version = 5, exportSchema = false)
abstract class ObleRiaCacheDatabase : RoomDatabase() {
    abstract fun obleRiaCacheDao(): ObleRiaCacheDao

    companion object {
        private var instance: ObleRiaCacheDatabase? = null

        @Synchronized
        fun getDatabase(context: Context): ObleRiaCacheDatabase {
            if (instance == null) {
                synchronized(ObleRiaCacheDatabase::class) {
                    // On a version change with no migration, destructive fallback wipes cached
                    // entries rather than failing to open the database.
                    instance =
                        Room.databaseBuilder(
                            context.applicationContext,
                            ObleRiaCacheDatabase::class.java,
                            "obleria-cache-database",
                        )
                            .fallbackToDestructiveMigration()
                            .build()
                }
            }
            // The non-null assertion holds because the branch above assigns instance whenever it
            // was null, so this getter can return a non-null type.
            return instance!!
        }
    }
}
