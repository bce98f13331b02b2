/*
 * Room database of four tables reached through one DAO; Room.kt opens it as drive_vpn.db.
 */
package com.alvania.base.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.alvania.base.model.DrivevpnCountryNodeModel;
import com.alvania.base.model.DrivevpnProtocolModel;
import com.alvania.base.model.FlowF1CardModel;
import com.alvania.base.model.GoogleProductDrivevpnModel;

/**
 * Changing an entity needs a version bump and a migration, or Room fails when it opens an existing
 * file.
 */
@Database(entities = {DrivevpnCountryNodeModel.class, GoogleProductDrivevpnModel.class, FlowF1CardModel.class,
        DrivevpnProtocolModel.class}, version = 1, exportSchema = false)
public abstract class DriveDatabase extends RoomDatabase {
    public abstract ServerDao getServerDao();
}
