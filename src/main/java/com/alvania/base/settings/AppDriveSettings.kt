/*
 * Stores the app's settings in two MMKV stores and exposes each setting as a property or as a
 * small getter and setter pair on a singleton. Almost every accessor gets its store by name
 * through getSharedPreferences, then reads a fixed key with a default or writes the new value
 * straight back, so reads see the last write. The one exception is the report list: getDataList
 * decodes it from JSON with Gson, setDataList reloads it, appends one entry and rewrites the whole
 * array, and deleteDataList empties both the stored copy and the cached datalist.
 * getCurrentLanguage is the only member that reads from a Context instead of a store.
 */
package com.alvania.base.settings

import android.content.Context
import com.alvania.base.model.DrivevpnReportUserBehaviorModel
import com.alvania.base.utils.LogDriveVpnUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV

/**
 * Apart from datalist, the object keeps no state of its own; each property below is a thin wrapper
 * over a store key, so changing which store or key a property uses changes where its data lives on
 * the device.
 */
object AppDriveSettings {
    /**
     * Store name used by most accessors below, including the report list, the token, order, push,
     * connection and flow fields; keys are looked up inside one named store, so a value written
     * here is not visible through the other store.
     */
    private const val SMART_SETTINGS_FILE_NAME = "smart_user_data"
    /**
     * Second store name, used by a smaller group: firstLaunch, the guide flags, node ping, the
     * connection address, saveOrder, the auto switch, disconnect type, currency code, the PSK,
     * adid and the app and device descriptors.
     */
    private const val SMART_SETTINGS_DEVICE_FILE_NAME = "smart_device_data"
    /**
     * In-memory copy of the pending report entries. It is loaded from the store on first read,
     * replaced on every setDataList call and emptied by deleteDataList.
     */
    var datalist: MutableList<DrivevpnReportUserBehaviorModel>? = null
        get() {
            // The field is assigned only while it is null, so the store is decoded once and later
            // reads return the same list object; a missing key still gives a non-null empty list,
            // which is kept and not reloaded on the next read.
            if (field == null) field = getDataList()
            return field
        }

