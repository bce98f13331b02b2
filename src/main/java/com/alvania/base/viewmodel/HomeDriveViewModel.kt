/*
 * Exposes the app's server requests and local database queries to screens through one ViewModel.
 * Each request method gets a LiveData from the repository singleton and attaches it to the
 * matching MediatorLiveData field. That field's observer copies every emitted Resource into the
 * field, so a screen observes the field first and then calls the method. The database methods
 * return the DAO's result directly and touch no field. No method removes a source, so sources from
 * earlier calls stay attached and keep forwarding anything they emit later into the same field.
 */
package com.alvania.base.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import com.alvania.base.http.Resource
import com.alvania.base.model.Address
import com.alvania.base.model.BlankDriveVpnModel
import com.alvania.base.model.DrivevpnCountryNodeModel
import com.alvania.base.model.DrivevpnCreateApiOrderModel
import com.alvania.base.model.DrivevpnPayDataModel
import com.alvania.base.model.DrivevpnProtocolModel
import com.alvania.base.model.DrivevpnReportUserBehaviorModel
import com.alvania.base.model.DrivevpnServerListModel
import com.alvania.base.model.DrivevpnUserInfoModel
import com.alvania.base.model.EmailLoginDrivevpnModel
import com.alvania.base.model.EmailRegisterDrivevpnModel
import com.alvania.base.model.FlowDetailListModel
import com.alvania.base.model.FlowDetailModel
import com.alvania.base.model.FlowRemainModel
import com.alvania.base.model.GoogleProductDrivevpnModel
import com.alvania.base.model.NodeDataDrivevpnModel
import com.alvania.base.repository.RequrstDriveRepository
import com.alvania.base.room.Room
import com.alvania.base.settings.AppDriveSettings

class HomeDriveViewModel :ViewModel() {
    /**
     * Each field holds the latest Resource from whichever of its sources emitted last.
     * MediatorLiveData only observes its sources while the field itself has an active observer, so
     * emissions are forwarded only once a screen is observing.
     */
    val getTokenData = MediatorLiveData<Resource<EmailLoginDrivevpnModel>>()
    val getAddressData = MediatorLiveData<Resource<Address>>()
    val getPayProductData = MediatorLiveData<Resource<List<GoogleProductDrivevpnModel>>>()
    val getServiceListData = MediatorLiveData<Resource<DrivevpnServerListModel>>()
    val getPayResultData = MediatorLiveData<Resource<DrivevpnPayDataModel>>()
    val reportSelectServiceData = MediatorLiveData<Resource<NodeDataDrivevpnModel>>()
    val emailSignOutData = MediatorLiveData<Resource<BlankDriveVpnModel>>()
    val emailRegisterData = MediatorLiveData<Resource<EmailRegisterDrivevpnModel>>()
    val emailLoginData = MediatorLiveData<Resource<EmailRegisterDrivevpnModel>>()
    val userinfoData = MediatorLiveData<Resource<DrivevpnUserInfoModel>>()
    val disConnectData = MediatorLiveData<Resource<BlankDriveVpnModel>>()
    val protocaleData = MediatorLiveData<Resource<List<DrivevpnProtocolModel>>>()
    val selectProtocalData = MediatorLiveData<Resource<BlankDriveVpnModel>>()
    val countryServiceData = MediatorLiveData<Resource<List<DrivevpnCountryNodeModel>>>()
    val connectServiceNodeData = MediatorLiveData<Resource<NodeDataDrivevpnModel>>()
    val createApiOrderData = MediatorLiveData<Resource<DrivevpnCreateApiOrderModel>>()
    val cancelOrderData = MediatorLiveData<Resource<BlankDriveVpnModel>>()
    val wgConSuccessData = MediatorLiveData<Resource<BlankDriveVpnModel>>()
    val reportUserBehaviorData = MediatorLiveData<Resource<BlankDriveVpnModel>>()
    val flowDetailData = MediatorLiveData<Resource<FlowDetailListModel>>()
    val flowReceiveData = MediatorLiveData<Resource<FlowDetailModel>>()
    val userFlowRemainData = MediatorLiveData<Resource<FlowRemainModel>>()
    val fcmTokenData = MediatorLiveData<Resource<BlankDriveVpnModel>>()

    /**
     * appsflyeruid may be null and is passed to the repository unchanged, while adid must be
     * non-null.
     */
    fun getTokenInfo(adid: String,appsflyeruid: String?) {
        getTokenData.addSource(RequrstDriveRepository.instant.getWe007UserTokenInfo(adid,appsflyeruid)) {
            // MediatorLiveData calls this observer on the main thread, so assigning value directly
            // is allowed here; the same holds for every other request method below.
            getTokenData.value = it
        }
    }

    fun getAddressInfo() {
        getAddressData.addSource(RequrstDriveRepository.instant.getWe007UserAddressInfo()) {
            getAddressData.value = it
        }
    }

    fun getPayProductList() {
        getPayProductData.addSource(RequrstDriveRepository.instant.getPayWe007UserProductList()) {
            getPayProductData.value = it
        }
    }

    /**
     * Reads straight from the local database. Unlike the request methods, nothing is posted to a
     * field, so the caller must consume the returned value itself.
     */
    fun loadFastProductList() = Room.db.serverDao.faseProductList()

