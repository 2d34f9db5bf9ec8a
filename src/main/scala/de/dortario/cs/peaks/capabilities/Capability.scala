/*
 * The capabilities that a library can use, each with the short form that keywords.csv and the
 * evaluation results name it by.
 */
package de.dortario.cs.peaks.capabilities

sealed abstract class Capability(short: String) {
  def shortForm(): String = short
}

object Capability {
  case object ClassLoading extends Capability("CL")
  case object Clipboard extends Capability("CB")
  case object Debug extends Capability("DB")
  case object Filesystem extends Capability("FS")
  case object GUI extends Capability("GU")
  case object Input extends Capability("IN")
  case object Native extends Capability("NA")
  case object Network extends Capability("NE")
  case object Os extends Capability("OS")
  case object Print extends Capability("PR")
  case object Reflection extends Capability("RE")
  case object Security extends Capability("SC")
  case object Sound extends Capability("SO")
  case object System extends Capability("SY")
  case object Unsafe extends Capability("US")
}
