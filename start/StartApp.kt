// The start command (README: `mvn -B -q test -Dtest=StartApp`). Robolectric is the app's host:
// this starts the manifest's GalleRioApplication and then MainActivity, the way the host does,
// with the stand-ins running on loopback (the cloud API, whose address ApiClient is given, and a
// network printer; the sign-in stand-in runs in-process), then prints what the screen holds and
// writes a screenshot to target/start-screen.png.
package com.gallerio.app

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.CloudApiStandIn
import stubs.NetworkPrinterStandIn

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    companion object {
        private lateinit var cloud: CloudApiStandIn
        private lateinit var printer: NetworkPrinterStandIn

        @JvmStatic
        @BeforeClass
        fun startStandIns() {
            cloud = CloudApiStandIn().start()
            System.setProperty("gallerio.api.baseUrl", cloud.baseUrl)
            printer = NetworkPrinterStandIn().start()
        }
    }

    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForIdle()
        println("Cloud API stand-in at ${cloud.baseUrl}; network printer stand-in at 127.0.0.1:${printer.port}")
        println("The screen shows:")
        texts(compose.onRoot().fetchSemanticsNode()).forEach { println("  $it") }
        val file = File("target/start-screen.png")
        scenario.onActivity { activity ->
            val window = activity.window.decorView
            val screen = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
            window.draw(Canvas(screen))
            file.outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty().let { if (it.isEmpty()) emptyList() else listOf(it) } +
            node.children.flatMap { texts(it) }
}
