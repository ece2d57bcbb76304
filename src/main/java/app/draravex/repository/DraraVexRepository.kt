/*
 * Every method here is a suspend function that returns a nullable entity. Callers must therefore
 * call them from a coroutine and handle a null result.
 */
package app.draravex.repository

import app.draravex.DraraVexEntity
import app.fenrotia.LiveNotificationEntity
import live.product.LiveProductEntity
import live.token.LiveTokenEntity

/**
 * Live commerce (DraraVex) broadcasts, notification sign-up, products and player token.
 */
interface DraraVexRepository {
    suspend fun getLiveData(accessToken: String?): DraraVexEntity?

    suspend fun pushLiveNotification(broadcastId: String, startDate: String, title: String): LiveNotificationEntity?

    suspend fun getLiveProduct(productCode: String, productType: String): LiveProductEntity?

    suspend fun getLiveToken(): LiveTokenEntity?
}
