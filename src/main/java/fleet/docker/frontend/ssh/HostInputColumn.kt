/*
 * Builds the host field as column content: a plain label, an 8 dp gap, then a text input bound to
 * the supplied model, which the caller creates and reads back.
 */
package fleet.docker.frontend.ssh

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.UiText

import noria.ui.components.TextInput
import noria.ui.components.TextInputModel

class HostInputColumn(private val hostTextInputModel: TextInputModel) : (ColumnScope) -> Unit {

    override fun invoke(columnScope: ColumnScope) = with(columnScope) {
        UiText("Host")

        Spacer(Modifier.height(8.dp))

        TextInput(hostTextInputModel)
    }
}
