/*
 * Shows the home screen of a paired relationship: four tabs above a bottom navigation bar, or the
 * conversation screen in their place. HomeScreen keeps the selected tab and the conversation flag
 * as remembered state. ChatsContent opens the conversation only through the callback it is given.
 * The chat history list is driven by the view model's message list, which is collected as state.
 * When the relationship is null, nothing is composed.
 */
package com.galmevo.everus.ui.home

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galmevo.everus.presentation.viewmodel.PairingViewModel
import com.galmevo.everus.ui.components.EverusBottomNavigation
import com.galmevo.everus.ui.theme.EverusSuccess

/**
 * The tab is a plain string. Any value that matches none of the four branches below leaves the
 * content area blank while the navigation bar still shows.
 */
@Composable
fun HomeScreen(relationship: com.galmevo.everus.data.model.Relationship?, viewModel: PairingViewModel = hiltViewModel()) {
    relationship?.let {
        var currentTab by remember { mutableStateOf("Chats") }
        // The conversation covers Home until its back arrow, or the back button, returns here.
        var showConversation by remember { mutableStateOf(false) }
        // The return from let skips the tab column, so the navigation bar is hidden while the
        // conversation is open. currentTab is remembered before this check, so closing the
        // conversation comes back to the tab that was last selected.
        if (showConversation) {
            // This back handler exists only while the conversation is shown. On the tab column,
            // the system back press gets its default handling.
            BackHandler { showConversation = false }
            ConversationScreen(relationship, viewModel, onBack = { showConversation = false })
            return@let
        }

        Column(modifier = Modifier.fillMaxSize()) {
            // Content based on selected tab; its weight leaves the navigation bar its height
            Box(modifier = Modifier.weight(1f)) {
                when (currentTab) {
                    "Chats" -> ChatsContent(relationship, viewModel, onOpenConversation = { showConversation = true })
                    "Memories" -> MemoriesScreen(relationship, viewModel)
                    "Calls" -> CallsScreen(relationship, viewModel)
                    "You" -> YouScreen(relationship, viewModel)
                }
            }

            // Bottom Navigation
            EverusBottomNavigation(
                selectedItem = currentTab,
                onItemSelected = { currentTab = it }
            )
        }
    }
}

/**
 * Lays out the Chats tab from top to bottom: header, partner card, action buttons, divider and
 * message history. The history list takes whatever height is left. Every colour is derived from
 * the theme's onBackground, so the tab adapts to light and dark schemes.
 */
