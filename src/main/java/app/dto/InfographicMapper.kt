package app.dto

import app.travel.model.InfographicsEntity

/**
 * Items are mapped the same way as the home response's infographics.
 */
fun InfographicsDto.toDomain(): InfographicsEntity = toTextSection()
