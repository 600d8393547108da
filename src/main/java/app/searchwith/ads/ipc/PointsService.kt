/*
 * Exposes a bound service whose binder logs searches into a point ledger and reports total XP.
 * Each binder call first runs SignatureUtils.verifyCaller. It then blocks the binder thread with
 * runBlocking while it reads the current ledger from the first value of the DAO's flow. logSearch
 * writes back an updated copy of that ledger.
 */
package app.searchwith.ads.ipc

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import app.searchwith.shared.data.PointLedger
import app.searchwith.shared.data.SearchDatabase
import app.searchwith.shared.ipc.IPointsService
import app.searchwith.shared.util.SignatureUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

class PointsService : Service() {

    private val database: SearchDatabase by lazy {
        SearchDatabase.getDatabase(this, MainScope())
    }

    private val binder = object : IPointsService.Stub() {
        // Serializes logSearch calls on the binder object, so two concurrent searches cannot read
        // the same ledger and overwrite each other's increment. getTotalXP is not synchronized.
        @Synchronized
        override fun logSearch(maskedCategory: String, engineName: String, sessionType: String, isAdSupported: Boolean, isTelemetryEnabled: Boolean) {
            // Checked first, so no ledger update is started if verifyCaller throws.
            SignatureUtils.verifyCaller(this@PointsService)

            runBlocking {
                val dao = database.pointDao()
                // When no ledger exists yet, counting starts from a default PointLedger.
                val ledger = dao.getPointLedger().first() ?: PointLedger()
                // Exactly one counter rises per search. For example, isAdSupported true with
                // isTelemetryEnabled false adds 1 to adsSearchCount, and both true adds 1 to
                // maxSearchCount. maskedCategory, engineName and sessionType do not affect the
                // ledger.
                val updatedLedger = if (isAdSupported && isTelemetryEnabled) {
                    ledger.copy(maxSearchCount = ledger.maxSearchCount + 1)
                } else if (isAdSupported) {
                    ledger.copy(adsSearchCount = ledger.adsSearchCount + 1)
                } else if (isTelemetryEnabled) {
                    ledger.copy(telemetrySearchCount = ledger.telemetrySearchCount + 1)
                } else {
                    ledger.copy(secureSearchCount = ledger.secureSearchCount + 1)
                }
                dao.updatePointLedger(updatedLedger)
                Log.d("PointsService", "Masked Search Logged: XP = ${updatedLedger.totalXP}")
            }
        }

        override fun getTotalXP(): Int {
            SignatureUtils.verifyCaller(this@PointsService)

            return runBlocking {
                val dao = database.pointDao()
                val ledger = dao.getPointLedger().first()
                // Returns 0 when no ledger exists.
                ledger?.totalXP ?: 0
            }
        }
    }

    /**
     * Every bind returns the same binder instance.
     */
    override fun onBind(intent: Intent?): IBinder = binder
}
