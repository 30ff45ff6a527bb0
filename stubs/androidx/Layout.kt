// Stand-in for the host's own layout variant, called from plain functions (not @Composable). Columns
// and rows draw their content into the frame; sizes, clipping, spacers and alignment are not drawn.
package androidx.compose.foundation.layout

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import noria.Node
import noria.draw

interface ColumnScope

interface RowScope {
  fun Modifier.weight(weight: Float): Modifier = this
}

fun Column(modifier: Modifier = Modifier, clip: Boolean = false, content: ColumnScope.() -> Unit) =
  draw(Node("column")) { content(it) }

fun Row(modifier: Modifier = Modifier, verticalAlignment: Alignment? = null, content: RowScope.() -> Unit) =
  draw(Node("row")) { content(it) }

fun Spacer(modifier: Modifier) {}

fun Modifier.fillMaxWidth(): Modifier = this

fun Modifier.height(height: Dp): Modifier = this

fun Modifier.width(width: Dp): Modifier = this

fun Modifier.padding(top: Dp = 0.dp): Modifier = this

fun Modifier.widthIn(max: Dp): Modifier = this
