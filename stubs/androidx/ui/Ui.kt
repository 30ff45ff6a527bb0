// Stand-in for the host's modifiers and alignments: a modifier keeps only what the text shows, a
// validation popup's message.
package androidx.compose.ui

open class Modifier(val popup: String? = null) {
  companion object : Modifier()
}

enum class Alignment { CenterVertically }
