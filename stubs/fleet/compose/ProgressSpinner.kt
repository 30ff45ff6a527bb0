// Stand-in for the host's progress spinner.
package fleet.compose.theme.components.progressIndicators

import noria.Node
import noria.draw

fun ProgressSpinner() = draw(Node("spinner"))
