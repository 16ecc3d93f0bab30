package myutils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

public class Exec {

    private static final Logger log = Logger.getLogger(Exec.class);

    /**
     * Runs the command line, split on blanks, and prints each line of its output (standard
     * output and error together). Returns the exit code, or -1 when the command cannot be run.
     */
    public int executeComand(String comando) {
        try {
            Process process = new ProcessBuilder(comando.trim().split("\\s+"))
                    .redirectErrorStream(true).start();
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                System.out.println(line);
            }
            br.close();
            return process.waitFor();
        } catch (IOException | InterruptedException ex) {
            log.error("No se pudo ejecutar el comando: " + comando + " : " + ex);
            return -1;
        }
    }
}
