/*
 * Turns a semicolon-separated keyword file into a map from each capability to its keyword list.
 * getEntries reads and splits the rows, and getMapping resolves each short-form key to a
 * Capability through CapabilityMapping.
 */
package tud.cs.peaks.util

import de.dortario.cs.peaks.capabilities.Capability

import scala.collection.mutable.HashMap
import scala.io.Source
import de.dortario.cs.peaks.extractor.CapabilityMapping

/**
 * Provides methods to read out the keywords.csv.
 */
object KeyWordParser {

  val filePath = "resources/capabilities/keywords.csv"

  /**
   * Reads out the keywords.csv in resources and builds a HashMap containing the mapping of the keywords. 
   * Every Capability needs a short Form entry in the Capability Enumeration, else there will be an IllegalArgumentException.
   */
  def getMapping(): HashMap[Capability, List[String]] = {
    val capMap = CapabilityMapping.getStringToCapMap
    val resultMap = HashMap[Capability, List[String]]()
    getEntries().foreach { case (cap, keywords) =>
      // An unknown short form aborts the whole mapping instead of being skipped. A short form that
      // appears twice keeps the keywords from its earlier row in the file, because entries arrive
      // in reverse order and the later put overwrites.
      if (capMap.get(cap).isEmpty)
        throw new IllegalArgumentException(cap + " is not a Capability")
      resultMap.put(capMap.get(cap).get, keywords)
    }
    resultMap
  }

  /**
   * Returns key value pairs, with key being the short form of the Capability and value the keywords of it.
   */
  def getEntries(): List[(String, List[String])] = {
    var entries = List[(String, List[String])]()
    // the first line of the file is the header
    val source = Source.fromFile(filePath)
    try for (row <- source.getLines().drop(1)) {
      val cols = row.split(";")
      // Rows without exactly two semicolon-separated columns, such as blank lines or rows with an
      // extra column, are silently skipped.
      if (cols.length == 2) {
        val capString = cols(0)
        val keywords = cols(1)
        // Keywords are comma-separated and trimmed, so "a, b" gives List(a, b). Prepending
        // reverses the file order of the rows.
        entries = (capString, keywords.split(",").map ( word => word.trim()).toList) :: entries
      }
    } finally source.close()
    entries
  }
}
