/*
 * Launches the app against a local relay, prints every text its first screen shows and saves a PNG
 * picture of it. Native graphics mode makes Robolectric draw real pixels, so drawing the decor
 * view into a bitmap captures the screen. The rule chain starts the relay before the compose rule,
 * so the activity already sees the relay URL when it launches.
 */
package com.galmevo.everus

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command in the README, not a test (the test run leaves it out): the relay stand-in on a
 * free local port, MainActivity pointed at it, the first screen's text printed and its picture
 * written to target/everus-start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val relay = RelayRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(relay).around(compose)

    @Test
    fun start() {
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.awaitText("Get Started", timeoutMillis = 30_000)
            println("Everus is running against the relay stand-in at ${relay.url}; its first screen shows:")
            compose.shownTexts().forEach { println("  $it") }
            // The path is relative to the working directory of the run.
            val picture = File("target/everus-start.png")
            scenario.onActivity { activity ->
                val screen = activity.window.decorView
                // The bitmap takes the decor view's laid-out size. PNG is lossless, so the quality
                // argument of 100 has no effect.
                val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
                screen.draw(Canvas(bitmap))
                picture.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("Picture: ${picture.absolutePath}")
        }
    }
}
