package app.dto

import app.travel.model.Infographics

/**
 * Items are passed on unchanged; no per-item mapping happens here.
 */
fun InfographicsResponse.toDomain(): Infographics = Infographics(items = this.items)
