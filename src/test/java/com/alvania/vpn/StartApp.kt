/*
 * Walks the launch path one activity at a time. Each intent is built into an activity and set up.
 * The test then waits until that activity finishes or three seconds pass. If it finished, the
 * intent it started becomes the next one. The last activity reached is drawn into a bitmap and
 * written out as a PNG.
 */
package com.alvania.vpn

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import com.alvania.vpn.activity.DriveVpnWelcomeActivity
import com.alvania.waitUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (build/start.sh): launches the launcher activity as Android would, follows the screens
 * it opens until one stays, and saves a PNG of that screen under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), DriveVpnWelcomeActivity::class.java)
        var activity: Activity? = null
        while (intent != null) {
            // The next class comes from the started intent's component, so the intent must name
            // its class explicitly.
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            val end = System.currentTimeMillis() + 3000
            while (!activity.isFinishing && System.currentTimeMillis() < end) waitUntil { true }.also { Thread.sleep(50) }
            // A finished activity that started nothing gives null here, which ends the walk with
            // that finished activity as the one drawn.
            intent = if (activity.isFinishing) shadowOf(activity).nextStartedActivity else null
        }
        val view = activity!!.window.decorView
        // The decor view's laid-out size sets the bitmap size; native graphics mode lets draw()
        // render real pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/start-${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Landed on ${activity.javaClass.simpleName}: ${file.absolutePath}")
    }
}
