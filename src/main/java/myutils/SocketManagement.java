/*
 * Connects a Socket to a Reader and a Writer, each run on its own thread by start, so callers
 * exchange data through queues instead of the socket streams. putData queues bytes for the Writer
 * thread to send in order. getData blocks until the Reader thread has queued a received chunk.
 * Calls go construct, start, exchange, then stop.
 */
package myutils;

import java.io.IOException;
import java.net.Socket;
import java.util.logging.Level;

import org.apache.log4j.Logger;

public class SocketManagement{
    
    private Socket socket;
    private Writer writer;
    private Reader reader;
    private Thread threadReader;
    private Thread threadWriter;
    private Logger log = Logger.getLogger(SocketManagement.class.getName());
    
    public SocketManagement(Socket socket) throws IOException {
        
        this.socket = socket;
        
        this.writer = new Writer(this.socket.getOutputStream());
        this.reader = new Reader(this.socket.getInputStream());
        
    }

    /**
     * The timeout bounds each blocking read; Reader logs a SocketTimeoutException and keeps
     * reading.
     */
    public SocketManagement(String host, int port,int timeout) throws IOException{
            
            socket = new Socket(host, port);
            socket.setSoTimeout(timeout);
            
            writer = new Writer(socket.getOutputStream());
            reader = new Reader(socket.getInputStream());
            
            System.out.println("Running SocketManagement");
    }
    
    /**
     * Returns false only if creating or starting a thread throws.
     */
    public boolean start(){
        
        boolean out = false;
        try {
            
            System.out.println("Starting SocketManagement");
            
            threadReader = new Thread(reader);
            threadWriter = new Thread(writer);
            
            threadReader.start();
            threadWriter.start();
            
            out = true;
            
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(SocketManagement.class.getName()).log(Level.SEVERE, null, ex);
        }
        return out;
    }
    
    /**
     * Setting the streams to null ends both loops at their next check. Closing the socket makes a
     * blocked read fail, and interrupting the writer's thread ends a take() in progress.
     */
    public boolean stop(){

        try {
            reader.setIns(null);
            writer.setOuts(null);
            if (threadWriter != null)
                threadWriter.interrupt();
            socket.close();
            return true;

        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(SocketManagement.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    /**
     * Blocks until a chunk arrives, and returns null if the waiting thread is interrupted.
     */
    public byte[] getData() {
        
        return reader.getData();
    }

    /**
     * Decodes with the platform default charset. A null from an interrupted wait makes new String
     * throw NullPointerException.
     */
    public String getDataString() {
        
        return new String(reader.getData());
    }
    
    public void putData(byte[] data) {
        
        writer.addData(data);
    }
    
    /**
     * Encodes with the platform default charset.
     */
    public void putDataString(String data) {
        
        writer.addData(data.getBytes());
    } 
}
