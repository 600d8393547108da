/*
 * Draws one checkbox whose checked state comes from the interest's isEnabled flag.
 */
package app.searchwith.ads

import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable

import app.searchwith.shared.data.InterestCategory
import app.searchwith.shared.data.InterestDao

internal class InterestCheckboxLambda(private val interest: InterestCategory, private val interestDao: InterestDao) : @Composable () -> Unit {
  @Composable
  override operator fun invoke() {
    // A fresh change handler holding this interest and the DAO is built on each recomposition.
    Checkbox(checked = interest.isEnabled, onCheckedChange = InterestCheckboxOnChange(interest, interestDao))
  }
}
