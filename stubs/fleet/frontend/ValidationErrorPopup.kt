// Stand-in for the host's validation popup: the modifier carries the message that the input shows.
package fleet.frontend.ui.components

import androidx.compose.ui.Modifier
import fleet.frontend.util.ValidationError

fun Modifier.validationErrorPopup(error: ValidationError?, modifier: Modifier = Modifier): Modifier = Modifier(error?.message)
