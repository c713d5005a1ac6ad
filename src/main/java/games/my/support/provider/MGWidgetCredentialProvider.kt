package games.my.support.provider

/**
 * Implemented by the game, which hands it to the support widget; it answers with a [Credential].
 */
interface MGWidgetCredentialProvider : MGProvider {

    class Credential(val oauthCode: String)

}