    /**
     * Each constant is the literal key written into a store, and saved data is matched by this
     * string value, not by the constant name, so changing a value makes data already saved under
     * the old string unreachable.
     */
    private const val ACCESS_TOKEN = "access_token"
    private const val ADID = "adid"
    private const val FREE_TIMES = "free_trial_cnt"
    private const val VIP_STATE = "vip_state"
    private const val VIP_TIME = "vip_time"
    private const val SERVER_DOWNLOAD = "server_download"
    private const val SERVER_UPLOAD = "server_upload"
    private const val COUNTRY = "country"
    private const val CURRENT_CITY = "current_city"
    private const val APP_NAME = "app_name" //应用名称
    private const val VERSION_NAME = "version_name" //版本号
    private const val VERSION_CODE = "version_code"
    private const val NETWORK = "network" //网络类型
    private const val BRAND = "brand" //品牌
    private const val OS_NAME = "os_name"
    private const val SERVER_TYPE = "server_type"
    private const val SERVER_FREE_TYPE = "server_free_type"
    private const val FIRST_OPEN = "first_open"
    private const val ORDER_ID = "order_id"
    private const val API_ORDER_ID = "api_order_id"
    private const val PAY_PRODUCT = "pay_product"
    private const val PRICECURRENCYCODE = "price_currency_code"
    private const val SAVE_ORDER = "saveorder"
    private const val NODEPING = "node_ping"
    private const val PERMISSIONCOUNT = "permissioncount"
    private const val PERMISSIONTIME = "permissiontime"
    private const val NEWUSER = "newuser"
    private const val GOOGID = "googid"
    private const val APIPUSHCLICK = "apipushclick"
    private const val PUSHSHOW = "pushshow"
    private const val PUSHCLICK = "pushclick"
    private const val NOTIFITITLE = "notificationTitle"
    private const val NOTIFICONTENT = "notificationContent"
    private const val DOMAINNAME = "domainName"
    private const val DOMAINNAMEIP = "domainname_ip"
    private const val SWITCHTOIP = "switchToIp"
    private const val IPWEVPNADDRESS = "ipwevpnaddress"
    private const val IPWEVPNADDRESSBAK = "ipwevpnaddressbak"
    private const val USERID = "userid"
    private const val NICK = "nick"
    private const val CONVPNNAME = "convpnname"
    private const val CONVPNTYPE = "convpntypet"
    private const val CONVPNPORT = "convpnport"
    private const val CONVPNADDRESS = "convpnaddress"
    private const val CONVPNSUCCESSTIME = "convpnsuccesstime"
    private const val USER_CON_TYPE = "usercontype"
    private const val REQUESTTIME = "requesttime"
    private const val OPENCONTYPE = "opencontype"
    private const val TIMEZONE = "timezone"
    private const val CON_VPN_FAIL_REASON = "con_vpn_fail_reason"
    private const val GETNODETIME = "getnodetime"
    private const val STARTCONTIME = "startcontime"
    private const val SERVERTIME = "servertime"
    private const val EASTEWEVPNREGG = "easterwevpnegg"
    private const val IKEV2PSK = "ikev2psk"
    private const val DISVPNTYPE = "disVpnType"
    private const val GPPRICE = "gpprice"
    private const val PW = "pw"
    private const val NODEADDRESS = "nodeaddress"
    private const val WAI_ADDRESS = "wai_address"
    private const val IN_ADDRESS = "in_address"
    private const val APPCOLDSTART = "coldstart"
    private const val APPAUTOCLOSESTART = "autocoldstart"
    private const val DEVICE_ID = "device_id"
    private const val SERVER_NAME = "server_name"
    /**
     * The key string differs from the constant's name; nodeport reads and writes under this
     * string, so this string is what must stay stable for saved ports to be found.
     */
    private const val NODE_PORT = "poo"
    private const val SERVER_EMAIL = "email"
    private const val CURRENTLANGUAGE = "currentLanguage"
    private const val TOGGLELANGUAGE = "toggleLanguage"
    private const val FIRSTENTERNEWUSERPAGE = "firstEnterNewUser"
    private const val DISCOUNTPAY = "discountpay"
    private const val PREMIUMFAILTIME = "premiumFailTime"
    private const val FLOWPAGECLOSE = "flowPageClose"
    private const val FIRSTCONVONSUCCESSTIME = "first_convpn_success_time"
    private const val FIRSTLAUNCH = "first_launch"
    private const val FIRSGUIDE = "first_guide"
    private const val FIRSGUIDETIME = "24_first_guide_time"
    private const val SHOWGUIDECOUNT_24 = "showguidecount_24"
    private const val ENTERGUIDERECHARGEPAGETIME = "enterguiderechargepagetime"
    private const val FIRSTGUIDESKU = "first_guide_sku"
    private const val DEVICE_MODEL = "device_model"
    private const val DEVICE_GATEWAY = "devicegateway"
    private const val SYSTEM_VERSION = "systemversion"
    private const val GUIDESKU = "guide_sku"
    private const val GUIDEBTN = "guide_btn"
    private const val DISCOUNT_YEAR = "discount_year"
    private const val FIRSTCONVONSUCCESS = "first_convpn_success"
    private const val API_REPORT_DATA = "api_report_data"
    private const val OPENHOMETIME = "openhometime"
    private const val GPSUBRESULT = "subResult"
    private const val VIPSHOWFASTER = "vipshowfaster"
    private const val SELECTSERVERID = "selectserverid"
    private const val OTHERAPPPACKAGENAME = "otherapppaname"
    private const val OTHERAPPTYPE = "otherapptype"
    private const val FIRSTLAUNCHAPP = "firstlaunchapp"
    private const val SWITCH_AUTO = "swtich_auto"
    private const val USER_FLOW = "user_flow"
    private const val USER_WARING_FLOW = "user_warning_flow"
    private const val USER_TOTAL_FLOW = "user_total_flow"
    private const val USER_REMAIN_FLOW = "user_remain_flow"
    private const val USER_RECEIVE_FLOW_STATE = "user_receive_flow_state"
    private const val REPORT_TIME="report_time"
    private const val PUSH_ACTION="push_action"
    private const val CONFIG_DATA = "config_data"

    /**
     * Looks up the MMKV instance for the given store name through MMKVHelper on each call; no
     * accessor here keeps the instance, so every read and write goes through this lookup.
     */
    private fun getSharedPreferences(name: String): MMKV {
        return MMKVHelper.getInstance().get(name)
    }

