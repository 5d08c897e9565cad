/*
 * Holds onboarding UI state in two state flows: a linear step sequence that is advanced by
 * nextStep or reset to the start, and the latest pairing event. The pairing event is fed both by a
 * repository stream, collected for the view model's lifetime, and by direct calls, and both write
 * to the same flow, so whichever arrives last wins.
 */
package com.galmevo.everus.ui.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galmevo.everus.data.model.PairingRealtimeEvent
import com.galmevo.everus.domain.repository.PairingRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class OnboardingViewModel @Inject constructor(
    private val pairingRepository: PairingRepository
) : ViewModel() {

    enum class Step {
        WELCOME, PRIVACY, IDENTITY, PAIRING, PAIRING_SUCCESS
    }

    private val _currentStep = MutableStateFlow(Step.WELCOME)
    val currentStep: StateFlow<Step> = _currentStep.asStateFlow()

    private val _pairingEvent = MutableStateFlow<PairingRealtimeEvent?>(null)
    val pairingEvent: StateFlow<PairingRealtimeEvent?> = _pairingEvent.asStateFlow()

    init {
        // Collect events from the repository and update state
        viewModelScope.launch {
            // Runs in viewModelScope, so collection stops when the view model is cleared; each
            // emitted event replaces the previous one, keeping only the latest.
            pairingRepository.events.collect { event ->
                _pairingEvent.value = event
            }
        }
    }

    fun nextStep() {
        // Advances one step per call; for example, IDENTITY goes to PAIRING. At PAIRING_SUCCESS
        // the value stays the same, so the StateFlow emits nothing new.
        _currentStep.value = when (_currentStep.value) {
            Step.WELCOME -> Step.PRIVACY
            Step.PRIVACY -> Step.IDENTITY
            Step.IDENTITY -> Step.PAIRING
            Step.PAIRING -> Step.PAIRING_SUCCESS
            Step.PAIRING_SUCCESS -> Step.PAIRING_SUCCESS // Terminal step
        }
    }
    
    fun resetToWelcome() {
        _currentStep.value = Step.WELCOME
    }

    /**
     * Directly sets the current pairing event.
     */
    fun handlePairingEvent(event: PairingRealtimeEvent) {
        _pairingEvent.value = event
    }
}
