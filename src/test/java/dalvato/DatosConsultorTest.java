/*
 * Checks that DatosConsultor.buscarSwitchKey succeeds twice with numeric keys that increase.
 * Afterwards a new connection to the in-memory H2 database informix must find itself the only open
 * session.
 */
package dalvato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

public class DatosConsultorTest {

	@Test
	public void nextSwitchKeyComesFromTheSequence() throws Exception {
		DatosConsultor consultor = new DatosConsultor();
		assertTrue(consultor.buscarSwitchKey());
		// Long.parseLong makes a non-numeric key fail the test.
		long first = Long.parseLong(consultor.getSwitchKey());
		assertTrue(consultor.buscarSwitchKey());
		long second = Long.parseLong(consultor.getSwitchKey());
		assertTrue(second > first, first + " / " + second);

		// Both connections are closed after each call: only this one stays open.
		try (Connection informix = DriverManager.getConnection("jdbc:h2:mem:informix", "sa", "");
				ResultSet rs = informix.createStatement().executeQuery("select count(*) from information_schema.sessions")) {
			rs.next();
			assertEquals(1, rs.getInt(1));
		}
	}
}
