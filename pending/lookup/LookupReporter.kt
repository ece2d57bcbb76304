package lookup

import org.jetbrains.kotlin.incremental.components.Position
import org.jetbrains.kotlin.incremental.components.ScopeKind
import org.jetbrains.kotlin.resolve.DescriptorUtils
import org.jetbrains.kotlin.name.Name
import org.jetbrains.kotlin.descriptors.PackageFragmentDescriptor
import org.jetbrains.kotlin.descriptors.ClassDescriptor
import org.jetbrains.kotlin.incremental.components.LookupLocation
import org.jetbrains.kotlin.incremental.components.LookupTracker

/**
 * Reports a classifier lookup of [name] in [scopeOwner] made at [from].
 */
fun LookupTracker.reportClassifierLookup(
  from: LookupLocation,
  scopeOwner: ClassDescriptor,
  name: Name
) {
  // Nothing is reported for the LookupTracker.DO_NOTHING instance, or when from has no location.
  if (this === LookupTracker.DO_NOTHING) return
  val location = from.location ?: return
  // When requiresPosition is false, Position.NO_POSITION is passed in place of the location's position.
  val position = if (this.requiresPosition) {
    location.position
  } else {
    Position.NO_POSITION
  }

  this.record(
    location.filePath,
    position,
    DescriptorUtils.getFqName(scopeOwner).asString(),
    ScopeKind.CLASSIFIER,
    name.asString()
  )
}

/**
 * Reports a top-level lookup of [name] in the package of [scopeOwner] made at [from].
 */
fun LookupTracker.reportTopLevelLookup(
  from: LookupLocation,
  scopeOwner: PackageFragmentDescriptor,
  name: Name
) {
  // Passes the package name of scopeOwner and the looked-up name as strings.
  reportPackageLookup(from, scopeOwner.fqName.asString(), name.asString())
}

/**
 * Reports a lookup of [name] in the package [packageFqName] made at [from].
 */
fun LookupTracker.reportPackageLookup(
  from: LookupLocation,
  packageFqName: String,
  name: String
) {
  if (this === LookupTracker.DO_NOTHING) return
  val location = from.location ?: return
  val position = if (this.requiresPosition) {
    location.position
  } else {
    Position.NO_POSITION
  }

  this.record(
    location.filePath,
    position,
    packageFqName,
    ScopeKind.PACKAGE,
    name
  )
}
