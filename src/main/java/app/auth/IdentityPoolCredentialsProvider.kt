package app.auth

import com.amazonaws.auth.CognitoCredentialsProvider
import com.amazonaws.regions.Regions

class IdentityPoolCredentialsProvider(identityPoolId: String, region: Regions) :
    CognitoCredentialsProvider(identityPoolId, region) {
    /**
     * Exposes the inherited setIdentityId so callers can supply an identity id.
     */
    fun useIdentityId(identityId: String) {
        super.setIdentityId(identityId)
    }
}
