package com.galmevo.everus

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.galmevo.everus.presentation.viewmodel.PairingViewModel
import com.galmevo.everus.ui.home.HomeScreen
import com.galmevo.everus.ui.onboarding.OnboardingViewModel
import com.galmevo.everus.ui.theme.EverusTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Compose state, so the permission result callback triggers recomposition of setContent.
     */
    private var localNetworkPermissionGranted by mutableStateOf(false)

    /**
     * Registered at construction because registerForActivityResult must be called before the
     * activity is started.
     */
    private val requestLocalNetworkPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            localNetworkPermissionGranted = isGranted
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dark system bar styles with transparent scrims.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(scrim = android.graphics.Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(scrim = android.graphics.Color.TRANSPARENT),
        )
        // Set before setContent so the first frame shows the right screen; true whenever the
        // permission is not required.
        localNetworkPermissionGranted = !requiresLocalNetworkPermission() ||
            ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_LOCAL_NETWORK") ==
            PackageManager.PERMISSION_GRANTED
        setContent {
            EverusTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    val pairingViewModel: PairingViewModel = hiltViewModel()
                    val onboardingViewModel: OnboardingViewModel = hiltViewModel()
                    val uiState by pairingViewModel.uiState.collectAsState()

                    if (!localNetworkPermissionGranted) {
                        // Remembered so recompositions reuse one launch lambda.
                        val onRequestPermission = remember(this) {
                            { requestLocalNetworkPermission.launch("android.permission.ACCESS_LOCAL_NETWORK") }
                        }
                        LocalNetworkPermissionContent(
                            onRequestPermission = onRequestPermission,
                        )
                    } else {
                        // Any state other than Loading or Paired shows onboarding.
                        when (uiState) {
                            is PairingViewModel.UiState.Loading -> LoadingScreen()
                            is PairingViewModel.UiState.Paired -> HomeScreen(
                                relationship = (uiState as PairingViewModel.UiState.Paired).relationship,
                            )
                            else -> OnboardingFlow(onboardingViewModel, pairingViewModel)
                        }
                    }
                }
            }
        }
        // Only on first creation; after recreation savedInstanceState is non-null, so the prompt
        // is not repeated.
        if (!localNetworkPermissionGranted && savedInstanceState == null) {
            requestLocalNetworkPermission.launch("android.permission.ACCESS_LOCAL_NETWORK")
        }
    }

    /**
     * While this returns false, the permission is treated as granted and never requested.
     */
    private fun requiresLocalNetworkPermission(): Boolean = false
}
