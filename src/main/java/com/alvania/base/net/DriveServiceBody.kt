package com.alvania.base.net

import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Turns a launcher's parameters into a JSON request body; null entries are sent as null.
 */
object DriveServiceBody {
    private val JSON_TYPE = MediaType.parse("application/json; charset=utf-8")

    fun create(params: JSONObject): RequestBody =
        RequestBody.create(JSON_TYPE, JSONObject.toJSONString(params, SerializerFeature.WriteMapNullValue))
}
