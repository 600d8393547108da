package app.searchwith.ads

// Content type used for every list item: always null.
internal object DefaultContentType : Function1<Any?, Any?> {
  /**
   * Every item gets the same type, so any row can be reused for another.
   */
  override fun invoke(it: Any?): Any? = null
}
