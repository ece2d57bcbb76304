/*
 * Maps the terms DTO to its entity, keeping only content and turning null into empty.
 */
package pedometer

import app.pedometer3.PedometerTermsEntity

fun PedometerTermsDto.toDomain(): PedometerTermsEntity {
    return PedometerTermsEntity(
        content = content.orEmpty()
    )
}
