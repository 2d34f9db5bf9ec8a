/*
 * Runs ResultTransformer as its own JVM in a temporary folder under target, feeding it
 * EvaluationResults.csv and checking the header, the cell count of each row and which cells of
 * transformedResults.csv are filled.
 */
package tud.cs.peaks.util

import java.io.File
import java.nio.file.Files

import scala.sys.process.Process

import org.junit.Assert.assertEquals
import org.junit.Test

class ResultTransformerTest {

  @Test def marksEachCapabilityAsFoundOnlyByPeaksOnlyInJavadocOrByBoth(): Unit = {
    // Run in a scratch folder, so the output/ of the project stays untouched.
    val scratch = Files.createTempDirectory(new File("target").toPath, "transform").toFile
    Files.createDirectory(scratch.toPath.resolve("output"))
    // Columns are project, peaks capabilities, javadoc capabilities; lib-b lacks the third.
    Files.writeString(scratch.toPath.resolve("output/EvaluationResults.csv"), "lib-a;IN, NE, SY;FS, IN\nlib-b;CL\n")
    val java = System.getProperty("java.home") + "/bin/java"
    Process(Seq(java, "-cp", System.getProperty("java.class.path"), "tud.cs.peaks.util.ResultTransformer"), scratch).!!

    val table = Files.readString(scratch.toPath.resolve("output/transformedResults.csv")).split("\n").toList
    // Every row has a cell under each header column; a missing column counts as 0.
    val head = table.head.split(";")
    assertEquals(ResultTransformer.header.trim, table.head)
    // The limit -1 keeps trailing empty cells in the count.
    assertEquals(List(head.length, head.length), table.tail.map(_.split(";", -1).length))
    val filled = table.tail.map(row => head.zip(row.split(";", -1)).filter(_._2.nonEmpty).toMap)
    // NE and SY only in peaks mark column 1, FS only in javadoc 2, IN in both 3.
    assertEquals(List(Map("project" -> "lib-b", "peaksCaps" -> "1", "javadocCaps" -> "0", "CL1" -> "CL"),
      Map("project" -> "lib-a", "peaksCaps" -> "3", "javadocCaps" -> "2", "NE1" -> "NE", "SY1" -> "SY", "FS2" -> "FS", "IN3" -> "IN")), filled)
  }
}
