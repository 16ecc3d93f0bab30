package dalvato;

import com.devflex.db.dbinterface;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DatosConsultor { 
	private Log log = LogFactory.getLog(DatosConsultor.class.getName());
	private String switchKey;
	private dbinterface dbo;
	private dbinterface dbi;
	
	/**
	 * Takes the next value of SQ_RECARGA_SWKEY into switchKey. A nonzero query result clears
	 * switchKey and returns false. If several rows came back, the last one would win.
	 */
	public boolean buscarSwitchKey(){
		String sql = "select SQ_RECARGA_SWKEY.nextval as switchkey from dual";
		log.info("Obteniendo switchKey");
		inicializarConexiones();
		dbo.dbreset();
		if(dbo.executeQuery(sql) != 0){
			log.error("getSwitchKey: Error al ejecutar query [" + sql + "]");
			dbo.dbClose();
			dbi.dbClose();
			this.switchKey = null;
			return false;
		}
		while(dbo.nextRecord()){
			this.switchKey = dbo.getFieldString("switchkey");
			log.info("SwitchKey Obtenido: ["+this.switchKey+"]");
		}
		dbo.closeResult();
			dbo.dbClose();
			dbi.dbClose();
		return true;
	}
	
	/**
	 * Each connection object is built once and then reused, but dbinic runs on every call, so
	 * buscarSwitchKey closes both before it returns. If dbo fails to start, dbi.dbinic is never
	 * attempted.
	 */
	public boolean inicializarConexiones(){
		if (dbo == null)
			dbo = new dbinterface("parametros/oracle.properties");
		if (dbi == null)
			dbi = new dbinterface("parametros/informix.properties");
		if (dbo.dbinic() != 0 || dbi.dbinic() != 0) {
			log.error("Error en conexion al ambiente de datos");
			return false;
		}
		return true;
	}
	


	public String getSwitchKey() {
		return switchKey;
	}


	public void setSwitchKey(String switchKey) {
		this.switchKey = switchKey;
	}
}
