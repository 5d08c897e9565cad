/*
 * Binds EverusTypography to the imported kotlin.text Typography object.
 */
package com.galmevo.everus.ui.design

import kotlin.text.Typography

val EverusTypography = Typography
