/*
 * Holds two process-wide mutable switches, for development mode and for log output.
 */
package com.alvania.base

object AppDriveEnv {

    /**开发环境*/
    var DEVELOP = false
    /**是否开启Log输出*/
    var OPEN_LOG = false

}
