/*
 * Gives the app one shared entry point for its server calls, with each method returning a LiveData
 * of Resource for one endpoint. Every method builds an anonymous RemoteOnlyStrategy whose
 * fetchFromRemote hands DrivevpnNetManager.instance two things: a launcher carrying that
 * endpoint's arguments, and a DataWatcher wrapping the strategy's Follower. The caller receives
 * the strategy's asLiveData, so results reach it through the Follower and DataWatcher rather than
 * as return values. The repository holds no state of its own; each call creates a fresh strategy
 * and, once fetchFromRemote runs, a fresh launcher.
 */
package com.alvania.base.repository

import androidx.lifecycle.LiveData
import com.alvania.base.http.DataWatcher
import com.alvania.base.http.Follower
import com.alvania.base.http.RemoteOnlyStrategy
import com.alvania.base.http.net.DrivevpnNetManager
import com.alvania.base.launcher.AddressDrivetInfoLauncher
import com.alvania.base.launcher.CancelDriveOrderLauncher
import com.alvania.base.launcher.ConnectDriveNodeLauncher
import com.alvania.base.launcher.DriveCreateApiOrderLauncher
import com.alvania.base.launcher.DriveDisconnectVpnLauncher
import com.alvania.base.launcher.DriveHomePageLauncher
import com.alvania.base.launcher.DrivePayProductLauncher
import com.alvania.base.launcher.DrivePayResultLauncher
import com.alvania.base.launcher.DriveProtocalListLauncher
import com.alvania.base.launcher.DriveReportUserBehaviorLauncher
import com.alvania.base.launcher.DriveSelectProtocalLauncher
import com.alvania.base.launcher.DriveServiceCountryLauncher
import com.alvania.base.launcher.DriveSignOutEmailLauncher
import com.alvania.base.launcher.DriveUserInfoLauncher
import com.alvania.base.launcher.DriveWgConSuccessLauncher
import com.alvania.base.launcher.EmailDriveLoginLauncher
import com.alvania.base.launcher.EmailDriveRegisterLauncher
import com.alvania.base.launcher.F1FcmTokenLauncher
import com.alvania.base.launcher.F1FlowDetailLauncher
import com.alvania.base.launcher.F1FlowReceiveLauncher
import com.alvania.base.launcher.F1FlowRemainLauncher
import com.alvania.base.http.Resource
import com.alvania.base.model.Address
import com.alvania.base.model.BlankDriveVpnModel
import com.alvania.base.model.DrivevpnCountryNodeModel
import com.alvania.base.model.DrivevpnCreateApiOrderModel
import com.alvania.base.model.DrivevpnPayDataModel
import com.alvania.base.model.DrivevpnProtocolModel
import com.alvania.base.model.DrivevpnReportUserBehaviorModel
import com.alvania.base.model.DrivevpnUserInfoModel
import com.alvania.base.model.EmailLoginDrivevpnModel
import com.alvania.base.model.EmailRegisterDrivevpnModel
import com.alvania.base.model.FlowDetailListModel
import com.alvania.base.model.FlowDetailModel
import com.alvania.base.model.FlowRemainModel
import com.alvania.base.model.GoogleProductDrivevpnModel
import com.alvania.base.model.NodeDataDrivevpnModel

/**
 * The private constructor leaves the companion's instant as the only way to obtain this class.
 */
