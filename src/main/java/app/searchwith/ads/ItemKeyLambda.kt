/*
 * Turns a row index into key(items[index]) for a lazy list.
 */
package app.searchwith.ads

internal class ItemKeyLambda(private val key: (Any?) -> Any, private val items: List<*>) : Function1<Int, Any> {
  override operator fun invoke(index: Int): Any = key(items[index])
}
