/*
 * Its instances come from Machine.create, and each method only builds a Call, which runs once the
 * machine enqueues or executes it. A launcher picks one method, makes the body with
 * DriveServiceBody and returns that Call. Every path starts with a slash, so Retrofit resolves it
 * against the host of the base URL and drops any path the base URL has. Each return type names the
 * data part of the reply, with list replies typed as List.
 */
package com.alvania.base.service

import com.alvania.base.model.Address
import com.alvania.base.model.BlankDriveVpnModel
import com.alvania.base.model.DrivevpnCountryNodeModel
import com.alvania.base.model.DrivevpnCreateApiOrderModel
import com.alvania.base.model.DrivevpnPayDataModel
import com.alvania.base.model.DrivevpnProtocolModel
import com.alvania.base.model.DrivevpnUserInfoModel
import com.alvania.base.model.EmailLoginDrivevpnModel
import com.alvania.base.model.EmailRegisterDrivevpnModel
import com.alvania.base.model.FlowDetailListModel
import com.alvania.base.model.FlowDetailModel
import com.alvania.base.model.FlowRemainModel
import com.alvania.base.model.GoogleProductDrivevpnModel
import com.alvania.base.model.NodeDataDrivevpnModel
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Every endpoint is a POST of a JSON body and answers {code, msg, data}; the machine hands on data.
 */
interface ServiceDriveApi {

    /**
     * The reply data is EmailLoginDrivevpnModel, carrying an access token, vipStatus, nickname and
     * userId.
     */
    @POST("/api/v1/user/token")
    fun getAouthTokenInfo(@Body body: RequestBody): Call<EmailLoginDrivevpnModel>

    @POST("/api/v1/user/address")
    fun getUserAddressInfo(@Body body: RequestBody): Call<Address>

    /**
     * One of three list endpoints whose item type is also a DriveDatabase entity, so the reply can
     * be stored in its table directly.
     */
    @POST("/api/v1/pay/products")
    fun getGPPayProductInfo(@Body body: RequestBody): Call<List<GoogleProductDrivevpnModel>>

    @POST("/api/v1/pay/result")
    fun getUserGPPayResult(@Body body: RequestBody): Call<DrivevpnPayDataModel>

    @POST("/api/v1/user/email/register")
    fun emailRegister(@Body body: RequestBody): Call<EmailRegisterDrivevpnModel>

    /**
     * Typed like emailRegister, so a login reply has the same fields as a register reply.
     */
    @POST("/api/v1/user/email/login")
    fun emailLogin(@Body body: RequestBody): Call<EmailRegisterDrivevpnModel>

    /**
     * One of seven endpoints typed with the fieldless BlankDriveVpnModel, so their watchers
     * receive no data fields.
     */
    @POST("/api/v1/user/email/logout")
    fun emailLogOut(@Body body: RequestBody): Call<BlankDriveVpnModel>

    @POST("/api/v1/user/info")
    fun getUserAppInfo(@Body body: RequestBody): Call<DrivevpnUserInfoModel>

    @POST("/api/v1/user/fcm/token")
    fun updateFcmToken(@Body body: RequestBody): Call<BlankDriveVpnModel>

    @POST("/api/v1/node/disconnect")
    fun disConnect(@Body body: RequestBody): Call<BlankDriveVpnModel>

    /**
     * The second list endpoint backed by a table, protocol.
     */
    @POST("/api/v1/protocol/list")
    fun protocalList(@Body body: RequestBody): Call<List<DrivevpnProtocolModel>>

    @POST("/api/v1/protocol/select")
    fun selectProtocal(@Body body: RequestBody): Call<BlankDriveVpnModel>

    /**
     * The third list endpoint backed by a table, country_node.
     */
    @POST("/api/v1/node/country/list")
    fun serviceCountryList(@Body body: RequestBody): Call<List<DrivevpnCountryNodeModel>>

    /**
     * The reply data is NodeDataDrivevpnModel, with the remote host, port and credentials.
     */
    @POST("/api/v1/node/connect")
    fun connectServerNode(@Body body: RequestBody): Call<NodeDataDrivevpnModel>

    @POST("/api/v1/node/wireguard/success")
    fun wireguardConSuccess(@Body body: RequestBody): Call<BlankDriveVpnModel>

    /**
     * The reply data holds only the orderId.
     */
    @POST("/api/v1/pay/order/create")
    fun createApiOrder(@Body body: RequestBody): Call<DrivevpnCreateApiOrderModel>

    @POST("/api/v1/pay/order/cancel")
    fun cancelOrder(@Body body: RequestBody): Call<BlankDriveVpnModel>

    @POST("/api/v1/report/behavior")
    fun reportUserBehavior(@Body body: RequestBody): Call<BlankDriveVpnModel>

    /**
     * This and the next two endpoints are called by the F1Flow launchers with an empty JSON object
     * as body.
     */
    @POST("/api/v1/flow/detail")
    fun flowDetail(@Body body: RequestBody): Call<FlowDetailListModel>

    @POST("/api/v1/flow/receive")
    fun flowReceive(@Body body: RequestBody): Call<FlowDetailModel>

    @POST("/api/v1/flow/remain")
    fun flowRemain(@Body body: RequestBody): Call<FlowRemainModel>
}
