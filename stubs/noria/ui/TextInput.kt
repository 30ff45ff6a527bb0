// Stand-in for the host's text input: it draws the model's text, or the placeholder, with its popup.
package noria.ui.components

import androidx.compose.ui.Modifier
import noria.Node
import noria.NoriaContext
import noria.draw

class TextInputModel(@Volatile var text: String = "")

class TextInputStyle(val isError: Boolean)

fun defaultTextInputStyle() = TextInputStyle(false)

fun errorTextInputStyle() = TextInputStyle(true)

fun TextInput(model: TextInputModel, modifier: Modifier = Modifier, placeholder: String? = null,
              suffix: ((NoriaContext) -> Unit)? = null, style: TextInputStyle = defaultTextInputStyle()) {
  val node = Node("input").also { it.input = model; it.placeholder = placeholder; it.popup = modifier.popup; it.errorStyle = style.isError }
  draw(node) { suffix?.invoke(it) }
}
