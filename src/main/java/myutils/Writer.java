/*
 * Sends queued byte arrays over an output stream from its own thread. addData appends to an
 * unbounded queue without blocking, and run() takes each array in order, writes it and flushes. A
 * failed write is logged and that array is dropped; the loop goes on with the next one.
 */
package myutils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Writer implements Runnable {
    
    private OutputStream outs;
    private final LinkedBlockingQueue<byte[]> tail;

    public Writer(OutputStream out) {
        this.outs = out;
        this.tail = new LinkedBlockingQueue<>();
    }

    public void addData(byte[] msg) {
        tail.add(msg);
    }
    
    public OutputStream getOuts() {
        return outs;
    }

    public void setOuts(OutputStream outs) {
        this.outs = outs;
    }

    @Override
    public void run() {

        System.out.println("Runnig Writer");
        
        // outs is checked only at the top of each pass. A thread waiting in take() ends when it is
        // interrupted, as SocketManagement.stop() does.
        while (outs != null) {
            
            try {
                byte msg[] = tail.take();
                
                System.out.println("Writered");
                
                outs.write(msg);
                outs.flush();
                
            } catch (InterruptedException ex) {
                // Any arrays still queued are left unsent.
                break;
            } catch (IOException ex) {
                Logger.getLogger(Writer.class.getName()).log(Level.SEVERE, null, ex);
            } 
        }
    }

}
