package com.galmevo.everus.ui.pairing

import com.galmevo.everus.presentation.viewmodel.PairingViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Reference to resetError taking no arguments, bound to the given view model as its receiver.
 */
internal class PairingResetErrorRef12(viewModel: PairingViewModel) :
    FunctionReferenceImpl(0, viewModel, PairingViewModel::class.java, "resetError", "resetError()V", 0),
    () -> Unit {
    override fun invoke() {
        (receiver as PairingViewModel).resetError()
    }
}
