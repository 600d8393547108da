/*
 * Shows the user's rank and XP above a list of interest categories, both read from Room flows as
 * Compose state. The rank is derived from the ledger's total XP. The slot lambdas here supply
 * header, row text, icon and checkbox behaviour to the list. A checkbox change writes a copy of
 * the category with the new flag, and the list redraws only when the interests flow emits that
 * updated row.
 */
package app.searchwith.ads

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.res.painterResource
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import app.searchwith.shared.data.InterestCategory
import app.searchwith.shared.data.InterestDao
import app.searchwith.shared.data.PointDao
import app.searchwith.shared.data.PointLedger
import app.searchwith.shared.models.SearchRank

@Composable
fun AdsMarketplaceScreen(pointDao: PointDao, interestDao: InterestDao) {
  // The flow is remembered per DAO so recomposition does not restart the query; before the first
  // emission, or with no ledger row, a default ledger with 0 XP is used, which gives rank NOVICE.
  val ledger = remember(pointDao) { pointDao.getPointLedger() }.collectAsState(null).value ?: PointLedger()
  val interests = remember(interestDao) { interestDao.getAllInterests() }.collectAsState(listOf())
  LazyColumn(content = InterestListLambda(SearchRank.forXP(ledger.totalXP), ledger, interests, interestDao))
}

internal fun InterestListHeader(rank: SearchRank, ledger: PointLedger): @Composable LazyItemScope.() -> Unit = { Text("${rank.name} · ${ledger.totalXP} XP") }

internal val InterestSectionHeader: @Composable LazyItemScope.() -> Unit = { Text("Interests") }

internal fun InterestHeadline(category: InterestCategory): @Composable () -> Unit = { Text(category.name) }

internal fun InterestSupporting(category: InterestCategory): @Composable () -> Unit = { Text(category.description) }

internal val InterestLeadingContent: @Composable () -> Unit = { Icon(painterResource(R.drawable.interest), null) }

/**
 * Each change launches in a new main-thread scope; the checkbox stays as it was until Room
 * re-emits the updated row.
 */
internal fun InterestCheckboxOnChange(interest: InterestCategory, interestDao: InterestDao): (Boolean) -> Unit = {
  MainScope().launch { interestDao.updateInterest(interest.copy(isEnabled = it)) }
}
