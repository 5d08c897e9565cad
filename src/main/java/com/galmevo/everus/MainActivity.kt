/*
 * Hosts the app's single Compose screen and picks what it shows from the permission state and the
 * pairing state. onCreate turns on edge-to-edge dark system bars and sets the local network
 * permission flag, then sets the content. Without the permission it shows a request screen;
 * otherwise PairingViewModel's uiState selects a loader, Home for a paired relationship, or the
 * onboarding flow. The flag is Compose state, so the permission callback recomposes the screen
 * when the flag changes. OnboardingFlow walks OnboardingViewModel's steps and hands
 * PairingViewModel's callbacks to the pairing screen.
 */
package com.galmevo.everus

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import com.galmevo.everus.data.model.PairingRealtimeEvent
import com.galmevo.everus.presentation.viewmodel.PairingViewModel
import com.galmevo.everus.ui.components.EverusLogoLoader
import com.galmevo.everus.ui.home.HomeScreen
import com.galmevo.everus.ui.onboarding.IdentityScreen
import com.galmevo.everus.ui.onboarding.OnboardingViewModel
import com.galmevo.everus.ui.onboarding.PairingScreen
import com.galmevo.everus.ui.onboarding.PairingSuccessScreen
import com.galmevo.everus.ui.onboarding.PrivacyScreen
import com.galmevo.everus.ui.onboarding.WelcomeScreen
import com.galmevo.everus.ui.pairing.PairingResetErrorRef
import com.galmevo.everus.ui.pairing.PairingStartPairingRef
import com.galmevo.everus.ui.theme.EverusTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Backed by Compose state, so a write from onCreate or from the permission callback recomposes
     * the content and swaps the request screen for the app.
     */
    private var localNetworkPermissionGranted by mutableStateOf(false)

    /**
     * Registered in a field initializer because activity result launchers must be registered
     * before the activity is started. The callback stores the user's answer, true or false.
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
        // The flag starts true when the permission is not required; otherwise it reflects the
        // current grant. Because requiresLocalNetworkPermission returns false, the flag starts
        // true and the request screen is not shown.
        localNetworkPermissionGranted = !requiresLocalNetworkPermission() ||
            ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_LOCAL_NETWORK") ==
            PackageManager.PERMISSION_GRANTED
        setContent {
            EverusTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    // hiltViewModel scopes both view models to the activity, so OnboardingFlow
                    // receives these same instances rather than creating its own.
                    val pairingViewModel: PairingViewModel = hiltViewModel()
                    val onboardingViewModel: OnboardingViewModel = hiltViewModel()
                    val uiState by pairingViewModel.uiState.collectAsState()

                    if (!localNetworkPermissionGranted) {
                        // Keyed on the activity, so the same lambda instance is reused across
                        // recompositions instead of a new one being built each time.
                        val onRequestPermission = remember(this) {
                            { requestLocalNetworkPermission.launch("android.permission.ACCESS_LOCAL_NETWORK") }
                        }
                        LocalNetworkPermissionContent(
                            onRequestPermission = onRequestPermission,
                        )
                    } else {
                        // The cast is needed because uiState is a delegated property, which Kotlin
                        // will not smart-cast. Any state other than Loading or Paired falls
                        // through to onboarding.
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
        // Prompts only on a fresh start. A recreated activity has a saved state bundle, so it
        // waits for the user to tap a button instead.
        if (!localNetworkPermissionGranted && savedInstanceState == null) {
            requestLocalNetworkPermission.launch("android.permission.ACCESS_LOCAL_NETWORK")
        }
    }

    /**
     * A constant false, so the permission is treated as not required on every device.
     */
    private fun requiresLocalNetworkPermission(): Boolean = false
}

/**
 * Shows a centred 64 dp logo loader across the full screen while PairingViewModel reports Loading.
 */
@Composable
internal fun LoadingScreen() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        EverusLogoLoader(size = 64.dp)
    }
}

/**
 * Shows the onboarding step that OnboardingViewModel is on. An approved pairing, from the partner
 * or from this device, moves the pairing step on to its success screen, whose Continue refreshes
 * the pairing view model: it then loads the stored pairing and the app shows Home.
 */
@Composable
internal fun OnboardingFlow(onboardingViewModel: OnboardingViewModel, pairingViewModel: PairingViewModel) {
    val step by onboardingViewModel.currentStep.collectAsState()
    val pairingEvent by onboardingViewModel.pairingEvent.collectAsState()
    val pairingState by pairingViewModel.uiState.collectAsState()
    val deviceId by pairingViewModel.ownDeviceId.collectAsState()
    // Kept across configuration changes. It stays empty until an approval is seen, and the success
    // screen shows it as the partner name.
    var partnerDeviceId by rememberSaveable { mutableStateOf("") }

    // Keyed on both values, so the effect re-runs when either one changes. If an approval is
    // already held when the step becomes PAIRING, the flow advances at once. After nextStep moves
    // to PAIRING_SUCCESS, the next run sees a different step and does not advance again.
    LaunchedEffect(step, pairingEvent) {
        val approval = pairingEvent as? PairingRealtimeEvent.Approved
        if (step == OnboardingViewModel.Step.PAIRING && approval != null) {
            partnerDeviceId = approval.peer.deviceId
            onboardingViewModel.nextStep()
        }
    }
    // Each of the first three steps simply advances when its screen calls onNext.
    when (step) {
        OnboardingViewModel.Step.WELCOME -> WelcomeScreen(onNext = onboardingViewModel::nextStep)
        OnboardingViewModel.Step.PRIVACY -> PrivacyScreen(onNext = onboardingViewModel::nextStep)
        OnboardingViewModel.Step.IDENTITY -> IdentityScreen(onNext = onboardingViewModel::nextStep)
        // The start and retry callbacks are wrapper objects remembered per view model, so the
        // pairing screen gets the same instances on every recomposition.
        OnboardingViewModel.Step.PAIRING -> PairingScreen(
            deviceId = deviceId,
            pairingState = pairingState,
            onStartPairing = remember(pairingViewModel) { PairingStartPairingRef(pairingViewModel) },
            onRespondToPairing = pairingViewModel::respondToPairing,
            onCancelPairing = pairingViewModel::cancelPairing,
            onRetryConnection = remember(pairingViewModel) { PairingResetErrorRef(pairingViewModel) },
        )
        OnboardingViewModel.Step.PAIRING_SUCCESS -> PairingSuccessScreen(
            partnerName = partnerDeviceId,
            onNext = pairingViewModel::resetError,
        )
    }
}

/**
 * Both buttons call the same callback, which launches the permission request again.
 */
@Composable
internal fun LocalNetworkPermissionContent(onRequestPermission: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "Everus reaches your partner's device through your network.",
            color = MaterialTheme.colorScheme.onBackground,
        )
        Button(onClick = onRequestPermission, content = MainActivityButtonLabels.allowLocalNetworkAccessButtonContent)
        OutlinedButton(onClick = onRequestPermission, content = MainActivityButtonLabels.retryButtonContent)
    }
}
