/*
 * Runs three steps per request: it checks the pin against the live handshake, rebuilds the request
 * with the headers, then proceeds, logging both ways when openLog is set. OkHttp gives
 * chain.connection() only to network interceptors, so as an application interceptor, or over plain
 * http with no handshake, the check is skipped. Header values are read from AppDriveSettings on
 * each call, so a new token applies to the next request.
 */
package com.alvania.base.http.core

import android.app.Application
import com.alvania.base.settings.AppDriveSettings
import com.alvania.base.utils.LogDriveVpnUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Base64
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Sends the access token and device details as headers on every request, and over TLS accepts
 * only a server whose certificate carries publicKey (Base64 of the encoded key).
 */
class ShieldInterceptor(
    private val application: Application,
    publicKey: String,
    private val openLog: Boolean
) : Interceptor {

    /**
     * Strips PEM armor lines and all whitespace, e.g. "-----BEGIN PUBLIC
     * KEY-----\nAB\nCD\n-----END PUBLIC KEY-----" becomes "ABCD".
     */
    private val pin = publicKey.replace(Regex("-----[^-]+-----|\\s"), "")

    override fun intercept(chain: Interceptor.Chain): Response {
        val handshake = chain.connection()?.handshake()
        // One matching certificate anywhere in the peer chain is enough, so pinning an
        // intermediate key also passes.
        if (handshake != null && handshake.peerCertificates().none {
                Base64.getEncoder().encodeToString(it.publicKey.encoded) == pin
            }) {
            throw SSLPeerUnverifiedException("Server key does not match for " + chain.request().url().host())
        }
        val builder = chain.request().newBuilder()
        // Null values are skipped, and header() replaces an existing header of the same name.
        mapOf(
            "token" to AppDriveSettings.accessToken,
            "package-name" to application.packageName,
            "version-name" to AppDriveSettings.versionName,
            "version-code" to AppDriveSettings.versionCode.toString(),
            "os-name" to AppDriveSettings.osName,
            "brand" to AppDriveSettings.brand,
            "device-model" to AppDriveSettings.deviceModel,
            "system-version" to AppDriveSettings.systemVersion,
            "device-gateway" to AppDriveSettings.deviceGateway
        ).forEach { (name, value) -> if (value != null) builder.header(name, value) }
        val request = builder.build()
        if (openLog) {
            LogDriveVpnUtils.d("http>>" + request.method() + " " + request.url() + " " + request.headers())
        }
        val response = chain.proceed(request)
        if (openLog) {
            LogDriveVpnUtils.d("http<<" + response.code() + " " + request.url())
        }
        return response
    }
}