    var currentPhoneLanguage: String?
        get(){
            // Returns an empty string until a value is saved; it is not filled in from
            // getCurrentLanguage, so the stored value and the live locale can differ until a
            // caller writes one.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                CURRENTLANGUAGE, ""
            )
        }
        set(value) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                CURRENTLANGUAGE, value
            )
        }
    fun getCurrentLanguage(context: Context): String {
        // Reads the language code of the context's current configuration locale, for example "en"
        // for an English locale, and touches neither store.
        return context.resources.configuration.locale.language
    }
    var firstEnterNewUser: Boolean
        get(){
            // Lives in the user store and reads false until a caller sets it.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getBoolean(
                FIRSTENTERNEWUSERPAGE, false
            )
        }
        set(value) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putBoolean(
                FIRSTENTERNEWUSERPAGE, value
            )
        }
    var flowPremiumClose: Boolean
        get(){
            // Lives in the device store, not the user store, and reads false until set.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getBoolean(
                FLOWPAGECLOSE, false
            )
        }
        set(value) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putBoolean(
                FLOWPAGECLOSE, value
            )
        }
    var toggleLanguage: Boolean
        get(){
            // Also in the device store; reads false until set.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getBoolean(
                TOGGLELANGUAGE, false
            )
        }
        set(value) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putBoolean(
                TOGGLELANGUAGE, value
            )
        }
    var premiumResult: String?
        get() {
            // The type is nullable, but with an empty-string default the getter returns "" when
            // the key is absent rather than null.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                DISCOUNTPAY,
                ""
            )!!
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                DISCOUNTPAY,
                string
            )
        }
    var premiumFailTime: Long?
        get() {
            // With nothing saved, the getter returns the current clock, so a caller computing now
            // minus this value gets about 0 rather than a large gap; for example a read at
            // 1,000,000 ms returns 1,000,000 ms. The read does not store that value, so the next
            // read returns a later time.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getLong(
                PREMIUMFAILTIME, System.currentTimeMillis()
            )!!
        }
        set(time) {
            // A null assignment is ignored, leaving the previously saved time in place; there is
            // no way to clear the key through this property.
            if (time != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putLong(
                    PREMIUMFAILTIME, time
                )
            }
        }
    var guidesku: String?
        get() {
            // The fixed SKU default is returned when absent; reading does not write it, so it
            // keeps being returned until a setter call stores a value.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                GUIDESKU, "drive_free_7days"
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                GUIDESKU,
                string
            )
        }
    var guidebtn: String?
        get() {
            // Same pattern as guidesku: the default button text is returned on each read until a
            // value is stored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                GUIDEBTN, "Start With Premium"
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                GUIDEBTN,
                string
            )
        }
    //读取本地保存的上报数据
    fun <ReportUserBehaviorEventBody> getDataList(): MutableList<ReportUserBehaviorEventBody> {
        // Starts as an empty mutable list, so an absent key yields an empty list instead of null.
        var result: MutableList<ReportUserBehaviorEventBody> = mutableListOf<ReportUserBehaviorEventBody>()

        val data =
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(API_REPORT_DATA, null)
        if (data != null) {
            val gson = Gson()
            // The TypeToken carries the full generic type at runtime, which Gson needs because a
            // List's element type is erased; the element type is fixed here, so whatever type the
            // caller infers for the method's parameter, the entries are decoded as
            // DrivevpnReportUserBehaviorModel.
            val type = object :
                TypeToken<List<DrivevpnReportUserBehaviorModel?>?>() {}.type
            // Gson builds a new ArrayList for a List target, which is why the result can be held
            // as a MutableList and appended to by setDataList; each call returns a new list, so
            // editing it does not change the store.
            result = gson.fromJson(data, type)
        }
        return result
    }
    //追加一条上报数据并保存
    fun setDataList(reportData: DrivevpnReportUserBehaviorModel?) {

        // Reloads from the store instead of trusting the cached list, so the append starts from
        // what was last persisted and replaces the cached object; for example, with 2 saved
        // entries the list has 2 here and 3 after the add below, regardless of what the cache
        // held.
        datalist = getDataList()

        // Logs the size before the append, so the logged count is one less than the number of
        // entries then saved.
        LogDriveVpnUtils.d("AppSetting===" + datalist?.size)

        // The argument is dereferenced with !!, so a null reportData throws here before anything
        // is written, and the stored array is left as it was.
        datalist?.add(reportData!!)
        // An empty or null list is not written, so this method does not store an empty array.
        if (datalist == null || datalist!!.size == 0) {
            return
        }
        // Serializes the whole list, not only the new entry, so each call rewrites the stored JSON
        // array; with 3 pending entries an array of 3 objects replaces the previous array of 2.
        val json = Gson().toJson(datalist)
        getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(API_REPORT_DATA, json)

    }
    //清空上报数据
    fun deleteDataList() {
        // The stored entry is cleared first, then the cached list; the cached list is the same
        // object that datalist hands out, so callers holding a reference to it also see it
        // emptied.
        getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(API_REPORT_DATA, null)

        // Goes through the getter, so if the list had not been loaded yet, this call loads it and
        // then clears it.
        datalist?.clear()
        LogDriveVpnUtils.d("AppSetting===" + datalist?.size)
    }
    //第一次安装
    var firstLaunch: Boolean
        get() {
            // Kept in the device store under its own key; it reads false until a caller marks it,
            // and it is independent of firstlaunchapp, which uses the user store and a different
            // key.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getBoolean(
                FIRSTLAUNCH,
                false
            )!!
        }
        set(boolean) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putBoolean(
                FIRSTLAUNCH,
                boolean
            )
        }
    var firstEnterGuideTime: Long
        get() {
            // An unset value reads as the current clock, like premiumFailTime, but the setter
            // takes a non-null Long, so every assignment is stored.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getLong(
                FIRSGUIDETIME, System.currentTimeMillis()
            )!!
        }
        set(time) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putLong(
                FIRSGUIDETIME, time
            )
        }
    //是否第一次进入引导页
    var firstEnterGuide: Boolean
        get() {
            // Unlike the other flags here, this one defaults to true, so a new store reports the
            // guide page as not yet entered until a caller writes false.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getBoolean(
                FIRSGUIDE, true
            )!!
        }
        set(boolean) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putBoolean(
                FIRSGUIDE,
                boolean
            )
        }
    var showguidepagecount: Int?
        get() {
            // Reads 0 until a count is saved. Incrementing is a read followed by a write, for
            // example 2 read and 3 written back; a null assignment is ignored and keeps the old
            // count.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getInt(
                SHOWGUIDECOUNT_24, 0
            )!!
        }
        set(boolean) {
            if (boolean != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putInt(
                    SHOWGUIDECOUNT_24,
                    boolean
                )
            }
        }
    var firstGuideSku: String?
        get() {
            // Returns the fixed default string until a value is stored; the read never writes the
            // default.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                FIRSTGUIDESKU, "first_guide"
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                FIRSTGUIDESKU,
                string
            )
        }
    var enterGuidePageTime: Long?
        get() {
            // Same behaviour as premiumFailTime: an unset value reads as the current clock, and a
            // null assignment is ignored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getLong(
                ENTERGUIDERECHARGEPAGETIME, System.currentTimeMillis()
            )!!
        }
        set(time) {
            if (time != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putLong(
                    ENTERGUIDERECHARGEPAGETIME, time
                )
            }
        }
    var firstConvpnSuccessTime: Long?
        get() {
            // An unset value reads as the current clock, so before any success is recorded,
            // elapsed time since "first success" computes as about 0; a null assignment is
            // ignored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getLong(
                FIRSTCONVONSUCCESSTIME, System.currentTimeMillis()
            )!!
        }
        set(time) {
            if (time != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putLong(
                    FIRSTCONVONSUCCESSTIME, time
                )
            }
        }
    var firstConvpnSuccess: Boolean
        get() {
            // Reads false until set, and is stored separately from firstConvpnSuccessTime; setting
            // one does not update the other.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getBoolean(
                FIRSTCONVONSUCCESS, false
            )!!
        }
        set(boolean) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putBoolean(
                FIRSTCONVONSUCCESS, boolean
            )
        }
    var discount: String?
        get() {
            // Returns the fixed default label until a value is stored; the text is kept as is and
            // not parsed here.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                DISCOUNT_YEAR,
                "save37%"
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                DISCOUNT_YEAR,
                string
            )
        }
    var smartNodePing: String
        get() {
            // The default is kept as the string "156", not a number, so a caller that needs a
            // numeric ping must parse it, for example "156" to 156; the value is in the device
            // store.
            var backPing = getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getString(
                NODEPING,
                "156"
            )!!
            return backPing
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putString(
                NODEPING,
                string
            )
        }
    var orderid: String
        get() {
            // Declared non-null; the "" default makes an absent order read as an empty string, so
            // callers test for emptiness rather than null.
            var backOrder = getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                ORDER_ID,
                ""
            )!!
            return backOrder
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                ORDER_ID,
                string
            )
        }
    var gpSubResult: String?
        get() {
            // Nullable in type, but the "" default makes an unset value read as an empty string.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                GPSUBRESULT,
                ""
            )!!
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                GPSUBRESULT,
                string
            )
        }
    var openhometime: Long?
        get() {
            // An unset value reads as the current clock; a null assignment is ignored and keeps
            // the previous time.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getLong(
                OPENHOMETIME, System.currentTimeMillis()
            )!!
        }
        set(time) {
            if (time != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putLong(
                    OPENHOMETIME, time
                )
            }
        }
    //是否显示了VIP加速支付页面
    var vipshowfaster: Boolean
        get() {
            // Reads false until set in the user store.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getBoolean(
                VIPSHOWFASTER, false
            )!!
        }
        set(boolean) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putBoolean(
                VIPSHOWFASTER,
                boolean
            )
        }
    //当前选择服务器的id
    var selectserverid: Int?
        get() {
            // Returns -100 when no id has been saved. A null assignment is ignored, so the saved
            // id can only be replaced by another concrete value, not cleared.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getInt(
                SELECTSERVERID, -100
            )!!
        }
        set(int) {
            if (int != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putInt(
                    SELECTSERVERID,
                    int
                )
            }
        }

    var otherapppackagename: String?
        get() {
            // Reads "" until a package name is stored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                OTHERAPPPACKAGENAME, ""
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                OTHERAPPPACKAGENAME,
                string
            )
        }
    //其他应用类型
    var otherapptype: String?
        get() {
            // Reads "" until a type is stored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                OTHERAPPTYPE, ""
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                OTHERAPPTYPE,
                string
            )
        }
    //获取上次弹框的时间
    fun getOtherAppShowTime(otherApp: String): Long? {
        // The key is the caller's string itself, with no prefix, in the same user store as the
        // fixed keys above. An unsaved key reads as the current clock, so the time since the last
        // show computes as about 0 on the first check.
        return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getLong(
            otherApp, System.currentTimeMillis()
        )!!
    }

    /**
     * Stores the given time under the raw otherApp string, which getOtherAppShowTime reads back
     * with the same string.
     */
    fun setOtherAppShowTime(otherApp: String, time: Long) {
        getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putLong(
            otherApp, time
        )
    }

    //获取是否已弹框过一次
    fun getOtherOnce(otherApp: String): Boolean? {
        // Keyed by the raw otherApp string in the user store; reads false when nothing has been
        // saved for it.
        return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getBoolean(
            otherApp, false
        )!!
    }

    //设置是否已弹框过一次
    fun setOtherOnce(otherApp: String, otherBoolean: Boolean) {
        // Writes the flag under the raw otherApp string, for getOtherOnce to read with the same
        // string.
        getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putBoolean(
            otherApp, otherBoolean
        )
    }

    var firstlaunchapp: Boolean
        get() {
            // Reads false until set; kept in the user store and separate from firstLaunch in the
            // device store.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getBoolean(
                FIRSTLAUNCHAPP,
                false
            )!!
        }
        set(boolean) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putBoolean(
                FIRSTLAUNCHAPP,
                boolean
            )
        }

    //记录获取权限弹框首次显示时间
    var permisshowtime: Long?
        get() {
            // An unset value reads as the current clock; a null assignment is ignored, so the
            // first saved time stays until a caller writes a new one.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getLong(
                PERMISSIONTIME,
                System.currentTimeMillis()
            )!!
        }
        set(boolean) {
            if (boolean != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putLong(
                    PERMISSIONTIME,
                    boolean
                )
            }
        }

    //记录获取权限弹框显示次数
    var permiscount: Int?
        get() {
            // Reads 0 until saved; a null assignment is ignored and keeps the previous count.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getInt(
                PERMISSIONCOUNT,
                0
            )!!
        }
        set(int) {
            if (int != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putInt(
                    PERMISSIONCOUNT,
                    int
                )
            }
        }

    //记录是否是新用户
    var newuser: Boolean
        get() {
            // Reads false until a caller marks the user.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getBoolean(
                NEWUSER,
                false
            )!!
        }
        set(boolean) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putBoolean(
                NEWUSER,
                boolean
            )
        }
    var apipushclick: Boolean
        get() {
            // Reads false until set.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getBoolean(
                APIPUSHCLICK,
                false
            )!!
        }
        set(boolean) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putBoolean(
                APIPUSHCLICK,
                boolean
            )
        }
    //获取google_id
    var googid: String?
        get() {
            // Reads "" until an id is stored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                GOOGID,
                ""
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                GOOGID,
                string
            )
        }
    //获取push通知显示次数
    var pushshow: String?
        get() {
            // Kept as a string with an empty default, so an unset value reads as "" rather than
            // "0", and any count must be converted by the caller.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                PUSHSHOW,
                ""
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                PUSHSHOW,
                string
            )
        }
    //获取push通知点击次数
    var pushclick: String?
        get() {
            // Same as pushshow: a string with an empty default, read as "" until stored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                PUSHCLICK,
                ""
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                PUSHCLICK,
                string
            )
        }
    //获取通知栏标题
    var notificationTitle: String?
        get() {
            // Returns the fixed default title until a value is stored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                NOTIFITITLE, "#Notice\uD83D\uDE43"
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                NOTIFITITLE,
                string
            )
        }
    //获取通知栏内容
    var notificationContent: String?
        get() {
            // Returns the fixed default text until a value is stored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                NOTIFICONTENT,
                "Your privacy needs to be protected!"
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                NOTIFICONTENT,
                string
            )
        }
    //域名保存
    var domainname: String?
        get() {
            // Returns the fixed default base address, with scheme, until another one is stored;
            // nothing here checks the format of a stored value.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                DOMAINNAME, "https://api.service.example"
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                DOMAINNAME,
                string
            )
        }
    var domain_ip: String?
        get() {
            // Its default is a host name without a scheme, unlike domainname, so the two values
            // are not interchangeable as stored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                DOMAINNAMEIP,
                "api.service.example"
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                DOMAINNAMEIP,
                string
            )
        }
    //是否切换为ip访问
    var switchtoip: Boolean
        get() {
            // Reads false until set.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getBoolean(
                SWITCHTOIP,
                false
            )!!
        }
        set(boolean) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putBoolean(
                SWITCHTOIP,
                boolean
            )
        }
    //域名IP
    var ipwevpnaddress: String?
        get() {
            // Returns a fixed default address until set; ipwevpnaddressbak has the same default,
            // so the two read the same until one is written.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                IPWEVPNADDRESS,
                "203.0.113.10"
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                IPWEVPNADDRESS,
                string
            )
        }
    var ipwevpnaddressbak: String?
        get() {
            // The backup address uses its own key, so writing ipwevpnaddress does not change it.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                IPWEVPNADDRESSBAK,
                "203.0.113.10"
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                IPWEVPNADDRESSBAK,
                string
            )
        }
    //上一次打开app的连接类型
    var opencontype: Int?
        get() {
            // Reads 1 when nothing is saved; a null assignment is ignored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getInt(
                OPENCONTYPE, 1
            )!!
        }
        set(int) {
            if (int != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putInt(
                    OPENCONTYPE,
                    int
                )
            }
        }

    //连接的名字
    var convpnname: String?
        get() {
            // Reads "" until a name is stored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                CONVPNNAME, ""
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                CONVPNNAME,
                string
            )
        }
    //连接的类型
    var convpntype: Int?
        get() {
            // Reads -1 when nothing is saved; a null assignment is ignored and keeps the previous
            // type.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getInt(
                CONVPNTYPE, -1
            )!!
        }
        set(int) {
            if (int != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putInt(
                    CONVPNTYPE,
                    int
                )
            }
        }
    //连接的端口号
    var convpnport: String?
        get() {
            // The port is kept as a string with an "" default, not as an Int.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                CONVPNPORT, ""
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                CONVPNPORT,
                string
            )
        }
    var convpnadress: String
        get() {
            // Unlike the other connection fields, this one is kept in the device store; it is
            // non-null and reads "" when absent.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getString(
                CONVPNADDRESS, ""
            )!!
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putString(
                CONVPNADDRESS,
                string
            )
        }
    var reporttime: Long?
        get() {
            // Unlike the clock-defaulted times, an unset value reads as 0, so now minus reporttime
            // equals the full clock value; for example a read at 1,000,000 ms gives a gap of
            // 1,000,000 ms.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getLong(
                REPORT_TIME, 0
            )!!
        }
        set(string) {
            if (string != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putLong(
                    REPORT_TIME,
                    string
                )
            }
        }
    var convpnsuccesstime: Long?
        get() {
            // Reads 0 until a time is saved; a null assignment is ignored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getLong(
                CONVPNSUCCESSTIME, 0
            )!!
        }
        set(string) {
            if (string != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putLong(
                    CONVPNSUCCESSTIME,
                    string
                )
            }
        }
    //用户的连接类型
    var usercontype: String
        get() {
            // Non-null; reads "" when absent.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                USER_CON_TYPE, ""
            )!!
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                USER_CON_TYPE,
                string
            )
        }
    var requesttime: Long?
        get() {
            // Reads 0 until saved; a null assignment is ignored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getLong(
                REQUESTTIME, 0
            )!!
        }
        set(string) {
            if (string != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putLong(
                    REQUESTTIME,
                    string
                )
            }
        }
    var servertime: Long?
        get() {
            // Reads 0 until saved; a null assignment is ignored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getLong(
                SERVERTIME, 0
            )!!
        }
        set(string) {
            if (string != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putLong(
                    SERVERTIME,
                    string
                )
            }
        }
    //连接vpn失败原因
    var convpnfailreason: String
        get() {
            // Non-null; reads "" when no reason has been stored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                CON_VPN_FAIL_REASON, ""
            )!!
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                CON_VPN_FAIL_REASON,
                string
            )
        }
    var getnodetime: Long?
        get() {
            // Reads 0 until saved; a null assignment is ignored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getLong(
                GETNODETIME, 0
            )!!
        }
        set(string) {
            if (string != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putLong(
                    GETNODETIME,
                    string
                )
            }
        }
    var startcontime: Long?
        get() {
            // Reads 0 until saved; a null assignment is ignored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getLong(
                STARTCONTIME, 0
            )!!
        }
        set(string) {
            if (string != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putLong(
                    STARTCONTIME,
                    string
                )
            }
        }

    //保存订单
    var saveOrder: Boolean
        get() {
            // Kept in the device store; reads false until set.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getBoolean(
                SAVE_ORDER,
                false
            )!!
        }
        set(boolean) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putBoolean(
                SAVE_ORDER,
                boolean
            )
        }
    //userId
    var userId: String
        get() {
            // Non-null; reads "" when no id has been saved.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                USERID, ""
            )!!
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                USERID, string
            )
        }
    //本次启动app时是否是冷启动
    var appcoldstart: Boolean
        get() {
            // Reads false until set in the user store.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getBoolean(
                APPCOLDSTART,
                false
            )!!
        }
        set(boolean) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putBoolean(
                APPCOLDSTART, boolean
            )
        }
    //上次启动app自动关闭时是否是冷启动
    var appAutoColdStart: Boolean
        get() {
            // Stored under its own key, separate from appcoldstart, so setting one leaves the
            // other unchanged.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getBoolean(
                APPAUTOCLOSESTART,
                false
            )!!
        }
        set(boolean) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putBoolean(
                APPAUTOCLOSESTART, boolean
            )
        }
    //外网ip
    var waiaddress: String
        get() {
            // Non-null; reads "" until an address is saved.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                WAI_ADDRESS, ""
            )!!
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                WAI_ADDRESS, string
            )
        }
    //上次连接的node
    var nodeaddress: String
        get() {
            // Non-null; reads "" until an address is saved.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                NODEADDRESS, ""
            )!!
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                NODEADDRESS, string
            )
        }
    //自动连接开关
    var swtichauto: Boolean
        get() {
            // Kept in the device store; reads false until the switch is set.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getBoolean(
                SWITCH_AUTO, false
            )!!
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putBoolean(
                SWITCH_AUTO, string
            )
        }
    //断开vpn类型
    var disvpntype: String
        get() {
            // Kept in the device store; non-null, reads "" when absent.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getString(
                DISVPNTYPE, ""
            )!!
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putString(
                DISVPNTYPE, string
            )
        }
    //价格代码
    var pricecode: String
        get() {
            // Kept in the device store, while gpprice below is in the user store, so the code and
            // the amount are saved in different stores.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getString(
                PRICECURRENCYCODE, ""
            )!!
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putString(
                PRICECURRENCYCODE, string
            )
        }
    //付费金额
    var gpprice: String
        get() {
            // Non-null; reads "" when no price has been saved.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                GPPRICE, ""
            )!!
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                GPPRICE, string
            )
        }
    //wevpn彩蛋,false未触发，true触发
    var easterweegg: Boolean
        get() {
            // Kept in the device store; reads false until set.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getBoolean(
                EASTEWEVPNREGG, false
            )!!
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putBoolean(
                EASTEWEVPNREGG, string
            )
        }
    //密码保存只存在本地
    var wevpnpsk: String
        get() {
            // Kept in the device store; non-null, reads "" until a value is saved.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getString(
                IKEV2PSK, ""
            )!!
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putString(
                IKEV2PSK, string
            )
        }
    //设备adid
    var adid: String
        get() {
            // Kept in the device store; non-null, reads "" until set.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getString(
                ADID, ""
            )!!
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putString(
                ADID, string
            )
        }
    //用户安全令牌
    var accessToken: String?
        get() {
            // Nullable in type, but the "" default makes an absent token read as an empty string.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                ACCESS_TOKEN, ""
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                ACCESS_TOKEN,
                string
            )
        }
    //免费试用次数
    var freeTimes: Int?
        get() {
            // Reads 0 until saved; a null assignment is ignored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getInt(
                FREE_TIMES,
                0
            )!!
        }
        set(string) {
            if (string != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putInt(
                    FREE_TIMES,
                    string
                )
            }
        }
    //用户vip状态
    var vipState: Int?
        get() {
            // Reads 0 until saved; a null assignment is ignored and keeps the previous state.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getInt(
                VIP_STATE,
                0
            )!!
        }
        set(int) {
            if (int != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putInt(
                    VIP_STATE,
                    int
                )
            }
        }
    //用户vip时间
    var vipTime: Long?
        get() {
            // An unset value reads as the current clock, so before any value is saved, a check
            // that compares vipTime with now sees the two as equal at the moment of reading.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getLong(
                VIP_TIME,
                System.currentTimeMillis()
            )!!
        }
        set(value) {
            // A null assignment is ignored, leaving the previous time in place.
            if (value != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putLong(
                    VIP_TIME,
                    value
                )
            }
        }
    //上次连服务器下载大小
    var download: String?
        get() {
            // Kept as a string with default "0", so an unset value reads as "0" rather than empty.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                SERVER_DOWNLOAD,
                "0"
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                SERVER_DOWNLOAD,
                string
            )
        }
    //上次连服务器上传大小
    var upload: String?
        get() {
            // Same as download: a string with default "0".
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                SERVER_UPLOAD,
                "0"
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                SERVER_UPLOAD,
                string
            )
        }
    //国家
    var country: String?
        get() {
            // Unlike most string fields here, the default is null, so an unset country reads as
            // null.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                COUNTRY,
                null
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                COUNTRY,
                string
            )
        }
    //当前城市
    var currentCity: String?
        get() {
            // Defaults to null when unset.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                CURRENT_CITY,
                null
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                CURRENT_CITY,
                string
            )
        }
    //应用名称
    var appName: String?
        get() {
            // Kept in the device store; defaults to null.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getString(
                APP_NAME,
                null
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putString(
                APP_NAME,
                string
            )
        }
    //版本号
    var versionName: String?
        get() {
            // Kept in the device store; defaults to null.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getString(
                VERSION_NAME,
                null
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putString(
                VERSION_NAME,
                string
            )
        }
    //版本编号
    var versionCode: Long
        get() {
            // A non-null Long in the device store; reads 0 until set.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getLong(
                VERSION_CODE,
                0L
            )!!
        }
        set(int) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putLong(
                VERSION_CODE,
                int
            )
        }
    //网络类型
    var network: String?
        get() {
            // Kept in the device store; defaults to null.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getString(
                NETWORK,
                null
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putString(
                NETWORK,
                string
            )
        }
    //品牌
    var brand: String?
        get() {
            // Kept in the device store; defaults to null.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getString(
                BRAND,
                null
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putString(
                BRAND,
                string
            )
        }
    //系统
    var osName: String?
        get() {
            // Kept in the device store; defaults to null.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getString(
                OS_NAME,
                null
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putString(
                OS_NAME,
                string
            )
        }
    //服务器类型
    var serverType: Int?
        get() {
            // Reads -1 when nothing is saved; a null assignment is ignored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getInt(
                SERVER_TYPE,
                -1
            )!!
        }
        set(int) {
            if (int != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putInt(
                    SERVER_TYPE,
                    int
                )
            }
        }
    //服务器免费类型
    var serverFreeType: Int?
        get() {
            // Reads 0 when nothing is saved; a null assignment is ignored and keeps the previous
            // type.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getInt(
                SERVER_FREE_TYPE,
                0
            )
        }
        set(int) {
            if (int != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putInt(
                    SERVER_FREE_TYPE,
                    int
                )
            }
        }
    //是否首次打开
    var firstOpen: Boolean?
        get() {
            // Typed as nullable, but the false default means the getter returns false rather than
            // null when unset; a null assignment is ignored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getBoolean(
                FIRST_OPEN,
                false
            )
        }
        set(boolean) {
            if (boolean != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putBoolean(
                    FIRST_OPEN,
                    boolean
                )
            }
        }
    var nodeport: String?
        get() {
            // Kept as a string with default "1194"; callers that need a number must parse it.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                NODE_PORT, "1194"
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                NODE_PORT,
                string
            )
        }

    //邮箱号
    var email: String?
        get() {
            // Defaults to null when no address has been saved.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                SERVER_EMAIL,
                null
            )
        }
        set(email) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                SERVER_EMAIL,
                email
            )
        }
    //用户
    var nick: String?
        get() {
            // Defaults to null when unset.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                NICK,
                null
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                NICK,
                string
            )
        }
    //用户密码
    var pw: String?
        get() {
            // Defaults to null when unset; kept in the user store.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                PW,
                null
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                PW,
                string
            )
        }
    //服务器名称
    var serverName: String?
        get() {
            // Defaults to null when unset.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                SERVER_NAME,
                null
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                SERVER_NAME,
                string
            )
        }
    //手机型号
    var deviceModel: String?
        get() {
            // Kept in the device store; defaults to null.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getString(
                DEVICE_MODEL,
                null
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putString(
                DEVICE_MODEL,
                string
            )
        }
    //设备网关ip
    var deviceGateway: String?
        get() {
            // Kept in the device store; defaults to null.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getString(
                DEVICE_GATEWAY,
                null
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putString(
                DEVICE_GATEWAY,
                string
            )
        }
    //系统版本号
    var systemVersion: String?
        get() {
            // Kept in the device store; defaults to null.
            return getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.getString(
                SYSTEM_VERSION,
                null
            )
        }
        set(string) {
            getSharedPreferences(SMART_SETTINGS_DEVICE_FILE_NAME)!!.putString(
                SYSTEM_VERSION,
                string
            )
        }
    //用于在流量设置预警信息时返回用户当前的流量使用量
    var userFlow: Int?
        get() {
            // Reads 0 until saved; a null assignment is ignored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getInt(
                USER_FLOW,
                0
            )!!
        }
        set(value) {
            if (value != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putInt(
                    USER_FLOW,
                    value
                )
            }
        }
    //流量预警值
    var warningFlow: Int?
        get() {
            // Reads 0 until saved; a null assignment is ignored, so the previous threshold stays
            // in place.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getInt(
                USER_WARING_FLOW,
                0
            )!!
        }
        set(value) {
            if (value != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putInt(
                    USER_WARING_FLOW,
                    value
                )
            }
        }
    //用户流量尽用状态情况下 ==》 总流量
    var userTotalFlow:String?
        get() {
            // Kept as text with a unit in its default "150MB", unlike userFlow and userRemainFlow,
            // which are Ints; the two kinds cannot be compared without parsing.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                USER_TOTAL_FLOW,
                "150MB"
            )
        }
        set(value) {
            getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(
                USER_TOTAL_FLOW,
                value
            )
        }
    //用户流量尽用状态情况下 ==》 剩余流量
    var userRemainFlow:Int?
        get() {
            // Reads 0 until saved; a null assignment is ignored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getInt(
                USER_REMAIN_FLOW,
                0
            )!!
        }
        set(value) {
            if (value != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putInt(
                    USER_REMAIN_FLOW,
                    value
                )
            }
        }
    //用户领取流量状态
    var userReceiveState:Int?
        get() {
            // Reads 0 until saved; a null assignment is ignored.
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getInt(
                USER_RECEIVE_FLOW_STATE,
                0
            )!!
        }
        set(value) {
            if (value != null) {
                getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putInt(
                    USER_RECEIVE_FLOW_STATE,
                    value
                )
            }
        }

    /**
     * Read-only property over the push-action key; writes go through setAction, since a val has no
     * setter. It reads "" when nothing is saved.
     */
    val action: String?
        get() {
            return getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.getString(
                PUSH_ACTION, ""
            )
        }
    //记录push传递的action
    fun setAction(action:String?){
        // Writes under the same key that action reads, so the next read of action returns this
        // value.
        getSharedPreferences(SMART_SETTINGS_FILE_NAME)!!.putString(PUSH_ACTION, action)
    }

}
