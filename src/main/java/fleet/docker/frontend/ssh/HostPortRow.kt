/*
 * Places the host and port fields side by side as row content, each in its own column, with an 8
 * dp gap between them.
 */
package fleet.docker.frontend.ssh

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import noria.ui.components.TextInputModel

class HostPortRow(private val hostTextInputModel: TextInputModel, private val portTextInputModel: TextInputModel) :
    (RowScope) -> Unit {

    override fun invoke(rowScope: RowScope) = with(rowScope) {
        // Weight 1 gives the host column all the width that the port column leaves free, and clip
        // keeps its content inside that space.
        Column(Modifier.weight(1f), clip = true, content = HostInputColumn(hostTextInputModel))

        Spacer(Modifier.width(8.dp))

        Column(content = PortInputColumn(portTextInputModel))
    }
}
