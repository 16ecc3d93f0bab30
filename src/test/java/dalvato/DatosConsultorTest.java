package dalvato;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class DatosConsultorTest {

	@Test
	public void nextSwitchKeyComesFromTheSequence() {
		DatosConsultor consultor = new DatosConsultor();
		assertTrue(consultor.buscarSwitchKey());
		long first = Long.parseLong(consultor.getSwitchKey());
		assertTrue(consultor.buscarSwitchKey());
		long second = Long.parseLong(consultor.getSwitchKey());
		assertTrue(second > first, first + " / " + second);
	}
}
