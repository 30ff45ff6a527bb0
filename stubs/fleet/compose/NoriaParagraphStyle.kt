// Stand-in for the host's paragraph styles.
package fleet.compose.theme.text

enum class NoriaParagraphStyle { multiline }
