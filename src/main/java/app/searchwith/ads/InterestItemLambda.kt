/*
 * Turns one row index of a lazy list into a list item for an interest category, with a headline,
 * supporting text, a leading element and a trailing checkbox.
 */
@file:Suppress("SUPERTYPE_IS_EXTENSION_OR_CONTEXT_FUNCTION_TYPE")

package app.searchwith.ads

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable

import app.searchwith.shared.data.InterestCategory
import app.searchwith.shared.data.InterestDao

internal class InterestItemLambda(private val items: List<*>, private val interestDao: InterestDao) : @Composable LazyItemScope.(Int) -> Unit {
  @Composable
  override operator fun invoke(scope: LazyItemScope, index: Int) {
    // Every element of items must be an InterestCategory, or this cast throws ClassCastException.
    val category = items[index] as InterestCategory
    ListItem(headlineContent = InterestHeadline(category), supportingContent = InterestSupporting(category), leadingContent = InterestLeadingContent, trailingContent = { InterestCheckboxLambda(category, interestDao)() })
  }
}
