package app.auth

import com.amazonaws.auth.CognitoCredentialsProvider
import com.amazonaws.regions.Regions

class IdentityPoolCredentialsProvider(identityPoolId: String, region: Regions) :
    CognitoCredentialsProvider(identityPoolId, region) {
    /**
     * Exposes the inherited D so callers can supply an identity id.
     */
    fun useIdentityId(identityId: String) {
        super.D(identityId)
    }
}
