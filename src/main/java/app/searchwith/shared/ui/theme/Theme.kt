/*
 * Wraps content in the default Material 3 theme.
 */
package app.searchwith.shared.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun SearchWithTheme(content: @Composable () -> Unit) = MaterialTheme(content = content)
