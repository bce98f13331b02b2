/*
 * Reads this app's version and checks email text.
 */
package com.alvania.base.utils

import android.content.Context
import android.util.Patterns
import androidx.core.content.pm.PackageInfoCompat
import com.android.support.SupportApplication

object AppUtils {

    class VersionInfo(val code: Long, val name: String?)

    /** Version code and name of this app as installed. */
    fun getVersionInfo(context: Context): VersionInfo {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        /**
         * PackageInfoCompat returns a long version code on every API level, so older devices get
         * their int code widened.
         */
        return VersionInfo(PackageInfoCompat.getLongVersionCode(info), info.versionName)
    }

    fun getVersionName(): String? = getVersionInfo(SupportApplication.getApplication()).name

    fun checkEmail(email: String?): Boolean = email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
