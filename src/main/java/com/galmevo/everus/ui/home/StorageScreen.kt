/*
 * Shows a storage settings screen for a paired relationship, with current usage, an auto-download
 * switch and a slider for the storage cap. All values live in Compose state held by this
 * composable, so the switch and slider change only what is drawn. The usage line and the slider
 * label both read the same slider value, so they update together on each recomposition.
 */
package com.galmevo.everus.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel

import com.galmevo.everus.data.model.Relationship
import com.galmevo.everus.presentation.viewmodel.PairingViewModel
import com.galmevo.everus.ui.components.EverusAppBar
import com.galmevo.everus.ui.components.EverusButton
import com.galmevo.everus.ui.components.EverusCard

@Composable
fun StorageScreen(relationship: Relationship?, model: PairingViewModel = hiltViewModel(), onBack: () -> Unit) {
  // The early return comes before any remember call, so while the relationship is null no state
  // slots exist. When it becomes non-null again, the switch and slider start over at their
  // defaults.
  if (relationship == null) return

  // Local UI state only; nothing here is persisted
  var autoDownload by remember { mutableStateOf(true) }
  // The default of 2 GB lies inside the slider's 0.5 to 10 range set below.
  var maxStorageGb by remember { mutableFloatStateOf(2f) }
  // Nothing on this screen reassigns this value, so the usage text always reads 150 MB.
  var usedMb by remember { mutableDoubleStateOf(150.0) }

  val onSurface = MaterialTheme.colorScheme.onSurface
  val subtleColor = onSurface.copy(alpha = 0.8f)

  Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
    EverusAppBar("Storage", true, onBack)
    // weight(1f) gives this inner column all the height left below the app bar.
    Column(modifier = Modifier.fillMaxWidth().padding(24.dp).weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
      Text("Storage", Modifier.padding(bottom = 16.dp), onSurface, 20.sp, fontWeight = FontWeight.Bold)
      Text("Manage Everus storage usage", Modifier.padding(bottom = 24.dp), subtleColor, 14.sp)

      EverusCard(Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
          Text("Storage usage", Modifier.padding(bottom = 8.dp), onSurface, 16.sp)
          // The used amount is cut to a whole number, while the cap is printed as a raw Float. At
          // start this reads "150 MB used of 2.0 GB", and after a drag the cap can show a long
          // fraction such as 3.4567.
          Text("${usedMb.toInt()} MB used of ${maxStorageGb} GB", color = onSurface.copy(alpha = 0.8f), fontSize = 14.sp)
        }
      }

      EverusCard(Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
          Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text("Auto-download media", Modifier.padding(bottom = 4.dp), onSurface, 16.sp)
            Text("Automatically download photos and videos when received", color = onSurface.copy(alpha = 0.6f), fontSize = 12.sp)
          }
          // The switch only displays the state it is given. Writing `it` back here is what makes
          // the toggle move.
          Switch(checked = autoDownload, onCheckedChange = { autoDownload = it })
        }
      }

      EverusCard(Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
          Text("Maximum storage usage", Modifier.padding(bottom = 8.dp), onSurface, 16.sp)
          Text("Set the maximum amount of storage Everus can use", color = onSurface.copy(alpha = 0.6f), fontSize = 12.sp)
          Spacer(Modifier.height(8.dp))
          Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Text("${maxStorageGb} GB", color = onSurface, fontSize = 16.sp)
            Spacer(Modifier.width(12.dp))
            // No steps are set, so the slider yields any Float from 0.5 to 10. Each change
            // recomposes both this label and the usage text above.
            Slider(value = maxStorageGb, onValueChange = { maxStorageGb = it }, valueRange = 0.5f..10f, modifier = Modifier.weight(1f))
          }
        }
      }

      Spacer(Modifier.height(16.dp))
      EverusButton(onClick = { }, text = "Clear Cache", modifier = Modifier.fillMaxWidth().height(48.dp))
    }
  }
}
