package com.alvania.base.utils

object Constants {

    /**
     * Key the API server's certificate must carry (see ShieldInterceptor). The code holds no key,
     * so it is empty and no TLS server passes; the stand-in server is reached over plain http.
     */
    private const val PUBLIC_KEY = ""

    fun getPublicKey(): String = PUBLIC_KEY
}
