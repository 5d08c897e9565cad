package com.galmevo.everus.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// The icons and labels of EverusBottomNavigation's four items. The label gives each icon its name,
// so the icons carry no content description of their own.

@Composable
fun ChatsIcon() = Icon(Icons.Default.Email, contentDescription = null)

@Composable
fun ChatsLabel() = Text("Chats")

@Composable
fun CallsIcon() = Icon(Icons.Default.Call, contentDescription = null)

@Composable
fun CallsLabel() = Text("Calls")

@Composable
fun MemoriesIcon() = Icon(Icons.Default.Favorite, contentDescription = null)

@Composable
fun MemoriesLabel() = Text("Memories")

@Composable
fun YouIcon() = Icon(Icons.Default.Person, contentDescription = null)

@Composable
fun YouLabel() = Text("You")
