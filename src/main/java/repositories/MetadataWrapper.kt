package repositories

import tv.accedo.one.core.model.components.AuthenticationComponent

/**
 * The failure of an authentication request whose error body the server explained: carries that
 * metadata so the form can show its messages in place.
 */
class MetadataWrapper(
    val errorResponse: AuthenticationComponent.Metadata,
) : Exception(errorResponse.message)
