/*
 * Maps a row index to contentType applied to the item at that index.
 */
package app.searchwith.ads

internal class ItemContentTypeLambda(private val contentType: (Any?) -> Any?, private val items: List<*>) : Function1<Int, Any?> {
  override operator fun invoke(index: Int): Any? = contentType(items[index])
}
