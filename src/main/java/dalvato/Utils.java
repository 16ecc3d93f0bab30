package dalvato;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Utils {
	private static Log log = LogFactory.getLog(Utils.class.getName());

	/**
	 * Loads the named properties file from the classpath. When it is absent or cannot be read,
	 * the error is logged and the Properties come back empty, so every key reads as null.
	 */
	public static Properties getConfig(String name) {
		Properties prop = new Properties();
		try (InputStream in = Utils.class.getClassLoader().getResourceAsStream(name)) {
			if (in == null)
				log.error("No se encontro el archivo de configuracion [" + name + "]");
			else
				prop.load(in);
		} catch (IOException ex) {
			log.error("Error al leer el archivo de configuracion [" + name + "]: " + ex);
		}
		return prop;
	}
}
