/*
 * Room schema for a points ledger and interest categories, with DAOs exposing reads as flows and
 * writes as suspend calls. Flows emit again whenever their table changes, which is what keeps the
 * marketplace screen current. getDatabase builds one shared instance per process. When the
 * database file is first created, it seeds three interests, all disabled.
 */
package app.searchwith.shared.data

import android.content.Context
import androidx.room.*
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

@Entity
data class PointLedger(
  @PrimaryKey val id: Int = 0,
  val secureSearchCount: Int = 0,
  val telemetrySearchCount: Int = 0,
  val adsSearchCount: Int = 0,
  val maxSearchCount: Int = 0
) {
  /**
   * Each search type is weighted by its privacy trade-off; for example, one max search plus two
   * ads searches gives 50 + 2 × 30 = 110 XP.
   */
  val totalXP get() = secureSearchCount * 10 + telemetrySearchCount * 20 + adsSearchCount * 30 + maxSearchCount * 50
}

@Entity
data class InterestCategory(@PrimaryKey val id: String, val name: String, val description: String, val isEnabled: Boolean = false)

@Dao
interface PointDao {
  /**
   * This emits null while the table is empty, and callers fall back to a default ledger.
   */
  @Query("SELECT * FROM PointLedger")
  fun getPointLedger(): Flow<PointLedger?>

  @Upsert
  suspend fun updatePointLedger(ledger: PointLedger)
}

@Dao
interface InterestDao {
  @Query("SELECT * FROM InterestCategory")
  fun getAllInterests(): Flow<List<InterestCategory>>

  @Update
  suspend fun updateInterest(interest: InterestCategory)

  @Insert
  suspend fun insertAll(interests: List<InterestCategory>)
}

@Database(entities = [PointLedger::class, InterestCategory::class], version = 1, exportSchema = false)
abstract class SearchDatabase : RoomDatabase() {
  abstract fun pointDao(): PointDao
  abstract fun interestDao(): InterestDao

  companion object {
    private var INSTANCE: SearchDatabase? = null

    /**
     * The synchronized block ensures that concurrent first calls build only one database.
     */
    fun getDatabase(context: Context, scope: CoroutineScope): SearchDatabase = synchronized(this) {
      INSTANCE ?: Room.databaseBuilder(context.applicationContext, SearchDatabase::class.java, "search.db").addCallback(object : Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
          // This runs only when the file is first created, on the caller's scope; it relies on
          // INSTANCE being set once build() returns.
          scope.launch { INSTANCE!!.interestDao().insertAll(DEFAULT_INTERESTS) }
        }
      }).build().also { INSTANCE = it }
    }
  }
}

private val DEFAULT_INTERESTS = listOf(
  InterestCategory("shopping", "Shopping", "Deals and products"),
  InterestCategory("travel", "Travel", "Flights and hotels"),
  InterestCategory("tech", "Technology", "Gadgets and apps")
)
