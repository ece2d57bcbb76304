/*
 * Keeps one shared Room database for recent searches, home tabs and keyword items, at schema
 * version 5. getOrCreateDatabase must run first, with a Context, to build the instance;
 * requireDatabase then returns it without a Context or throws. The migrations step the schema one
 * version at a time from 1 up to 5. A version with no migration path, or a downgrade, is handled
 * by dropping and recreating the tables, which loses stored rows.
 */
package com.cylevo.dotcom.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.home.MainHomeTabEntity
import home.SearchHistoryDao
import app.home.HomeTabDao
import app.search.dao.KeywordItem
import app.search.dao.RecentSearchDao
import search.history.RecentSearchEntity

@Database(
    entities = [RecentSearchEntity::class, MainHomeTabEntity::class, KeywordItem::class],
    version = 5,
    exportSchema = false
)
abstract class HanaDatabase : RoomDatabase() {
    abstract fun getHomeTabDao(): SearchHistoryDao
    abstract fun getHomeDao(): HomeTabDao
    abstract fun getRecentSearchDao(): RecentSearchDao

    companion object {
        @Volatile
        private var instance: HanaDatabase? = null
        private val lock = Any()

        /**
         * Throws if getOrCreateDatabase has not yet run in this process, so callers without a
         * Context depend on that call order.
         */
        fun requireDatabase(): HanaDatabase {
            if (instance == null) throw Exception("HanaDatabase not initialized!!!!")
            return instance!!
        }

        fun getOrCreateDatabase(context: Context): HanaDatabase? {
            // The lock lets concurrent first callers build only one Room instance; later calls
            // return that same object whatever Context they pass.
            synchronized(lock) {
                if (instance == null) {
                    // Room chains the migrations in order: a version 2 install runs 2→3, 3→4 and
                    // then 4→5.
                    instance = Room.databaseBuilder(context, HanaDatabase::class.java, "hana-db")
                        .addMigrations(migration1To2)
                        .addMigrations(migration2To3)
                        .addMigrations(migration3To4)
                        .addMigrations(migration4To5)
                        .fallbackToDestructiveMigration(true)
                        .fallbackToDestructiveMigrationOnDowngrade(true)
                        .build()
                }
                return instance
            }
        }

        private val migration1To2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS main_home (
                        tabId INTEGER PRIMARY KEY NOT NULL,
                        containers TEXT,
                        version INTEGER NOT NULL
                    )
                """.trimIndent()
                )
            }
        }

        private val migration2To3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The old main_home table and its cached rows are discarded, and the replacement
                // table stores a data column in place of containers.
                database.execSQL(
                    """
                    DROP TABLE IF EXISTS main_home
                    """.trimIndent()
                )
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS main_home_tab_table (
                        tabId INTEGER PRIMARY KEY NOT NULL,
                        data TEXT,
                        version INTEGER NOT NULL
                    )
                """.trimIndent()
                )
            }
        }

        private val migration3To4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS openchat_recent_search (
                        keyword TEXT PRIMARY KEY NOT NULL,
                        date INTEGER NOT NULL
                    )
                """.trimIndent()
                )
            }
        }
        private val migration4To5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Renaming keeps the existing recent-search rows under the new table name instead
                // of recreating the table empty.
                database.execSQL(
                    """
                    ALTER TABLE RecentlySearch RENAME TO search_home_recent_search
                """.trimIndent()
                )
            }
        }
    }
}
