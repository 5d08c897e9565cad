/*
 * Invoking it calls resetError on the pairing view model, so it can be passed wherever a () ->
 * Unit callback is expected.
 */
package com.galmevo.everus.ui.pairing

import com.galmevo.everus.presentation.viewmodel.PairingViewModel

/**
 * Reference to resetError taking no arguments, bound to the given view model as its receiver.
 */
internal class PairingResetErrorRef(private val viewModel: PairingViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.resetError()
    }
}
