package com.alvania.base.room

import com.android.support.SupportApplication

/**
 * Holds the one app database, opened on first use. Callers write from the main thread, so that is
 * allowed.
 */
class Room {
    companion object {
        val db: DriveDatabase by lazy {
            androidx.room.Room.databaseBuilder(SupportApplication.getApplication()!!, DriveDatabase::class.java, "drive_vpn.db")
                .allowMainThreadQueries()
                .build()
        }
    }
}
