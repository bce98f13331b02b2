/*
 * Each of the four tables gets the same three calls: an observed select-all, a delete-all and a
 * bulk insert that replaces rows by key. Refreshing a list means deleting and then inserting in
 * two separate calls, not one transaction, so an observer may see the empty table in between.
 */
package com.alvania.base.room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.alvania.base.model.DrivevpnCountryNodeModel;
import com.alvania.base.model.DrivevpnProtocolModel;
import com.alvania.base.model.FlowF1CardModel;
import com.alvania.base.model.GoogleProductDrivevpnModel;

import java.util.List;

/**
 * Local copies of the server lists. Reads are observed; writes run on the calling thread.
 */
@Dao
public interface ServerDao {
    @Query("SELECT * FROM country_node")
    LiveData<List<DrivevpnCountryNodeModel>> loadFastServerList();

    /**
     * Emits null while no row has that appNodeId; if several do, LIMIT 1 without ORDER BY takes
     * any one of them.
     */
    @Query("SELECT * FROM country_node WHERE appNodeId = :id LIMIT 1")
    LiveData<DrivevpnCountryNodeModel> getServer(int id);

    @Query("DELETE FROM country_node")
    void deleteAll();

    /**
     * Rows are matched on webId, so a repeated node overwrites the stored one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<DrivevpnCountryNodeModel> servers);

    @Query("SELECT * FROM google_product")
    LiveData<List<GoogleProductDrivevpnModel>> faseProductList();

    @Query("DELETE FROM google_product")
    void deleteAllProduct();

    /**
     * Rows are matched on thirdPartyId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertProduct(List<GoogleProductDrivevpnModel> products);

    @Query("SELECT * FROM flow_card")
    LiveData<List<FlowF1CardModel>> getFlowData();

    @Query("DELETE FROM flow_card")
    void deleteFlow();

    /**
     * Rows are matched on cardId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertFlow(List<FlowF1CardModel> cards);

    @Query("SELECT * FROM protocol")
    LiveData<List<DrivevpnProtocolModel>> getProtocolList();

    @Query("DELETE FROM protocol")
    void deleteAllProtocol();

    /**
     * Rows are matched on protocolId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertProtocolList(List<DrivevpnProtocolModel> protocols);
}
