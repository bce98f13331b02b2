/*
 * Holds endpoint constants for development and production, plus the upload path; the production
 * domain is read from settings once, when the object initializes.
 */
package com.alvania.base.center

import com.alvania.base.settings.AppDriveSettings

object DriveConfig {

    // 域名
    internal const val DEVELOP_DOMAIN = "https://api-test.drive.example"

    const val DEVELOP_IP = "http://203.0.113.10"

val PRODUCE_DOMAIN = AppDriveSettings.domainname
    internal const val PRODUCE_IP = "https://203.0.113.20"


    // 上传文件地址
    internal const val API_UPLOAD = "/api/v1/upload/resource"


}