class RequrstDriveRepository private constructor() {
	companion object {
		/**
		 * SYNCHRONIZED lazy means concurrent first accesses still create exactly one instance, and
		 * every later read returns that same object.
		 */
		val instant: RequrstDriveRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
			RequrstDriveRepository()
		}
	}
	
	/**
	 * Sends adid and the nullable appsflyeruid through DriveHomePageLauncher using request5Retry
	 * rather than request. Six methods here use request5Retry: this one, the product list,
	 * register, login, user info and the country list.
	 */
	fun getWe007UserTokenInfo(adid: String,appsflyeruid:String?): LiveData<Resource<EmailLoginDrivevpnModel>> {
		return object :
			RemoteOnlyStrategy<EmailLoginDrivevpnModel>() {
			/**
			 * The launcher is constructed inside this override, not when the outer method runs, so
			 * the captured arguments are read at fetch time. The same pattern holds in every
			 * method below.
			 */
			override fun fetchFromRemote(follower: Follower<EmailLoginDrivevpnModel>) {
				DrivevpnNetManager.instance
					.request5Retry(DriveHomePageLauncher(adid,appsflyeruid), DataWatcher(follower))
			}
		}.asLiveData()
	}
	
	fun getWe007UserAddressInfo(): LiveData<Resource<Address>> {
		return object :
			RemoteOnlyStrategy<Address>() {
			override fun fetchFromRemote(follower: Follower<Address>) {
				DrivevpnNetManager.instance
					.request(AddressDrivetInfoLauncher(), DataWatcher(follower))
			}
		}.asLiveData()
	}
	
	/**
	 * Takes no arguments, so repeated calls differ only in when their fetch runs. The whole list
	 * arrives inside a single Resource.
	 */
	fun getPayWe007UserProductList(): LiveData<Resource<List<GoogleProductDrivevpnModel>>> {
		return object :
			RemoteOnlyStrategy<List<GoogleProductDrivevpnModel>>() {
			override fun fetchFromRemote(follower: Follower<List<GoogleProductDrivevpnModel>>) {
				DrivevpnNetManager.instance
					.request5Retry(DrivePayProductLauncher(), DataWatcher(follower))
			}
		}.asLiveData()
	}
	
	/**
	 * Because purchase is typed Any, this repository places no constraint on the purchase object.
	 * All five values go unchanged into DrivePayResultLauncher, and it is sent with plain request
	 * rather than request5Retry.
	 */
	fun getPayWe007UserResultInfo(type:String,code:Int,purchase:Any,orderId:String,userId:String): LiveData<Resource<DrivevpnPayDataModel>> {
		return object :
			RemoteOnlyStrategy<DrivevpnPayDataModel>() {
			override fun fetchFromRemote(follower: Follower<DrivevpnPayDataModel>) {
				DrivevpnNetManager.instance
					.request(DrivePayResultLauncher(type,code,purchase,orderId,userId), DataWatcher(follower))
			}
		}.asLiveData()
	}
	
	/**
	 * Unlike emailWe007Login, adid here is non-null, so callers must supply one before
	 * registering.
	 */
	fun emailWe007Register(
		email: String,
		password: String,
		adid: String
	): LiveData<Resource<EmailRegisterDrivevpnModel>> {
		return object :
			RemoteOnlyStrategy<EmailRegisterDrivevpnModel>() {
			override fun fetchFromRemote(follower: Follower<EmailRegisterDrivevpnModel>) {
				DrivevpnNetManager.instance.request5Retry(
					EmailDriveRegisterLauncher(email, password, adid),
					DataWatcher(follower)
				)
			}
		}.asLiveData()
	}
	
	/**
	 * adid may be null and is forwarded as is. The result type is EmailRegisterDrivevpnModel, the
	 * same type emailWe007Register produces, so both flows can be observed with one handler shape.
	 */
	fun emailWe007Login(
		email: String,
		password: String,
		adid: String?
	): LiveData<Resource<EmailRegisterDrivevpnModel>> {
		return object :
			RemoteOnlyStrategy<EmailRegisterDrivevpnModel>() {
			override fun fetchFromRemote(follower: Follower<EmailRegisterDrivevpnModel>) {
				DrivevpnNetManager.instance
					.request5Retry(EmailDriveLoginLauncher(email, password, adid), DataWatcher(follower))
			}
		}.asLiveData()
	}
	
	/**
	 * Shares the BlankDriveVpnModel result type with disConnect, selectProtocal, cancelOrder,
	 * wireguardConSuccess, reportUserBehaviorDataEvent and updateFcmToken. An observer can
	 * therefore tell these calls apart only by which LiveData it holds.
	 */
	fun emailWe007SignOut(
		adid: String?
	): LiveData<Resource<BlankDriveVpnModel>> {
		return object :
			RemoteOnlyStrategy<BlankDriveVpnModel>() {
			override fun fetchFromRemote(follower: Follower<BlankDriveVpnModel>) {
				DrivevpnNetManager.instance.request(
					DriveSignOutEmailLauncher(adid),
					DataWatcher(follower)
				)
			}
		}.asLiveData()
	}
	
	fun userWe007Info(): LiveData<Resource<DrivevpnUserInfoModel>> {
		return object :
			RemoteOnlyStrategy<DrivevpnUserInfoModel>() {
			override fun fetchFromRemote(follower: Follower<DrivevpnUserInfoModel>) {
				DrivevpnNetManager.instance
					.request5Retry(DriveUserInfoLauncher(), DataWatcher(follower))
			}
		}.asLiveData()
	}
	
	/**
	 * All four connection fields are nullable strings, port included, and they go to
	 * DriveDisconnectVpnLauncher without checks or conversion.
	 */
	fun disConnect(nickname:String?,host:String?,port:String?,password:String?): LiveData<Resource<BlankDriveVpnModel>> {
		return object :
			RemoteOnlyStrategy<BlankDriveVpnModel>() {
			override fun fetchFromRemote(follower: Follower<BlankDriveVpnModel>) {
				DrivevpnNetManager.instance
					.request(DriveDisconnectVpnLauncher(nickname,host,port,password), DataWatcher(follower))
			}
		}.asLiveData()
	}
	fun getProtocalList(): LiveData<Resource<List<DrivevpnProtocolModel>>> {
		return object :
			RemoteOnlyStrategy<List<DrivevpnProtocolModel>>() {
			override fun fetchFromRemote(follower: Follower<List<DrivevpnProtocolModel>>) {
				DrivevpnNetManager.instance
					.request(DriveProtocalListLauncher(), DataWatcher(follower))
			}
		}.asLiveData()
	}
	
	/**
	 * protocol_id may be null, and nothing checks it here, so a null id reaches
	 * DriveSelectProtocalLauncher unchanged.
	 */
	fun selectProtocal(protocol_id: Int?): LiveData<Resource<BlankDriveVpnModel>> {
		return object :
			RemoteOnlyStrategy<BlankDriveVpnModel>() {
			override fun fetchFromRemote(follower: Follower<BlankDriveVpnModel>) {
				DrivevpnNetManager.instance
					.request(DriveSelectProtocalLauncher(protocol_id), DataWatcher(follower))
			}
		}.asLiveData()
	}
	
	fun getCountryServiceList(): LiveData<Resource<List<DrivevpnCountryNodeModel>>> {
		return object :
			RemoteOnlyStrategy<List<DrivevpnCountryNodeModel>>() {
			override fun fetchFromRemote(follower: Follower<List<DrivevpnCountryNodeModel>>) {
				DrivevpnNetManager.instance
					.request5Retry(DriveServiceCountryLauncher(), DataWatcher(follower))
			}
		}.asLiveData()
	}
	
	/**
	 * retryTimes is only passed into ConnectDriveNodeLauncher as data. This method itself sends
	 * through request, not request5Retry, and runs no retry loop of its own.
	 */
	fun connectServerNode(app_node_id:Int,smart_type:Int,retryTimes:Int): LiveData<Resource<NodeDataDrivevpnModel>> {
		return object :
			RemoteOnlyStrategy<NodeDataDrivevpnModel>() {
			override fun fetchFromRemote(follower: Follower<NodeDataDrivevpnModel>) {
				DrivevpnNetManager.instance
					.request(ConnectDriveNodeLauncher(app_node_id,smart_type,retryTimes), DataWatcher(follower))
			}
		}.asLiveData()
	}
	
	fun createApiOrder(): LiveData<Resource<DrivevpnCreateApiOrderModel>> {
		return object :
			RemoteOnlyStrategy<DrivevpnCreateApiOrderModel>() {
			override fun fetchFromRemote(follower: Follower<DrivevpnCreateApiOrderModel>) {
				DrivevpnNetManager.instance
					.request(DriveCreateApiOrderLauncher(), DataWatcher(follower))
			}
		}.asLiveData()
	}
	
	/**
	 * All three order identifiers may be null. They are forwarded together in the order order_id,
	 * sku, pay_order_id.
	 */
	fun cancelOrder(order_id:String?,sku:String?,pay_order_id:String?): LiveData<Resource<BlankDriveVpnModel>> {
		return object :
			RemoteOnlyStrategy<BlankDriveVpnModel>() {
			override fun fetchFromRemote(follower: Follower<BlankDriveVpnModel>) {
				DrivevpnNetManager.instance
					.request(CancelDriveOrderLauncher(order_id,sku,pay_order_id), DataWatcher(follower))
			}
		}.asLiveData()
	}
	
	fun wireguardConSuccess(): LiveData<Resource<BlankDriveVpnModel>> {
		return object :
			RemoteOnlyStrategy<BlankDriveVpnModel>() {
			override fun fetchFromRemote(follower: Follower<BlankDriveVpnModel>) {
				DrivevpnNetManager.instance
					.request(DriveWgConSuccessLauncher(), DataWatcher(follower))
			}
		}.asLiveData()
	}
	
	/**
	 * The launcher is built at fetch time, so if the list is backed by a mutable collection that
	 * the caller changes after this call, the later contents are what gets sent. Pass a copy if
	 * the contents must stay as they were at call time.
	 */
	fun reportUserBehaviorDataEvent(dataList: List<DrivevpnReportUserBehaviorModel>): LiveData<Resource<BlankDriveVpnModel>> {
		return object :
			RemoteOnlyStrategy<BlankDriveVpnModel>() {
			override fun fetchFromRemote(follower: Follower<BlankDriveVpnModel>) {
				DrivevpnNetManager.instance
					.request(DriveReportUserBehaviorLauncher(dataList), DataWatcher(follower))
			}
		}.asLiveData()
	}
	
	/**
	 * flowDetail, flowReceive and userRemainFlow each take no arguments and return
	 * FlowDetailListModel, FlowDetailModel and FlowRemainModel respectively. flowReceive yields a
	 * single FlowDetailModel, whereas flowDetail yields the list model.
	 */
	fun flowDetail(): LiveData<Resource<FlowDetailListModel>> {
		return object :
			RemoteOnlyStrategy<FlowDetailListModel>() {
			override fun fetchFromRemote(follower: Follower<FlowDetailListModel>) {
				DrivevpnNetManager.instance
					.request(F1FlowDetailLauncher(), DataWatcher(follower))
			}
		}.asLiveData()
	}
	
	fun flowReceive(): LiveData<Resource<FlowDetailModel>> {
		return object :
			RemoteOnlyStrategy<FlowDetailModel>() {
			override fun fetchFromRemote(follower: Follower<FlowDetailModel>) {
				DrivevpnNetManager.instance
					.request(F1FlowReceiveLauncher(), DataWatcher(follower))
			}
		}.asLiveData()
	}
	
	fun userRemainFlow(): LiveData<Resource<FlowRemainModel>> {
		return object :
			RemoteOnlyStrategy<FlowRemainModel>() {
			override fun fetchFromRemote(follower: Follower<FlowRemainModel>) {
				DrivevpnNetManager.instance
					.request(F1FlowRemainLauncher(), DataWatcher(follower))
			}
		}.asLiveData()
	}
	
	/**
	 * fcmToken may be null and is forwarded unchanged to F1FcmTokenLauncher, since a null token is
	 * not filtered here.
	 */
	fun updateFcmToken(fcmToken: String?): LiveData<Resource<BlankDriveVpnModel>> {
		return object :
			RemoteOnlyStrategy<BlankDriveVpnModel>() {
			override fun fetchFromRemote(follower: Follower<BlankDriveVpnModel>) {
				DrivevpnNetManager.instance
					.request(F1FcmTokenLauncher(fcmToken), DataWatcher(follower))
			}
		}.asLiveData()
	}
	
}
