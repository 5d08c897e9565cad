/*
 * Function object that passes the given target device id unchanged to viewModel.startPairing on
 * each call.
 */
package com.galmevo.everus.ui.pairing

import com.galmevo.everus.presentation.viewmodel.PairingViewModel

internal class PairingStartPairingRef(private val viewModel: PairingViewModel) : (String) -> Unit {
    override fun invoke(targetDeviceId: String) {
        viewModel.startPairing(targetDeviceId)
    }
}
