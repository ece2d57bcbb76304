package repository

import personalization.NordeVexEntity

/**
 * Products picked for the customer (NordeVex).
 */
interface PersonalizationProductRepository {
    suspend fun getNordeVex(customerNumber: String?): NordeVexEntity?
}
