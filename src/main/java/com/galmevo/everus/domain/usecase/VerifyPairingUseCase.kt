package com.galmevo.everus.domain.usecase

import javax.inject.Inject

/**
 * Injectable, with no dependencies; nothing runs it yet.
 */
class VerifyPairingUseCase @Inject constructor()
