package com.ys.module.mine.repository

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.zm.common.Kue
import data.UserInfoEntity
import java.util.WeakHashMap

/** The app's local database "mine.db", holding the user table; called the way a Room database is. */
class UserDatabaseHelper private constructor(context: Context) : SQLiteOpenHelper(context, "mine.db", null, 1) {

    private val dao = UserInfoDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE user_info (id INTEGER PRIMARY KEY, nickname TEXT, phone TEXT, invite_code TEXT, token TEXT, state INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun getUserDatabase(): UserDatabaseHelper = this

    fun userInfoDao(): UserInfoDao = dao

    companion object {
        private val helpers = WeakHashMap<Context, UserDatabaseHelper>()

        /** One helper per application context. */
        fun getInstance(): UserDatabaseHelper = synchronized(helpers) {
            helpers.getOrPut(Kue.kue) { UserDatabaseHelper(Kue.kue) }
        }
    }
}

/** The user table: the row kept is the user signed in on this device. */
class UserInfoDao(private val helper: SQLiteOpenHelper) {

    fun getOnlineUser(): UserInfoEntity? =
        helper.readableDatabase.query("user_info", null, null, null, null, null, null, "1").use { c ->
            if (!c.moveToFirst()) return null
            UserInfoEntity().apply {
                id = c.getInt(c.getColumnIndexOrThrow("id"))
                nickname = c.getString(c.getColumnIndexOrThrow("nickname"))
                phone = c.getString(c.getColumnIndexOrThrow("phone"))
                invite_code = c.getString(c.getColumnIndexOrThrow("invite_code"))
                token = c.getString(c.getColumnIndexOrThrow("token"))
                state = c.getInt(c.getColumnIndexOrThrow("state"))
            }
        }

    fun deleteAll() {
        helper.writableDatabase.delete("user_info", null, null)
    }

    /** Inserts the user, replacing the row of the same id. */
    fun insert(user: UserInfoEntity) {
        val values = ContentValues().apply {
            put("id", user.id)
            put("nickname", user.nickname)
            put("phone", user.phone)
            put("invite_code", user.invite_code)
            put("token", user.token)
            put("state", user.state)
        }
        helper.writableDatabase.insertWithOnConflict("user_info", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }
}
