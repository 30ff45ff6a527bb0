// Stand-in for the host's theme components: each draws a node into the frame that noria is drawing.
package fleet.compose.theme.components

import androidx.compose.ui.graphics.Color
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.frontend.icons.IconKey
import noria.Node
import noria.NoriaContext
import noria.draw

fun UiText(text: String, style: NoriaParagraphStyle? = null, color: Color? = null) = draw(Node("text", text))

fun Button(text: String, enabled: Boolean = true, onClick: (NoriaContext) -> Unit) =
  draw(Node("button", text).also { it.enabled = enabled; it.onClick = onClick })

fun Icon(key: IconKey) = draw(Node("icon", key.name))

/** Draws the content with the tooltip that shows on hover. */
fun withTooltip(tooltip: String, content: NoriaContext.() -> Unit) = draw(Node("tooltip", tooltip)) { content(it) }
