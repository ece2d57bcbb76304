package app.compose.extension

import android.content.ComponentName
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import app.compose.extension.ConsumeClickModifier.consumeClick
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class ClickModifiersTest {
    private val composeTestRule = createComposeRule()

    // The compose rule starts a bare ComponentActivity, which the app manifest does not declare,
    // so it is registered with the package manager before the rule starts it.
    @get:Rule
    val rules: RuleChain = RuleChain
        .outerRule(object : ExternalResource() {
            override fun before() {
                val context = ApplicationProvider.getApplicationContext<Context>()
                shadowOf(context.packageManager)
                    .addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
            }
        })
        .around(composeTestRule)

    @Test
    fun throttledClickDropsASecondClickWithinItsIntervalOnly() {
        var clicks = 0
        composeTestRule.setContent {
            Box(
                Modifier
                    .size(48.dp)
                    .testTag("button")
                    .advancedClickable(throttleTime = 1000L, showRipple = false) { clicks++ }
            )
        }
        val button = composeTestRule.onNodeWithTag("button")

        button.performClick()
        button.performClick()
        composeTestRule.runOnIdle { assertEquals(1, clicks) }

        // The throttle reads the uptime clock, which Robolectric moves only when told to.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000L))
        button.performClick()
        composeTestRule.runOnIdle { assertEquals(2, clicks) }
    }

    @Test
    fun touchBlockingLayersKeepTheClickFromWhatLiesBeneath() {
        val clicksBeneath = mutableMapOf("nonTappable" to 0, "nonTouchable" to 0, "consumeClick" to 0, "plain" to 0)
        composeTestRule.setContent {
            Column {
                LayerOverClickable("nonTappable", Modifier.nonTappable(), clicksBeneath)
                LayerOverClickable("nonTouchable", Modifier.nonTouchable(), clicksBeneath)
                LayerOverClickable("consumeClick", Modifier.consumeClick(), clicksBeneath)
                LayerOverClickable("plain", Modifier, clicksBeneath)
            }
        }

        clicksBeneath.keys.forEach { composeTestRule.onNodeWithTag(it).performClick() }

        // consumeClick is what the nonRippleTappable callers use. A layer with no touch handling
        // lets the click through, so the other layers are what stop it.
        composeTestRule.runOnIdle {
            assertEquals(mapOf("nonTappable" to 0, "nonTouchable" to 0, "consumeClick" to 0, "plain" to 1), clicksBeneath)
        }
    }

    /** A layer tagged [tag] over a clickable of the same size that counts its clicks under [tag]. */
    @Composable
    private fun LayerOverClickable(tag: String, layer: Modifier, clicksBeneath: MutableMap<String, Int>) {
        Box(Modifier.size(48.dp)) {
            Box(Modifier.matchParentSize().clickable { clicksBeneath[tag] = clicksBeneath.getValue(tag) + 1 })
            Box(Modifier.matchParentSize().testTag(tag).then(layer))
        }
    }
}
