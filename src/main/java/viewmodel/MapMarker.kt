package viewmodel

/** A near room's place on the sub-main's map (MapComponent parses both texts, skipping one that is no number). */
class MapMarker(val latitudeValue: String, val longitudeValue: String)
