/*
 * Resolves the short forms used in the csv files to their Capability.
 */
package de.dortario.cs.peaks.extractor

import de.dortario.cs.peaks.capabilities.Capability
import de.dortario.cs.peaks.capabilities.Capability._

object CapabilityMapping {

  def getStringToCapMap: Map[String, Capability] =
    List(ClassLoading, Clipboard, Debug, Filesystem, GUI, Input, Native, Network, Os, Print,
      Reflection, Security, Sound, System, Unsafe).map { cap => cap.shortForm() -> cap }.toMap
}
