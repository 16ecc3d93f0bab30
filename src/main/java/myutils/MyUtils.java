/*
 * Entry point that prints what Encryption.generateMd5 returns for "hola", then calls
 * Exec.executeComand with "ls".
 */
package myutils;

public class MyUtils {

    public static void main(String[] args) {

        System.out.println(Encryption.generateMd5("hola"));

        String lfile = "mio.txt";
        String rfile = "/opt/npdaemon/batchs/POSTCARD/mio.txt";

        lfile = "C:\\Users\\usuario1\\Documents\\NetBeansProjects\\MyUtils\\mio2.txt";
        rfile = "/opt/oracle/testusd/scripts/mio2.txt";
        
        Exec exec = new Exec();
        exec.executeComand("ls");
        
    }

}
