package com.galmevo.everus.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.galmevo.everus.R
import com.galmevo.everus.ui.components.EverusButton
import com.galmevo.everus.ui.components.EverusLogoLoader
import com.galmevo.everus.ui.onboarding.WelcomeScreen
import com.galmevo.everus.ui.theme.EverusTheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComponentsTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun welcomeShowsItsTextsAndGetStartedMovesOn() {
        var nextCalls = 0
        compose.setContent { EverusTheme { WelcomeScreen(onNext = { nextCalls++ }) } }

        for (text in listOf("EVERUS", "Your private space for two.", "Messages. Calls. Memories.", "End-to-end encrypted")) {
            compose.onNodeWithText(text).assertIsDisplayed()
        }
        compose.onNodeWithText("Get Started").performClick()
        assertEquals(1, nextCalls)
    }

    @Test
    fun aLoadingButtonWithNoIconShowsItsSpinner() {
        compose.setContent { EverusTheme { EverusButton(onClick = {}, text = "Save", loading = true) } }

        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo)).assertIsDisplayed()
    }

    @Test
    fun logoLoaderDrawsTheAppIcon() {
        compose.setContent { EverusTheme { EverusLogoLoader(contentDescription = "Loading") } }

        compose.onNodeWithContentDescription("Loading").assertIsDisplayed()
        val icon = ApplicationProvider.getApplicationContext<Context>().getDrawable(R.drawable.everus_app_icon)!!
        assertTrue(icon.intrinsicWidth > 0)
    }
}
