/*
 * Fixed one-line text passed to withTooltip for the port field.
 */
package fleet.docker.frontend.ssh

import fleet.compose.theme.components.UiText

import noria.NoriaContext

object PortTooltipContent : (NoriaContext) -> Unit {
    override fun invoke(noriaContext: NoriaContext) = with(noriaContext) {
        UiText("Port")
    }
}
