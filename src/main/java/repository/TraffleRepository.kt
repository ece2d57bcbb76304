package repository

import app.garveza.GarvezaEntity

/**
 * The traffic (Garveza) home data.
 */
interface TraffleRepository {
    suspend fun getGarvezaData(): GarvezaEntity?
}
