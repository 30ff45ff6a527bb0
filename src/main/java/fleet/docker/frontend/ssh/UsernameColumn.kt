/*
 * Builds the username field as column content: withTooltip text, an 8 dp gap, then an input bound
 * to the caller's model and marked optional by its placeholder.
 */
package fleet.docker.frontend.ssh

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.withTooltip

import noria.ui.components.TextInput
import noria.ui.components.TextInputModel

class UsernameColumn(private val usernameTextInputModel: TextInputModel) : (ColumnScope) -> Unit {
    override fun invoke(columnScope: ColumnScope): Unit = with(columnScope) {
        withTooltip("OS username will be used") { UsernameTooltipContent(this) }

        Spacer(Modifier.height(8.dp))

        TextInput(usernameTextInputModel, placeholder = "Optional")
    }
}
