/*
 * Checks that repeated calls to getShowDialogApp keep a single polling loop, and that the loop
 * stops once its activity is destroyed.
 */
package com.alvania.vpn.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppUsageStatsTest {
    @Test
    fun onePollRunsAtATimeAndItEndsWithItsActivity() {
        var polls = 0
        // post and postDelayed both reach sendMessageAtTime, so polls counts each time something
        // is scheduled.
        AppUsageStatsUtils.handler = object : Handler(Looper.getMainLooper()) {
            override fun sendMessageAtTime(msg: Message, uptimeMillis: Long) = super.sendMessageAtTime(msg, uptimeMillis).also { polls++ }
        }
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        AppUsageStatsUtils.getShowDialogApp(screen.get())
        AppUsageStatsUtils.getShowDialogApp(screen.get())  // called again on resume
        // Reset after the two calls, so only scheduling during the 2 s idle counts. A count of one
        // means the second call did not start a second loop.
        polls = 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(1, polls)

        screen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertFalse(AppUsageStatsUtils.handler.hasCallbacks(AppUsageStatsUtils.runnable))
    }
}
