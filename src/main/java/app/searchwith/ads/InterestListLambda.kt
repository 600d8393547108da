/*
 * Fills a lazy column with two header items and then one row per interest category read from the
 * state. The rank and ledger go to the first header, and each row is given the DAO.
 */
package app.searchwith.ads

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

import app.searchwith.shared.data.InterestCategory
import app.searchwith.shared.data.InterestDao
import app.searchwith.shared.data.PointLedger
import app.searchwith.shared.models.SearchRank

internal class InterestListLambda(private val currentRank: SearchRank, private val currentLedger: PointLedger, private val interests: State<List<InterestCategory>>, private val interestDao: InterestDao) : Function1<LazyListScope, Unit> {
  override operator fun invoke(lazyColumn: LazyListScope) {
    lazyColumn.item(content = InterestListHeader(currentRank, currentLedger))
    lazyColumn.item(content = InterestSectionHeader)
    // Reading the value once means the count, the content types and the rows all index the same
    // list.
    val list: List<InterestCategory> = interests.value
    // With key null, rows are keyed by position, and every content type is null.
    lazyColumn.items(count = list.size, key = null, contentType = ItemContentTypeLambda(DefaultContentType, list), itemContent = { InterestItemLambda(list, interestDao)(this, it) })
  }
}