    /**
     * The id goes to the DAO as is, so what an unknown id yields is decided by the DAO, not here.
     */
    fun getSelectServer(id: Int) = Room.db.serverDao.getServer(id)

    fun loadFastServerList() = Room.db.serverDao.loadFastServerList()

    fun getFlowData()= Room.db.serverDao.getFlowData()

    fun loadProtocolList() = Room.db.serverDao.getProtocolList()

    /**
     * AppDriveSettings.userId is read when this method is called, so a user id that changes later
     * does not alter a request already made.
     */
    fun getPayResultInfo(type: String,code: Int,purchase: Any,orderId: String) {
        getPayResultData.addSource(RequrstDriveRepository.instant.getPayWe007UserResultInfo(type,code,purchase,orderId, AppDriveSettings.userId)) {
            getPayResultData.value = it
        }
    }

    /**
     * Register and login both emit EmailRegisterDrivevpnModel but post into separate fields, so an
     * observer of one never sees the other's results.
     */
    fun emailRegister(email: String,password: String,adid: String) {
        emailRegisterData.addSource(RequrstDriveRepository.instant.emailWe007Register(email, password, adid)) {
            emailRegisterData.value = it
        }
    }

    fun emailLogin(email: String,password: String,adid: String) {
        emailLoginData.addSource(RequrstDriveRepository.instant.emailWe007Login(email, password, adid)) {
            emailLoginData.value = it
        }
    }

    /**
     * A null adid is forwarded unchanged to the sign-out request.
     */
    fun emailSignOut(adid:String?) {
        emailSignOutData.addSource(RequrstDriveRepository.instant.emailWe007SignOut(adid)) {
            emailSignOutData.value = it
        }
    }

    fun userInfo() {
        userinfoData.addSource(RequrstDriveRepository.instant.userWe007Info()){
            userinfoData.value = it
        }
    }

    /**
     * All four connection arguments are nullable and forwarded as given, with no check here that
     * any of them is present.
     */
    fun disConnect(nickname: String?,host: String?,port: String?,password: String?) {
        disConnectData.addSource(RequrstDriveRepository.instant.disConnect(nickname,host,port,password)) {
            disConnectData.value = it
        }
    }

    fun protocalList() {
        protocaleData.addSource(RequrstDriveRepository.instant.getProtocalList()) {
            protocaleData.value = it
        }
    }

    /**
     * The protocol id is forwarded without checking it against the list that protocalList loads.
     */
    fun selectProtocal(protocol_id: Int) {
        selectProtocalData.addSource(RequrstDriveRepository.instant.selectProtocal(protocol_id)) {
            selectProtocalData.value = it
        }
    }

    fun getCountryServiceList() {
        countryServiceData.addSource(RequrstDriveRepository.instant.getCountryServiceList()) {
            countryServiceData.value = it
        }
    }

    /**
     * retryTimes is forwarded as given. The ViewModel keeps no retry count, so the caller must
     * track and increase it across calls.
     */
    fun connectServiceNode(app_node_id: Int,smart_type: Int,retryTimes: Int) {
        connectServiceNodeData.addSource(RequrstDriveRepository.instant.connectServerNode(app_node_id,smart_type,retryTimes)) {
            connectServiceNodeData.value = it
        }
    }

    fun createApiOrder() {
        createApiOrderData.addSource(RequrstDriveRepository.instant.createApiOrder()) {
            createApiOrderData.value = it
        }
    }

    /**
     * All three order identifiers may be null and reach the repository unchanged.
     */
    fun cancelOrder(order_id:String?,sku:String?,pay_order_id:String?) {
        cancelOrderData.addSource(RequrstDriveRepository.instant.cancelOrder(order_id, sku, pay_order_id)) {
            cancelOrderData.value = it
        }
    }

    fun wireguardSuccessReport() {
        wgConSuccessData.addSource(RequrstDriveRepository.instant.wireguardConSuccess()) {
            wgConSuccessData.value = it
        }
    }

    /**
     * The whole list goes out in one request. An empty list is still forwarded rather than
     * skipped.
     */
    fun userBehaviorDataReport(dataList: List<DrivevpnReportUserBehaviorModel>) {
        reportUserBehaviorData.addSource(RequrstDriveRepository.instant.reportUserBehaviorDataEvent(dataList)) {
            reportUserBehaviorData.value = it
        }
    }

    fun flowDetail() {
        flowDetailData.addSource(RequrstDriveRepository.instant.flowDetail()) {
            flowDetailData.value = it
        }
    }

    fun flowReceive() {
        flowReceiveData.addSource(RequrstDriveRepository.instant.flowReceive()) {
            flowReceiveData.value = it
        }
    }

    /**
     * Posts into userFlowRemainData, separate from the local flow data that getFlowData reads from
     * the database.
     */
    fun userFlowRemain() {
        userFlowRemainData.addSource(RequrstDriveRepository.instant.userRemainFlow()) {
            userFlowRemainData.value = it
        }
    }

    /**
     * A null token is forwarded as is, so clearing or skipping the update is left to the
     * repository.
     */
    fun updateFcmToken(fcmToken:String?) {
        fcmTokenData.addSource(RequrstDriveRepository.instant.updateFcmToken(fcmToken)) {
            fcmTokenData.value = it
        }
    }
}
