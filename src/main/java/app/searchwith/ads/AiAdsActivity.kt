/*
 * Hosts an activity whose Compose content block is empty, so launching it draws no UI elements.
 */
package app.searchwith.ads

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class AiAdsActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
        }
    }
}
