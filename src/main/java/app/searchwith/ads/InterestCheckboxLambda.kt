package app.searchwith.ads

import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable

import app.searchwith.shared.data.InterestCategory

internal class InterestCheckboxLambda(private val interest: InterestCategory) : @Composable () -> Unit {
  @Composable
  override operator fun invoke() {
    // The change handler is one shared value and is not bound to this interest.
    Checkbox(checked = interest.isEnabled, onCheckedChange = InterestCheckboxOnChange)
  }
}
