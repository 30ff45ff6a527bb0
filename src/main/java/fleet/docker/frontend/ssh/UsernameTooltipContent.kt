/*
 * Fixed one-line text passed to withTooltip for the username field.
 */
package fleet.docker.frontend.ssh

import fleet.compose.theme.components.UiText

import noria.NoriaContext

object UsernameTooltipContent : (NoriaContext) -> Unit {
    override fun invoke(noriaContext: NoriaContext) = with(noriaContext) {
        UiText("Username")
    }
}
