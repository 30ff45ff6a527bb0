// Stand-in for the host's SSH authentication prompts: the host here asks for nothing.
package fleet.authentication

class AuthHelper
