/*
 * Builds the key file field as column content: withTooltip text, an 8 dp gap, then a text input
 * with a file chooser suffix. The nullable connection status only decides how the input is
 * decorated. If it is an error whose cause is an identity file error, the input switches to the
 * error style and shows a validation popup with that message. Otherwise it keeps the default style
 * and gets no popup.
 */
package fleet.docker.frontend.ssh

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.withTooltip
import fleet.docker.frontend.settings.fileChooserSuffixBuilder
import fleet.frontend.ui.components.validationErrorPopup
import fleet.frontend.util.ValidationError

import noria.ui.components.TextInput
import noria.ui.components.TextInputModel
import noria.ui.components.defaultTextInputStyle
import noria.ui.components.errorTextInputStyle

/**
 * Key file input. connectionStatus only decorates this input; any status other than an identity
 * file error leaves the default style and no popup.
 */
class IdentityFileColumn(
    private val connectionStatus: ConnectionStatus?,
    private val identityFileTextInputModel: TextInputModel
) : (ColumnScope) -> Unit {

    override fun invoke(columnScope: ColumnScope) = with(columnScope) {
        withTooltip("Select a file with key") { IdentityFileTooltipContent(this) }

        Spacer(Modifier.height(8.dp))

        // Only identity file failures are shown next to this input
        val hasError = connectionStatus is ConnectionStatus.Error &&
            connectionStatus.error is SshExecutor.TestConnectionError.IdentityFileError

        // When there is no error, the popup modifier gets null, so no popup shows. The 400 dp cap
        // limits how wide a long message can spread.
        TextInput(
            model = identityFileTextInputModel,
            modifier = Modifier.validationErrorPopup(
                if (hasError) ValidationError(connectionStatus.error.message) else null,
                modifier = Modifier.padding(top = 2.dp).widthIn(max = 400.dp)
            ),
            placeholder = "Optional",
            suffix = fileChooserSuffixBuilder(identityFileTextInputModel),
            style = if (hasError) errorTextInputStyle() else defaultTextInputStyle()
        )
    }
}
