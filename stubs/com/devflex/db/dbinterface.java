/*
 * Stand-in for the com.devflex.db database access library, which no registry serves: a plain
 * JDBC wrapper with only the members that DatosConsultor calls. The properties file given to the
 * constructor names the JDBC url, user and password.
 */
package com.devflex.db;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class dbinterface {
	private Log log = LogFactory.getLog(dbinterface.class.getName());
	private String path;
	private Connection conn;
	private Statement stmt;
	private ResultSet rs;

	public dbinterface(String path) {
		this.path = path;
	}

	public int dbinic() {
		Properties prop = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			prop.load(in);
			conn = DriverManager.getConnection(prop.getProperty("url"), prop.getProperty("user"), prop.getProperty("password"));
			return 0;
		} catch (IOException | SQLException ex) {
			log.error("dbinic: no se pudo abrir la conexion [" + path + "]: " + ex);
			return -1;
		}
	}

	public void dbreset() {
		closeResult();
	}

	public int executeQuery(String sql) {
		if (conn == null) {
			log.error("executeQuery: no hay conexion abierta");
			return -1;
		}
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			return 0;
		} catch (SQLException ex) {
			log.error("executeQuery: error en [" + sql + "]: " + ex);
			return -1;
		}
	}

	public boolean nextRecord() {
		try {
			return rs != null && rs.next();
		} catch (SQLException ex) {
			log.error("nextRecord: " + ex);
			return false;
		}
	}

	public String getFieldString(String name) {
		try {
			return rs.getString(name);
		} catch (SQLException ex) {
			log.error("getFieldString: [" + name + "]: " + ex);
			return null;
		}
	}

	public void closeResult() {
		try {
			if (stmt != null)
				stmt.close();
		} catch (SQLException ex) {
			log.error("closeResult: " + ex);
		}
		stmt = null;
		rs = null;
	}

	public void dbClose() {
		closeResult();
		try {
			if (conn != null)
				conn.close();
		} catch (SQLException ex) {
			log.error("dbClose: " + ex);
		}
		conn = null;
	}
}
