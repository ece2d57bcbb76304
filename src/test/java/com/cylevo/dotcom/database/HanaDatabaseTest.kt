package com.cylevo.dotcom.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.search.dao.KeywordItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HanaDatabaseTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    @After
    fun forgetSingleton() {
        // getOrCreateDatabase keeps its first instance for the process; each test starts without one
        val field = HanaDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as HanaDatabase?)?.close()
        // Nulling the static field after closing it makes the next getOrCreateDatabase call build
        // a new instance instead of handing back the closed one.
        field.set(null, null)
        // Removing the file stops a schema already migrated by one test from becoming the starting
        // point of the next.
        context.deleteDatabase("hana-db")
    }

    @Test
    fun version1DatabaseIsMigratedStepByStepToVersion5() {
        // version 1 as Room made it: only the search home's recent searches, under their old table name
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("hana-db").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE IF NOT EXISTS `RecentlySearch` (`keyword` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`keyword`))")
            it.execSQL("INSERT INTO RecentlySearch (keyword, timestamp) VALUES ('jeju', 1000)")
            // Setting user_version to 1 makes Room see an old database and run its migration chain
            // instead of creating the schema from scratch.
            it.version = 1
        }

        // Asking for the writable database is what makes Room open the file, so every migration
        // has run before the first assertion.
        val db = HanaDatabase.getOrCreateDatabase(context)!!.openHelper.writableDatabase

        assertEquals(5, db.version)
        // The query leaves out Android's and Room's bookkeeping tables and SQLite's internal ones,
        // and sorts by name so the order is fixed.
        assertEquals(
            listOf("main_home_tab_table", "openchat_recent_search", "search_home_recent_search"),
            db.strings("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'room_master_table') AND name NOT LIKE 'sqlite%' ORDER BY name")
        )
        assertEquals(listOf("keyword", "timestamp"), db.strings("SELECT name FROM pragma_table_info('search_home_recent_search')"))
        assertEquals(listOf("tabId", "data", "version"), db.strings("SELECT name FROM pragma_table_info('main_home_tab_table')"))
        assertEquals(listOf("keyword", "date"), db.strings("SELECT name FROM pragma_table_info('openchat_recent_search')"))
        // the rename in 4 -> 5 keeps the rows
        assertEquals(listOf("jeju|1000"), db.strings("SELECT keyword || '|' || timestamp FROM search_home_recent_search"))
    }

    @Test
    fun recentSearchDaoListsNewestFirstAndDeletes() {
        // allowMainThreadQueries lets the blocking DAO calls run directly on the test thread.
        val database = Room.inMemoryDatabaseBuilder(context, HanaDatabase::class.java).allowMainThreadQueries().build()
        try {
            val dao = database.getRecentSearchDao()
            listOf("seoul" to 1L, "busan" to 3L, "jeju" to 2L).forEach { (keyword, date) ->
                dao.insert(KeywordItem(keyword).apply { this.date = date })
            }
            // a keyword searched again replaces its row
            dao.insert(KeywordItem("seoul").apply { date = 4L })
            // Rows come back by date, newest first: seoul 4, busan 3, jeju 2.
            assertEquals(listOf("seoul", "busan", "jeju"), runBlocking { dao.getRecent().first() }.map { it.keyword })

            dao.delete(KeywordItem("busan"))
            assertEquals(listOf("seoul", "jeju"), runBlocking { dao.getRecent().first() }.map { it.keyword })

            (5L..10L).forEach { dao.insert(KeywordItem("k$it").apply { date = it }) }
            // Before this call there are eight rows: seoul 4, jeju 2 and k5 to k10 dated 5 to 10.
            // Keeping the five newest leaves k10 down to k6, so seoul, jeju and k5 are removed.
            dao.deleteOld()
            assertEquals(listOf("k10", "k9", "k8", "k7", "k6"), runBlocking { dao.getRecent().first() }.map { it.keyword })
            // Counting the table directly shows that the five rows are all that is stored, not
            // just what getRecent returns.
            assertEquals(5, database.openHelper.readableDatabase.strings("SELECT keyword FROM openchat_recent_search").size)

            dao.deleteAll()
            assertEquals(emptyList<KeywordItem>(), runBlocking { dao.getRecent().first() })
        } finally {
            database.close()
        }
    }

    private fun androidx.sqlite.db.SupportSQLiteDatabase.strings(sql: String): List<String> =
        query(sql).use { cursor -> buildList { while (cursor.moveToNext()) add(cursor.getString(0)) } }
}
