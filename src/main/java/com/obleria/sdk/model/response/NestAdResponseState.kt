/*
 * Models an ad request's outcome as a sealed set of cases, so a when over it can be exhaustive
 * without an else branch.
 */
package com.obleria.sdk.model.response

import app.adcache.ActionLogEntity
import app.error.AdError

sealed interface NestAdResponseState {
    /**
     * Lets callers read result and actionLog without telling Success from InsufficientAds.
     */
    sealed interface WithCreatives : NestAdResponseState {
        val result: ObleRiaResponse
        val actionLog: ActionLogEntity
    }

    data class Success(
        override val result: ObleRiaResponse,
        override val actionLog: ActionLogEntity,
    ) : WithCreatives

    data class Error(val error: AdError) : NestAdResponseState

    data class InsufficientAds(
        override val result: ObleRiaResponse,
        override val actionLog: ActionLogEntity,
    ) : WithCreatives
}
