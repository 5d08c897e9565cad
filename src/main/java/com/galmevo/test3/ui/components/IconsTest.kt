package com.galmevo.test3.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable

/**
 * The icon reference is evaluated and discarded, so calling this composable adds no visible
 * content.
 */
@Composable
fun IconsTest() {
    // 테스트용 - 각각의 아이콘이 사용 가능한지 확인
    Icons.Default.Check
}
