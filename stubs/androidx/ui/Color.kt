// Stand-in for the host's colours.
package androidx.compose.ui.graphics

data class Color(val rgb: Int) {
  companion object {
    val Red = Color(0xFF0000)
  }
}
