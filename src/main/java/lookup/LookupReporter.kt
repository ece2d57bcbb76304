package lookup

import Ol.f_2
import pl.M_2
import pl.e_2
import xl.b_2
import xl.c_2

/**
 * Reports a classifier lookup of [name] in [scopeOwner] made at [from].
 */
fun c_2.reportClassifierLookup(
  from: b_2,
  scopeOwner: e_2,
  name: f_2
) {
  // Nothing is reported for the c_2.a_2.a instance, or when from has no location.
  if (this === c_2.a_2.a) return
  val location = from.location ?: return
  // When a() is false, xl.e_2.d.a() is passed in place of the location's position.
  val position = if (this.a()) {
    location.position
  } else {
    xl.e_2.d.a()
  }

  this.b(
    location.a(),
    position,
    Sl.e_2.m(scopeOwner).b(),
    xl.f_2.CLASSIFIER,
    name.b()
  )
}

/**
 * Reports a top-level lookup of [name] in the package of [scopeOwner] made at [from].
 */
fun c_2.reportTopLevelLookup(
  from: b_2,
  scopeOwner: M_2,
  name: f_2
) {
  // Passes the package name of scopeOwner and the looked-up name as strings.
  reportPackageLookup(from, scopeOwner.l().b(), name.b())
}

/**
 * Reports a lookup of [name] in the package [packageFqName] made at [from].
 */
fun c_2.reportPackageLookup(
  from: b_2,
  packageFqName: String,
  name: String
) {
  if (this === c_2.a_2.a) return
  val location = from.location ?: return
  val position = if (this.a()) {
    location.position
  } else {
    xl.e_2.d.a()
  }

  this.b(
    location.a(),
    position,
    packageFqName,
    xl.f_2.PACKAGE,
    name
  )
}
