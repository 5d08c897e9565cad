/*
 * Shows a circular app-icon loader that spins without end, using Compose animation. One infinite
 * transition drives a rotation angle. The angle is applied only to the icon image. The circular
 * surface and border around it stay still. The caller's size is used for the outer box, the
 * surface and the image, so all three line up.
 */
package com.galmevo.everus.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.galmevo.everus.R
import com.galmevo.everus.ui.theme.EverusBackground

/**
 * The modifier applies to the outer Box only. Changing size resizes all three layers together.
 */
@Composable
fun EverusLogoLoader(
    modifier: Modifier = Modifier,
    size: Dp = 96.dp,
    contentDescription: String = "Loading Everus..."
) {
    // The transition is remembered across recompositions, so the spin keeps going and does not
    // restart each time the parent recomposes.
    val transition = rememberInfiniteTransition(label = "EverusLogoLoaderTransition")
    // The angle rises linearly from 0 to 360 over 2500 ms; for example, at 1250 ms it reads 180.
    // Restart jumps from 360 back to 0, which is the same visual angle, so the loop looks
    // seamless.
    val rotation by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 2500,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        ),
        label = "EverusLogoRotation"
    )

    Box(
        modifier = modifier
            .size(size)
            .semantics {
                // The description sits on the container because the Image passes null, so screen
                // readers announce the loader only once.
                this.contentDescription = contentDescription
            },
        contentAlignment = Alignment.Center
    ) {
        Surface(
            modifier = Modifier
                .size(size)
                .border(
                    width = 1.dp,
                    color = Color(0xFF2A2A2A),
                    shape = CircleShape
                ),
            shape = CircleShape,
            color = EverusBackground
        ) {
            Image(
                painter = painterResource(id = R.drawable.everus_app_icon),
                contentDescription = null,
                modifier = Modifier
                    .size(size)
                    .clip(CircleShape)
                    .graphicsLayer {
                        // The rotation state is read inside the graphicsLayer block, so each frame
                        // updates only the layer and does not recompose. The earlier circular clip
                        // keeps the visible outline round.
                        rotationZ = rotation
                    }
            )
        }
    }
}
