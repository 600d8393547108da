/*
 * Opens the shared search database lazily and hands its point and interest DAOs to the ads
 * marketplace screen, which is drawn inside the app theme.
 */
package app.searchwith.ads

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.searchwith.shared.data.SearchDatabase
import app.searchwith.shared.ui.theme.SearchWithTheme
import kotlinx.coroutines.MainScope

class MainActivity : ComponentActivity() {

    /**
     * Built on first access, which happens in onCreate when the DAOs are fetched.
     */
    private val database: SearchDatabase by lazy {
        SearchDatabase.getDatabase(this, MainScope())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pointDao = database.pointDao()
        val interestDao = database.interestDao()

        setContent {
            SearchWithTheme {
                AdsMarketplaceScreen(pointDao, interestDao)
            }
        }
    }
}
