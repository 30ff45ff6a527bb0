/*
 * Fixed one-line text passed to withTooltip for the key file field.
 */
package fleet.docker.frontend.ssh

import fleet.compose.theme.components.UiText

import noria.NoriaContext

object IdentityFileTooltipContent : (NoriaContext) -> Unit {
    override fun invoke(noriaContext: NoriaContext) = with(noriaContext) {
        UiText("Private key file")
    }
}
