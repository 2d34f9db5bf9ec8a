/*
 * Turns the evaluation results file into a per-project table of capability presence. getEntries
 * parses each row into a project and two trimmed capability lists. transformToSingleCaps then
 * writes one output row per project: the two list sizes, followed by one cell per capability of
 * capList for each group (found only in the first list, only in the second list, in both), holding
 * its short form when it is in that group and empty otherwise. The header is built from capList with
 * the suffixes 1, 2 and 3.
 */
package tud.cs.peaks.util

import de.dortario.cs.peaks.capabilities.Capability
import scala.io.Source
import java.io.BufferedWriter
import java.io.FileWriter

/**
 * Creates us a Table combining all derived and documented capabilities and marks the single value capabilities
 * if they only occur in derived or documented or both values.
 */
object ResultTransformer {
  
  val filePath = "output/EvaluationResults.csv"
  val capList: List[String] = List(Capability.ClassLoading,
    Capability.Clipboard, Capability.Debug, Capability.Filesystem,
    Capability.GUI, Capability.Input, Capability.Native,
    Capability.Network, Capability.Os, Capability.Print,
    Capability.Reflection, Capability.Security, Capability.Sound,
    Capability.System, Capability.Unsafe).map { cap => cap.shortForm() }
    
   val header = "project;peaksCaps;javadocCaps;" + capList.map { cap => cap + "1" }.mkString(";") + ";" + capList.map { cap => cap + "2" }.mkString(";") + ";"+  capList.map { cap => cap + "3" }.mkString(";") + "\n"
    
  /**
   * Reads the EvaluationResults file for all different capabilities derived by peaks and documented on javadoc and returns a list containing a tuple with
   * first entry the projectString, second a List with all derived capabilities and last a list with all documented ones.
   */
  def getEntries(): List[(String, List[String], List[String])] = {
    var entries = List[(String, List[String], List[String])]()
    try {
      // There is no header skip here, so every line is read as a project row. Prepending each row
      // reverses the file order.
      val source = Source.fromFile(filePath)
      try for (row <- source.getLines) {
        val cols = row.split(";")
        val project = cols(0)
        var peaksCaps = ""
        var javaDocCaps = ""
        if (cols.length >= 2) {
          peaksCaps = cols(1)
        }
        // A third column is read only when the row has exactly three columns. split drops trailing
        // empty cells, so "p;a;" counts as two columns.
        if (cols.length == 3) {
          javaDocCaps = cols(2)
        }
        // An empty string splits to List(""), so empty entries are dropped and a missing column
        // gives an empty list.
        entries = (project, peaksCaps.split(",").map(_.trim).filter(_.nonEmpty).toList, javaDocCaps.split(",").map(_.trim).filter(_.nonEmpty).toList) :: entries
      } finally source.close()
    }
    catch {
      // Any failure, including a missing file, is caught here. Rows parsed before the failure are
      // kept and the rest are dropped.
      case e: Throwable => println("You please execute Evalution first. EvaluationResults.csv is not in the output Folder.")
    }
    entries
  }
  
  /**
   * Aggregates all entries in the way, that it adds a 1 or 2 or 3 to every capability depending if it was only found by peaks, only documented on javadoc or by both.
   */
  def transformToSingleCaps(): Unit = {
    val writer = new BufferedWriter(new FileWriter("output/transformedResults.csv"))
    writer.write(header)
    for ((project, peaksCaps, javaDocCaps) <- getEntries()) {
      val derived = scala.collection.mutable.ListBuffer[String]()
      val docs = scala.collection.mutable.ListBuffer[String]()
      val both = scala.collection.mutable.ListBuffer[String]()
        writer.write(project + ";")
        // Walking capList in reverse while prepending keeps each buffer in capList order, one cell
        // per capability. For example, if capList is A, B, C and the first list holds C and A,
        // derived ends as A, "", C.
        capList.reverse.foreach { ele =>
          // contains is an exact match on trimmed strings, so any spelling or case difference
          // counts as absent.
          if (peaksCaps.contains(ele) && !javaDocCaps.contains(ele))
            derived.+=:(ele)
          else derived.+=:("")
          if (javaDocCaps.contains(ele) && !peaksCaps.contains(ele)) {
            docs.+=:(ele) 
          } else docs.+=:("")
          if (peaksCaps.contains(ele) && javaDocCaps.contains(ele))
            both.+=:(ele)
          else both.+=:("")
        }
        // The counts are sizes of the raw lists. They include entries not in capList, and a
        // missing column counts as 0.
        writer.write(peaksCaps.size+"")
        writer.write(";")
        writer.write(javaDocCaps.size+"")
        writer.write(";")
        writer.write(derived.mkString(";"))
        writer.write(";")
        writer.write(docs.mkString(";"))
        writer.write(";")
        writer.write(both.mkString(";"))
        writer.write("\n")
    }
    writer.flush()
    writer.close()
  }

  def main(args: Array[String]): Unit = {
    transformToSingleCaps()
  }
}
