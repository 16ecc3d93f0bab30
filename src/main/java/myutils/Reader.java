package myutils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.nio.CharBuffer;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads text from the stream on its own thread and queues each chunk as bytes. getData blocks
 * until a chunk is available and returns null if interrupted.
 */
public class Reader implements Runnable {

    private InputStream ins;
    private final LinkedBlockingQueue<byte[]> tail;
    private final int bufferSize = 8192;

    public Reader(InputStream in) {
        this.ins = in;
        this.tail = new LinkedBlockingQueue<>();
    }

    public void addData(byte[] msg) {
        tail.add(msg);
    }

    public byte[] getData() {
        try {
            return tail.take();
        } catch (InterruptedException ex) {
            Logger.getLogger(Reader.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    public InputStream getIns() {
        return ins;
    }

    public void setIns(InputStream ins) {
        this.ins = ins;
    }

    @Override
    public void run() {

        System.out.println("Runnig Reader");

        // The loop stops once setIns(null) has been called and the read in progress returns, at
        // the end of the stream, when the other side has closed, or when a read fails for any
        // reason other than a timeout.
        BufferedReader reader = null;
        while (ins != null) {
            try {

                CharBuffer buffer = CharBuffer.allocate(10240);

                // One reader for the whole stream, so bytes that its decoder has taken but not yet
                // returned as characters are kept for the next read.
                if (reader == null)
                    reader = new BufferedReader(new InputStreamReader(ins));
                buffer.clear();

                // A chunk is whatever one read returns, up to 10240 chars, so message boundaries
                // from the sender are not kept.
                if (reader.read(buffer) < 0)
                    break;

                buffer.flip();

                String msj = buffer.toString();
                
                System.out.println(msj);

                addData(msj.getBytes());

            } catch (SocketTimeoutException ex) {
                Logger.getLogger(Reader.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(Reader.class.getName()).log(Level.SEVERE, null, ex);
                break;
            }
        }
    }

}
