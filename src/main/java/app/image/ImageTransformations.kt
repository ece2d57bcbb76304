package app.image

import coil.transform.Transformation

/** Transformations for room images: none; the rounded shape comes from the image's clip modifier. */
fun imageTransformations(): List<Transformation> = emptyList()
