package com.galmevo.everus.ui.pairing

import com.galmevo.everus.presentation.viewmodel.PairingViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Reference to startPairing taking one String, bound to the given view model, which serves as the
 * receiver.
 */
internal class PairingStartPairingRef(viewModel: PairingViewModel) :
    FunctionReferenceImpl(1, viewModel, PairingViewModel::class.java, "startPairing", "startPairing(Ljava/lang/String;)V", 0),
    (String) -> Unit {
    override fun invoke(p1: String) {
        (receiver as PairingViewModel).startPairing(p1)
    }
}
