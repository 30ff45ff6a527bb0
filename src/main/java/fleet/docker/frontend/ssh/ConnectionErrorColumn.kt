/*
 * Renders a failed connection status as column content: a fixed red heading, an 8 dp gap, then the
 * error's own message in red multiline paragraph style.
 */
package fleet.docker.frontend.ssh

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.UiText
import fleet.compose.theme.text.NoriaParagraphStyle

/**
 * Shows a connection error in red.
 */
class ConnectionErrorColumn(
    private val connectionError: ConnectionStatus.Error
) : (ColumnScope) -> Unit {


    /**
     * Runs inside the caller's ColumnScope, so the three children stack vertically in the column
     * that invokes this.
     */
    override fun invoke(columnScope: ColumnScope) = with(columnScope) {
        UiText(
            text = "Connection Error",
            color = Color.Red
        )

        Spacer(Modifier.height(8.dp))

        UiText(
            text = connectionError.error.message,
            style = NoriaParagraphStyle.multiline,
            color = Color.Red
        )
    }
}
