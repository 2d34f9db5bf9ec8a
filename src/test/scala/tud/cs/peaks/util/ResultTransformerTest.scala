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
    Files.writeString(scratch.toPath.resolve("output/EvaluationResults.csv"), "lib-a;IN, NE, SY;FS, IN\nlib-b;CL;CL\n")
    val java = System.getProperty("java.home") + "/bin/java"
    Process(Seq(java, "-cp", System.getProperty("java.class.path"), "tud.cs.peaks.util.ResultTransformer"), scratch).!!

    val table = Files.readString(scratch.toPath.resolve("output/transformedResults.csv")).split("\n").toList
    assertEquals(List(ResultTransformer.header.trim, "lib-b;1;1;;;CL", "lib-a;3;2;NE;SY;FS;IN"), table)
  }
}
