/*
 * Immutable network settings built through Builder's chained setters. create copies the builder's
 * current values once, so later builder changes do not reach an existing Configuration.
 */
package com.alvania.base.http.core

/**
 * Network settings of a Machine; host is the develop host when develop is set, else the produce host.
 */
class Configuration private constructor(builder: Builder) {
    val connectTimeout = builder.connectTimeout
    val readTimeout = builder.readTimeout
    val writeTimeout = builder.writeTimeout
    val convertType = builder.convertType
    val openLog = builder.openLog
    /**
     * Chosen once at construction; switching between develop and produce needs a new
     * Configuration.
     */
    val host = if (builder.develop) builder.developHost else builder.produceHost

    companion object {
        fun build() = Builder()
    }

    /** Timeouts are in seconds. */
    class Builder {
        /**
         * Zero unless set; OkHttpMachine passes these straight to OkHttp, where zero means no
         * timeout.
         */
        internal var connectTimeout = 0L
        internal var readTimeout = 0L
        internal var writeTimeout = 0L
        internal var convertType = ConvertType.JSON
        internal var develop = false
        internal var openLog = false
        internal var developHost = ""
        internal var produceHost = ""

        fun setConnectTimeout(seconds: Long) = apply { connectTimeout = seconds }
        fun setReadTimeout(seconds: Long) = apply { readTimeout = seconds }
        fun setWriteTimeout(seconds: Long) = apply { writeTimeout = seconds }
        fun setConvertType(type: ConvertType) = apply { convertType = type }
        fun setDevelop(develop: Boolean) = apply { this.develop = develop }
        fun setOpenLog(openLog: Boolean) = apply { this.openLog = openLog }
        fun setDevelopHost(host: String) = apply { developHost = host }
        fun setProduceHost(host: String) = apply { produceHost = host }
        fun create() = Configuration(this)
    }
}
