/*
 * Ranks ordered by rising XP floor; forXP returns the highest one reached and throws for negative
 * XP.
 */
package app.searchwith.shared.models

enum class SearchRank(val minXP: Int) {
  NOVICE(0), EXPLORER(100), PATHFINDER(500), NAVIGATOR(2000);

  companion object {
    fun forXP(xp: Int) = entries.last { xp >= it.minXP }
  }
}
