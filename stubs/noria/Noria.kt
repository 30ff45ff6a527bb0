// Stand-in for the host's UI runtime (noria): each look at a frame draws it anew into a tree of nodes
// that renders to text, and a caller types into an input by its label or clicks a button by its text.
package noria

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import noria.ui.components.TextInputModel

interface NoriaContext

/** A value that the UI reads while drawing; null until it is set. */
class StateCell<T>(@Volatile var value: T?) {
  fun read(): T? = value
}

class Node(val kind: String, val text: String = "") : NoriaContext, ColumnScope, RowScope {
  val children = mutableListOf<Node>()
  var enabled = true
  var onClick: ((NoriaContext) -> Unit)? = null
  var input: TextInputModel? = null
  var label = ""
  var placeholder: String? = null
  var popup: String? = null
  var errorStyle = false

  private fun line(): String? = when (kind) {
    "text" -> text
    "button" -> "<$text>" + if (enabled) "" else " (disabled)"
    "icon" -> "($text icon)"
    "spinner" -> "(spinner)"
    "tooltip" -> "(tooltip: $text)"
    "input" -> "[$label: ${input!!.text.ifEmpty { placeholder?.let { "($it)" }.orEmpty() }}]" +
               (if (errorStyle) " (error)" else "") + popup?.let { " ! $it" }.orEmpty()
    else -> null
  }

  fun render(indent: String = ""): String = buildString {
    val line = line()?.also { appendLine(indent + it) }
    children.forEach { append(it.render(if (line != null) "$indent  " else indent)) }
  }

  fun all(): List<Node> = listOf(this) + children.flatMap { it.all() }
}

private val current = ThreadLocal<Node>()
private val lastText = ThreadLocal<String>()

/** Adds the node to the one being drawn, then draws its content inside it. An input's label is the text drawn last before it. */
fun draw(node: Node, content: ((Node) -> Unit)? = null) {
  current.get()?.children?.add(node)
  if (node.kind == "text") lastText.set(node.text)
  if (node.kind == "input") node.label = lastText.get().orEmpty()
  if (content == null) return
  val parent = current.get()
  current.set(node)
  try { content(node) } finally { current.set(parent) }
}

/** A dialog's content, drawn on each look. */
class Frame(private val title: String, private val content: (NoriaContext) -> Unit) {
  private fun look(): Node = Node("text", title).also { lastText.set(""); draw(it, content) }

  fun render(): String = look().render()

  fun type(label: String, text: String) {
    val input = look().all().firstOrNull { it.kind == "input" && it.label == label } ?: error("No input labelled $label")
    input.input!!.text = text
  }

  fun click(text: String) {
    val button = look().all().firstOrNull { it.kind == "button" && it.text == text } ?: error("No button $text")
    check(button.enabled) { "$text is disabled" }
    button.onClick!!(button)
  }
}