@Composable
private fun ChatsContent(
    relationship: com.galmevo.everus.data.model.Relationship?,
    viewModel: PairingViewModel,
    onOpenConversation: () -> Unit
) {
    relationship?.let {
        // Each new list emitted by the view model's messages flow recomposes this content. The
        // history list and the empty state below both read it.
        val messages by viewModel.messages.collectAsState()
        // The colour is read here in composable scope because the Canvas draw lambdas cannot read
        // MaterialTheme themselves.
        val onBackground = MaterialTheme.colorScheme.onBackground

        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
            // Header
            Row(
                modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "EVERUS", fontSize = 24.sp, fontWeight = FontWeight.Bold, color = onBackground)
                Spacer(modifier = Modifier.width(8.dp))
                Text("Your private space for two", fontSize = 14.sp, color = onBackground.copy(alpha = 0.7f))
            }
            // Partner card
            com.galmevo.everus.ui.components.EverusCard(
                modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)
            ) {
                Column(modifier = Modifier.padding(20.dp).align(Alignment.CenterHorizontally), horizontalAlignment = Alignment.CenterHorizontally) {
                    // An 80dp canvas with a 40dp radius, so the faint circle exactly fills it. The
                    // letter is the first character of pairedDeviceId, uppercased: "abc" gives
                    // "A", and an empty id gives "?".
                    Canvas(
                        modifier = Modifier.size(80.dp),
                        onDraw = {
                            val centerX = size.width / 2
                            val centerY = size.height / 2
                            val circleRadius = 40.dp.toPx()
                            drawCircle(
                                color = onBackground.copy(alpha = 0.1f),
                                radius = circleRadius,
                                center = androidx.compose.ui.geometry.Offset(centerX, centerY)
                            )
                            val initial = relationship.pairedDeviceId.firstOrNull()?.uppercase() ?: "?"
                            val paint = android.graphics.Paint().apply {
                                // The initial takes the screen's foreground colour, so it shows on the
                                // faint circle in either theme.
                                color = onBackground.toArgb()
                                // The text is horizontally centred on centerX by Align.CENTER. Its
                                // baseline sits 8 raw pixels below centre, not 8dp, so the
                                // vertical placement shifts with screen density.
                                textSize = 24.sp.toPx()
                                textAlign = android.graphics.Paint.Align.CENTER
                                isAntiAlias = true
                            }
                            drawContext.canvas.nativeCanvas.drawText(initial, centerX, centerY + 8, paint)
                        }
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(text = "Connected", fontSize = 16.sp, color = onBackground, modifier = Modifier.padding(bottom = 4.dp))
                    // The full paired device id is shown under the initial it was taken from.
                    Text(text = relationship.pairedDeviceId, fontSize = 14.sp, color = onBackground.copy(alpha = 0.8f), modifier = Modifier.padding(bottom = 16.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                        // An 8dp canvas holding a 4dp-radius dot centred at (4dp, 4dp), so the dot
                        // fills the box. The dot and the "Online" label are fixed; nothing here
                        // reads a connection state.
                        Canvas(
                            modifier = Modifier.size(8.dp),
                            onDraw = {
                                val circleRadius = 4.dp.toPx()
                                drawCircle(EverusSuccess, circleRadius, Offset(4.dp.toPx(), 4.dp.toPx()))
                            }
                        )
                        Text(text = "Online", fontSize = 14.sp, color = onBackground)
                    }
                }
            }
            // Quick Actions
            Text(
                text = "Quick Actions",
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                color = onBackground,
                modifier = Modifier.padding(bottom = 16.dp)
            )

            // Action Buttons
            val onClick = {  }

            // Messages opens the conversation; the other three buttons share the empty onClick.
            com.galmevo.everus.ui.components.EverusButton(
                onClick = onOpenConversation,
                text = "Messages",
                modifier = Modifier.fillMaxWidth().height(48.dp).padding(bottom = 16.dp)
            )

            // Each of the three buttons has weight 1, so they split the row width equally after
            // the two 8dp gaps.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                com.galmevo.everus.ui.components.EverusButton(
                    onClick = onClick,
                    text = "Voice Call",
                    modifier = Modifier.weight(1f).height(40.dp)
                )
                com.galmevo.everus.ui.components.EverusButton(
                    onClick = onClick,
                    text = "Video Call",
                    modifier = Modifier.weight(1f).height(40.dp)
                )
                com.galmevo.everus.ui.components.EverusButton(
                    onClick = onClick,
                    text = "Memories",
                    modifier = Modifier.weight(1f).height(40.dp)
                )
            }

            // The spacers above and below the divider give it equal 16dp gaps.
            Spacer(modifier = Modifier.height(16.dp))

            // Divider
            HorizontalDivider(thickness = 1.dp, color = onBackground.copy(alpha = 0.2f))

            Spacer(modifier = Modifier.height(16.dp))

            // Chat History
            Text(
                text = "Chat History",
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                color = onBackground,
                modifier = Modifier.padding(bottom = 16.dp)
            )

            // weight(1f) gives the list all the column height left after the fixed items above, so
            // the list scrolls instead of pushing the column past the screen.
            LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
                // Items are built by index from the collected list. getOrNull skips any index the
                // current list does not hold rather than throwing.
                items(messages.size) { index ->
                    val message = messages.getOrNull(index) ?: return@items
                    // Tapping a history row does nothing.
                    ChatListItem(message) { }
                }
                // When the list is empty, the loop above adds no rows and this single placeholder
                // card fills the list instead. A non-empty list never shows it.
                if (messages.isEmpty()) {
                    item {
                        com.galmevo.everus.ui.components.EverusCard(modifier = Modifier.fillMaxWidth().padding(24.dp)) {
                            Column(modifier = Modifier.fillMaxWidth().padding(32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                                Text("No messages yet", fontSize = 16.sp, color = onBackground.copy(alpha = 0.6f))
                                Text("Start a conversation with your partner", fontSize = 14.sp, color = onBackground.copy(alpha = 0.5f))
                            }
                        }
                    }
                }
            }
        }
    }
}
