// Stand-in for the host's validation error.
package fleet.frontend.util

class ValidationError(val message: String)
