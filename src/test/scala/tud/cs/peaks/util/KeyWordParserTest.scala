/*
 * Checks that KeyWordParser.getMapping holds exactly one entry, Input, with these five keywords in
 * this order.
 */
package tud.cs.peaks.util

import de.dortario.cs.peaks.capabilities.Capability
import org.junit.Assert.assertEquals
import org.junit.Test

class KeyWordParserTest {

  @Test def mapsTheShippedShortFormsToTheirKeywords(): Unit = {
    assertEquals(Map(Capability.Input -> List("press key", "mouse", "keyboard", "trackball", "pen")),
      KeyWordParser.getMapping().toMap)
  }
}
