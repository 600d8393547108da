/*
 * Throws SecurityException unless some package sharing the calling binder UID is signed with the
 * same key as this app. It must be called during an incoming binder transaction, so that the
 * calling UID is the client's.
 */
package app.searchwith.shared.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Binder

object SignatureUtils {
  fun verifyCaller(context: Context) {
    val pm = context.packageManager
    if (pm.getPackagesForUid(Binder.getCallingUid()).orEmpty().none { pm.checkSignatures(it, context.packageName) == PackageManager.SIGNATURE_MATCH }) {
      throw SecurityException("Caller not signed with this app's key")
    }
  }
}
