/*
 * Shows a four-tab bottom bar where the highlighted tab is chosen by comparing selectedItem with
 * each tab's fixed name, and a tap reports that name through onItemSelected; the selection itself
 * is held by the caller, which must pass the new value back in.
 */
package com.galmevo.everus.ui.components

import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun EverusBottomNavigation(selectedItem: String, onItemSelected: (String) -> Unit) {
    NavigationBar(modifier = Modifier) {

        // Matching is exact and case-sensitive, so a selectedItem such as "chats" or any unknown
        // name leaves every tab unhighlighted.
        NavigationBarItem(
            selected = selectedItem == "Chats",
            onClick = { onItemSelected("Chats") },
            icon = { ChatsIcon() },
            label = { ChatsLabel() }
        )

        NavigationBarItem(
            selected = selectedItem == "Calls",
            onClick = { onItemSelected("Calls") },
            icon = { CallsIcon() },
            label = { CallsLabel() }
        )

        NavigationBarItem(
            selected = selectedItem == "Memories",
            onClick = { onItemSelected("Memories") },
            icon = { MemoriesIcon() },
            label = { MemoriesLabel() }
        )

        NavigationBarItem(
            selected = selectedItem == "You",
            onClick = { onItemSelected("You") },
            icon = { YouIcon() },
            label = { YouLabel() }
        )
    }
}
