/*
 * Builds the port field as column content: withTooltip text, an 8 dp gap, then a text input bound
 * to the caller's model and marked optional by its placeholder.
 */
package fleet.docker.frontend.ssh

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.withTooltip

import noria.ui.components.TextInput
import noria.ui.components.TextInputModel

class PortInputColumn(private val portTextInputModel: TextInputModel) : (ColumnScope) -> Unit {

    override fun invoke(columnScope: ColumnScope) = with(columnScope) {
        withTooltip("SSH will use the default port") { PortTooltipContent(this) }

        Spacer(Modifier.height(8.dp))

        // The fixed 80 dp width leaves the rest of HostPortRow to the weighted host column.
        TextInput(
            model = portTextInputModel,
            modifier = Modifier.width(80.dp),
            placeholder = "Optional"
        )
    }
}
