/*
 * Robolectric tests covering the marketplace Compose UI, the AI ads activity, the PointsService
 * binder and the rank thresholds. The UI is read and clicked through its semantics tree. Before
 * each test, the database singleton is cleared so a fresh database is built and seeded again.
 * Because database writes are asynchronous, results are polled with await, which idles the main
 * looper between tries.
 */
package app.searchwith.ads

import android.content.pm.*
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.*
import androidx.compose.ui.semantics.*
import app.searchwith.ads.ipc.PointsService
import app.searchwith.shared.data.SearchDatabase
import app.searchwith.shared.ipc.IPointsService
import app.searchwith.shared.models.SearchRank
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.first
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder

@RunWith(RobolectricTestRunner::class)
class AppTest {
  private val app = RuntimeEnvironment.getApplication()

  @Before
  fun freshInstall() = SearchDatabase::class.java.getDeclaredField("INSTANCE").run { isAccessible = true; set(null, null) }

  private fun <T : Any> await(get: () -> T?): T {
    // It makes up to 200 tries 50 ms apart, about 10 seconds in total, and idles the main looper
    // each time so that Compose and coroutines can progress.
    repeat(200) { shadowOf(Looper.getMainLooper()).idle(); get()?.let { return it }; Thread.sleep(50) }
    error("timed out")
  }

  private inline fun <reified A : android.app.Activity> start() = Robolectric.setupActivity(A::class.java).findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)

  /**
   * The unmerged semantics tree is read so that each Text and checkbox stays a separate node.
   */
  private fun nodes(content: Any) = ((content as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(false)

  // The texts and checkbox states, once interests show.
  private fun shown(content: Any) = await { nodes(content).mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.single()?.text ?: it.config.getOrNull(SemanticsProperties.ToggleableState)?.name }.takeIf { it.size > 2 } }

  @Test
  fun marketplace() {
    val shown = shown(start<MainActivity>())
    val interests = runBlocking { SearchDatabase.getDatabase(app, MainScope()).interestDao().getAllInterests().first() }
    // The expected list is the header and section label, then each interest's name, description
    // and "On" or "Off" state, in table order.
    assertEquals(listOf("NOVICE · 0 XP", "Interests") + interests.flatMap { listOf(it.name, it.description, if (it.isEnabled) "On" else "Off") }, shown)
  }

  @Test
  fun tickInterest() {
    val content = start<MainActivity>()
    shown(content)
    // This clicks the second checkbox (travel in the seeded order), then waits until an "On"
    // appears.
    nodes(content).filter { SemanticsProperties.ToggleableState in it.config }[1].config[SemanticsActions.OnClick].action!!()
    assertEquals(listOf("Off", "On", "Off"), await { shown(content).filter { it == "On" || it == "Off" }.takeIf { "On" in it } })
  }

  @Test
  fun aiAds() = assertTrue(start<AiAdsActivity>() is ComposeView)

  private fun bind(key: String): IPointsService {
    val pm = shadowOf(app.packageManager)
    pm.installPackage(PackageInfo().apply { packageName = "caller"; signatures = arrayOf(Signature(key)) })
    pm.setPackagesForUid(42, "caller")
    // The app is signed with "01", so bind("01") matches the caller's key and bind("02") does not.
    pm.getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("01"))
    ShadowBinder.setCallingUid(42)
    return IPointsService.Stub.asInterface(Robolectric.setupService(PointsService::class.java).onBind(null))
  }

  @Test
  fun logSearch() {
    val service = bind("01")
    (List(1) { true to true } + List(2) { true to false } + List(3) { false to true } + List(4) { false to false }).parallelStream().forEach { (ads, telemetry) ->
      service.logSearch("news", "engine", "private", ads, telemetry) }
    assertEquals(1 * 50 + 2 * 30 + 3 * 20 + 4 * 10, service.totalXP)
  }

  @Test
  fun totalXPAndOtherKey() {
    val service = bind("02")
    assertThrows(SecurityException::class.java) { service.logSearch("news", "engine", "private", false, false) }
    assertThrows(SecurityException::class.java) { service.totalXP }
    // The rejected calls must not have added any XP.
    assertEquals(0, bind("01").totalXP)
  }

  @Test
  fun rankAtAndUnderThresholds() {
    // For each adjacent pair, one XP below a rank's floor yields the lower rank, and exactly at
    // the floor yields the rank itself.
    SearchRank.entries.zipWithNext { lower, rank -> assertEquals(listOf(lower, rank), listOf(rank.minXP - 1, rank.minXP).map(SearchRank::forXP)) }
  }
}
